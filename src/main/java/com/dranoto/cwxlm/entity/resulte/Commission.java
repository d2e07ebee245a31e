/*
 * Groups thirteen fields into one mutable record: five longs, four doubles and four strings, with
 * a getter and setter for each field and no other behavior. Nothing links the fields. No method
 * checks that userId, shopId, tj_userId and xfjlId refer to anything, so callers must fill each
 * value themselves.
 */
package com.dranoto.cwxlm.entity.resulte;

public class Commission {

    /**
     * All long and double fields start at 0 and the strings at null, so an id that was never set
     * reads 0.
     */
    private long id;
    private long userId;
    private long shopId;
    private long tj_userId;
    private long xfjlId;
    private double jlbi;
    private String leixing;
    private double cyd;
    private String cTime;
    private double price;
    private String shopName;
    /**
     * sum_day and day are plain stored values; the class does not derive them from price, cyd or
     * cTime, so any daily total must be set by whoever builds the object.
     */
    private double sum_day;
    private String day;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getShopId() {
        return shopId;
    }

    public void setShopId(long shopId) {
        this.shopId = shopId;
    }

    public long getTj_userId() {
        return tj_userId;
    }

    public void setTj_userId(long tj_userId) {
        this.tj_userId = tj_userId;
    }

    public long getXfjlId() {
        return xfjlId;
    }

    public void setXfjlId(long xfjlId) {
        this.xfjlId = xfjlId;
    }

    public double getJlbi() {
        return jlbi;
    }

    public void setJlbi(double jlbi) {
        this.jlbi = jlbi;
    }

    public String getLeixing() {
        return leixing;
    }

    public void setLeixing(String leixing) {
        this.leixing = leixing;
    }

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

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public double getSum_day() {
        return sum_day;
    }

    public void setSum_day(double sum_day) {
        this.sum_day = sum_day;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }
}
