/*
 * Plain holder of one numeric amount and four strings, each with a getter and setter.
 */
package com.dranoto.cwxlm.entity.resulte;

/**
 * One bean transfer: z_userId received it, userId sent it.
 */
public class DonationRecord {

    /**
     * cyd is a double, so fractional amounts keep their decimals.
     */
    private double cyd;
    private String cTime;
    /**
     * Both ids are strings, and the record has only one userName, not one for each side.
     */
    private String z_userId;
    private String userId;
    private String userName;

    public double getCyd() {
        return cyd;
    }

    public void setCyd(double cyd) {
        this.cyd = cyd;
    }

    public String getcTime() {
        return cTime;
    }

    public void setcTime(String cTime) {
        this.cTime = cTime;
    }

    public String getZ_userId() {
        return z_userId;
    }

    public void setZ_userId(String z_userId) {
        this.z_userId = z_userId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
