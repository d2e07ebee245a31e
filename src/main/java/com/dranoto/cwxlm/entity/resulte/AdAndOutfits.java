/*
 * Holds two lists of BannerAd and one list of StoreInfo in a mutable bean with no logic; each
 * getter returns the stored list itself and each setter keeps the caller's reference.
 */
package com.dranoto.cwxlm.entity.resulte;

import java.util.List;

public class AdAndOutfits {

    private List<BannerAd> gg1;
    private List<BannerAd> gg2;
    private List<StoreInfo> tjsj;

    public List<BannerAd> getGg1() {
        return gg1;
    }

    public void setGg1(List<BannerAd> gg1) {
        this.gg1 = gg1;
    }

    public List<BannerAd> getGg2() {
        return gg2;
    }

    public void setGg2(List<BannerAd> gg2) {
        this.gg2 = gg2;
    }

    public List<StoreInfo> getTjsj() {
        return tjsj;
    }

    public void setTjsj(List<StoreInfo> tjsj) {
        this.tjsj = tjsj;
    }
}
