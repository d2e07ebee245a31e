/*
 * Holds a double price, an int if_ax, a cTime string and a userName string behind plain accessors.
 */
package com.dranoto.cwxlm.entity.resulte;

public class Consumption {
    private double price;     //消费金额
    private int if_ax;        //0 为3元  1为9元
    private String cTime;
    private String userName;

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getIf_ax() {
        return if_ax;
    }

    /**
     * setIf_ax accepts any int; nothing limits it to the two values named on the field, so readers
     * must handle other numbers.
     */
    public void setIf_ax(int if_ax) {
        this.if_ax = if_ax;
    }

    public String getcTime() {
        return cTime;
    }

    public void setcTime(String cTime) {
        this.cTime = cTime;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
