/*
 * Plain data holder for one store in a list: six private fields, each read and written only
 * through its own getter and setter, with no checks or derived values, so whatever a caller sets,
 * null strings included, is kept as is.
 */
package com.dranoto.cwxlm.entity.resulte;

/**
 * A store of the alliance; juli is its distance from the user.
 */
public class StoreInfo {

    private String id;
    private double juli;
    private String img;
    private String shopName;
    private String address;
    /**
     * Score is a float and the setter accepts any value, so its range is whatever the caller
     * supplies.
     */
    private float shopScore;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public double getJuli() {
        return juli;
    }

    public void setJuli(double juli) {
        this.juli = juli;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public float getShopScore() {
        return shopScore;
    }

    public void setShopScore(float shopScore) {
        this.shopScore = shopScore;
    }
}
