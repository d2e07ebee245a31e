/*
 * Stores an int id, six long counters and three double values as a mutable bean, exposing each
 * through a getter and setter that only copy the value. The six longs come in _10 and _20
 * variants, each plain or with a _w or _c suffix. The class keeps no relation between the variants
 * or between the suffix groups, so the caller must work out any totals or differences.
 */
package com.dranoto.cwxlm.entity.resulte;

public class LovingHeartInfo {


    /**
     * id is an int here while the counters are long, so a value beyond Integer.MAX_VALUE cannot be
     * stored in this field.
     */
    private int id;
    private long userAixin_10;
    private long userAixin_20;
    private long userAixin_10_w;
    private long userAixin_20_w;
    private long userAixin_10_c;
    private long userAixin_20_c;
    /**
     * The three doubles can hold fractional values and read 0.0 when not set.
     */
    private double userCyd_p_c;
    private double userCyd_d_c;
    private double userCyd_zcjl;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getUserAixin_10() {
        return userAixin_10;
    }

    public void setUserAixin_10(long userAixin_10) {
        this.userAixin_10 = userAixin_10;
    }

    public long getUserAixin_20() {
        return userAixin_20;
    }

    public void setUserAixin_20(long userAixin_20) {
        this.userAixin_20 = userAixin_20;
    }

    public long getUserAixin_10_w() {
        return userAixin_10_w;
    }

    public void setUserAixin_10_w(long userAixin_10_w) {
        this.userAixin_10_w = userAixin_10_w;
    }

    public long getUserAixin_20_w() {
        return userAixin_20_w;
    }

    public void setUserAixin_20_w(long userAixin_20_w) {
        this.userAixin_20_w = userAixin_20_w;
    }

    public long getUserAixin_10_c() {
        return userAixin_10_c;
    }

    public void setUserAixin_10_c(long userAixin_10_c) {
        this.userAixin_10_c = userAixin_10_c;
    }

    public long getUserAixin_20_c() {
        return userAixin_20_c;
    }

    public void setUserAixin_20_c(long userAixin_20_c) {
        this.userAixin_20_c = userAixin_20_c;
    }

    public double getUserCyd_p_c() {
        return userCyd_p_c;
    }

    public void setUserCyd_p_c(double userCyd_p_c) {
        this.userCyd_p_c = userCyd_p_c;
    }

    public double getUserCyd_d_c() {
        return userCyd_d_c;
    }

    public void setUserCyd_d_c(double userCyd_d_c) {
        this.userCyd_d_c = userCyd_d_c;
    }

    public double getUserCyd_zcjl() {
        return userCyd_zcjl;
    }

    public void setUserCyd_zcjl(double userCyd_zcjl) {
        this.userCyd_zcjl = userCyd_zcjl;
    }
}
