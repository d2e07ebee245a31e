/*
 * Plain holder of six strings with a getter and setter each, and no logic or checks.
 */
package com.dranoto.cwxlm.entity.resulte;

/**
 * A salesman under the signed-in user.
 */
public class Agent {

    private String userLogo;
    /**
     * Province and city are kept as separate strings.
     */
    private String userProvince;
    private String userCity;
    private String userName;
    /**
     * loginName is stored apart from userName.
     */
    private String loginName;
    /**
     * The phone number stays a string, so leading zeros and plus signs are kept.
     */
    private String userTel;

    public String getUserLogo() {
        return userLogo;
    }

    public void setUserLogo(String userLogo) {
        this.userLogo = userLogo;
    }

    public String getUserProvince() {
        return userProvince;
    }

    public void setUserProvince(String userProvince) {
        this.userProvince = userProvince;
    }

    public String getUserCity() {
        return userCity;
    }

    public void setUserCity(String userCity) {
        this.userCity = userCity;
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
