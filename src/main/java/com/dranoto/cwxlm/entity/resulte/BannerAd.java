/*
 * Plain holder of the single img string, with its getter and setter.
 */
package com.dranoto.cwxlm.entity.resulte;

/**
 * An ad image.
 */
public class BannerAd {

    private String img;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
