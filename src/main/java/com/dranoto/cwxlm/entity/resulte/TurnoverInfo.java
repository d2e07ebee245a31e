/*
 * Plain data holder for one turnover row: the store's name and score, a login name, and the amount
 * and the day, both kept as strings, so no parsing or formatting happens here.
 */
package com.dranoto.cwxlm.entity.resulte;

/**
 * A store's turnover of one day.
 */
public class TurnoverInfo {

    private String shopName;
    private String loginName;
    /**
     * Kept as a String exactly as set, so any caller doing arithmetic on it must parse it first.
     */
    private String price;
    private String day;
    private float shopScore;

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public float getShopScore() {
        return shopScore;
    }

    public void setShopScore(float shopScore) {
        this.shopScore = shopScore;
    }
}
