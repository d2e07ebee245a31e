/*
 * Holds a double cyd and four strings, laiyuan, leixing, riqi and userId, behind plain getters and
 * setters.
 */
package com.dranoto.cwxlm.entity.resulte;

public class StartupBeanDt {

    private double cyd;
    private String laiyuan;
    private String leixing;
    private String riqi;
    /**
     * userId is a String here, unlike the long userId in Commission, so moving a value between the
     * two needs an explicit conversion such as Long.parseLong.
     */
    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getLaiyuan() {
        return laiyuan;
    }

    public void setLaiyuan(String laiyuan) {
        this.laiyuan = laiyuan;
    }

    public String getLeixing() {
        return leixing;
    }

    public void setLeixing(String leixing) {
        this.leixing = leixing;
    }

    public String getRiqi() {
        return riqi;
    }

    public void setRiqi(String riqi) {
        this.riqi = riqi;
    }

    public double getCyd() {
        return cyd;
    }

    public void setCyd(double cyd) {
        this.cyd = cyd;
    }
}
