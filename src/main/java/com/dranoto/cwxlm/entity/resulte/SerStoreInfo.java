/*
 * Plain holder of seven strings and one float score, each with a getter and setter, and no logic.
 */
package com.dranoto.cwxlm.entity.resulte;

/**
 * A store served by the signed-in user or by one of its salesmen (ywyName).
 */
public class SerStoreInfo {

    /**
     * Province, city and address are three separate strings that nothing here joins together.
     */
    private String province;
    private String city;
    private String address;
    private String userLogo;
    private String loginName;
    private String shopName;
    /**
     * A float, the type SimpleRatingBar.setRating takes; the store detail screen also reads
     * shopScore as a float for its rating bar.
     */
    private float shopScore;
    /**
     * ywyName is only a name string; no id for the salesman is kept.
     */
    private String ywyName;

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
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

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public float getShopScore() {
        return shopScore;
    }

    public void setShopScore(float shopScore) {
        this.shopScore = shopScore;
    }

    public String getYwyName() {
        return ywyName;
    }

    public void setYwyName(String ywyName) {
        this.ywyName = ywyName;
    }
}
