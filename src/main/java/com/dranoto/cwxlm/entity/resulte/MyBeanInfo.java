/*
 * Carries an int id and eight double fields, each read and written through its own accessor with
 * no rounding, bounds or cross-field logic. The fields share the userCyd_ prefix with suffixes z,
 * d and p, then _c variants of z and d and three p sub-variants. The class keeps no sum or
 * relation among them.
 */
package com.dranoto.cwxlm.entity.resulte;

public class MyBeanInfo {

    private int id;
    /**
     * Because these are doubles, they carry binary rounding error. For example, 0.1 + 0.2 gives
     * 0.30000000000000004, so sums compared for equality may differ in the last digit.
     */
    private double userCyd_z;     //重消币
    private double userCyd_d;     //抵用币
    private double userCyd_p;     //爱心券
    private double userCyd_z_c;   //冻结重消币
    private double userCyd_d_c;   //冻结抵用币
    private double userCyd_p_hz;  //爱心券混重币
    private double userCyd_p_hg;  //爱心券混购币
    private double userCyd_p_zz;  //爱心券转账

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public double getUserCyd_z() {
        return userCyd_z;
    }

    public void setUserCyd_z(double userCyd_z) {
        this.userCyd_z = userCyd_z;
    }

    public double getUserCyd_d() {
        return userCyd_d;
    }

    public void setUserCyd_d(double userCyd_d) {
        this.userCyd_d = userCyd_d;
    }

    public double getUserCyd_p() {
        return userCyd_p;
    }

    public void setUserCyd_p(double userCyd_p) {
        this.userCyd_p = userCyd_p;
    }

    public double getUserCyd_z_c() {
        return userCyd_z_c;
    }

    public void setUserCyd_z_c(double userCyd_z_c) {
        this.userCyd_z_c = userCyd_z_c;
    }

    public double getUserCyd_d_c() {
        return userCyd_d_c;
    }

    public void setUserCyd_d_c(double userCyd_d_c) {
        this.userCyd_d_c = userCyd_d_c;
    }

    public double getUserCyd_p_hz() {
        return userCyd_p_hz;
    }

    public void setUserCyd_p_hz(double userCyd_p_hz) {
        this.userCyd_p_hz = userCyd_p_hz;
    }

    public double getUserCyd_p_hg() {
        return userCyd_p_hg;
    }

    public void setUserCyd_p_hg(double userCyd_p_hg) {
        this.userCyd_p_hg = userCyd_p_hg;
    }

    public double getUserCyd_p_zz() {
        return userCyd_p_zz;
    }

    public void setUserCyd_p_zz(double userCyd_p_zz) {
        this.userCyd_p_zz = userCyd_p_zz;
    }
}
