/*
 * Plain holder of five strings with a getter and setter each, and no logic.
 */
package com.dranoto.cwxlm.entity.resulte;

/**
 * A servicer under the signed-in user.
 */
public class MyServicer {

    /**
     * cTime is kept as text and is not turned into a date here.
     */
    private String cTime;
    private String userLogo;
    private String userName;
    private String loginName;
    /**
     * The phone number stays a string, so leading zeros and plus signs are kept.
     */
    private String userTel;

    public String getcTime() {
        return cTime;
    }

    public void setcTime(String cTime) {
        this.cTime = cTime;
    }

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

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getUserTel() {
        return userTel;
    }

    public void setUserTel(String userTel) {
        this.userTel = userTel;
    }
}
