/*
 * Gathers three double values, an ax string and eight further strings into one mutable bean, with
 * one getter and one setter per field and no computed properties. Counts such as sj_count,
 * xfz_count, ywy_count and fws_count are kept as strings. The object therefore does not check that
 * they are numeric, and arithmetic on them requires parsing first.
 */
package com.dranoto.cwxlm.entity.resulte;

public class UserCenterInfo {
    //用户信息
    private double cyd_z;     //重消币
    /**
     * The three cyd values are doubles and read 0.0 until set, whereas every String field reads
     * null until set.
     */
    private double cyd_d;     //抵用币
    private double cyd_p;     //爱心券
    private String ax;        //爱心

    private String userLogo;
    private String loginName;
    private String userName;
    private String sj_count;  //商家数量
    private String xfz_count;  //消费者数量
    /**
     * jl_time is a String, so no date format is enforced, and the getter returns whatever
     * reference the setter received.
     */
    private String jl_time;    //电子锡时间
    private String ywy_count;  //业务员数
    private String fws_count;  //服务商数

    public String getAx() {
        return ax;
    }

    public void setAx(String ax) {
        this.ax = ax;
    }

    public double getCyd_z() {
        return cyd_z;
    }

    public void setCyd_z(double cyd_z) {
        this.cyd_z = cyd_z;
    }

    public double getCyd_d() {
        return cyd_d;
    }

    public void setCyd_d(double cyd_d) {
        this.cyd_d = cyd_d;
    }

    public double getCyd_p() {
        return cyd_p;
    }

    public void setCyd_p(double cyd_p) {
        this.cyd_p = cyd_p;
    }

    public String getUserLogo() {
        return userLogo;
    }

    public void setUserLogo(String userLogo) {
        this.userLogo = userLogo;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getSj_count() {
        return sj_count;
    }

    public void setSj_count(String sj_count) {
        this.sj_count = sj_count;
    }

    public String getXfz_count() {
        return xfz_count;
    }

    public void setXfz_count(String xfz_count) {
        this.xfz_count = xfz_count;
    }

    public String getJl_time() {
        return jl_time;
    }

    public void setJl_time(String jl_time) {
        this.jl_time = jl_time;
    }

    public String getYwy_count() {
        return ywy_count;
    }

    public void setYwy_count(String ywy_count) {
        this.ywy_count = ywy_count;
    }

    public String getFws_count() {
        return fws_count;
    }

    public void setFws_count(String fws_count) {
        this.fws_count = fws_count;
    }
}
