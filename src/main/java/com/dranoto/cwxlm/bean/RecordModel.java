/*
 * Plain holder of four strings with a getter and setter each; nothing is parsed or checked.
 */
package com.dranoto.cwxlm.bean;

/**
 * A user the signed-in user recommended.
 */
public class RecordModel {

    private String userLogo;
    private String userName;
    /**
     * day and cTime are separate strings, and neither is turned into a date here.
     */
    private String day;
    private String cTime;

    public String getUserLogo() {
        return userLogo;
    }

    public void setUserLogo(String userLogo) {
        this.userLogo = userLogo;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getcTime() {
        return cTime;
    }

    public void setcTime(String cTime) {
        this.cTime = cTime;
    }
}
