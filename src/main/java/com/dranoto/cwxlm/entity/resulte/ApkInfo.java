/*
 * Carries three string values and one int value through plain accessors, with no validation or
 * derived state.
 */
package com.dranoto.cwxlm.entity.resulte;

public class ApkInfo {

    private String bbm;
    /**
     * Because bbh is an int, it reads 0 until set, so an unset object cannot be told apart from
     * one given an explicit 0.
     */
    private int bbh;
    private String nbbxjdz;
    private String  gxjj;

    public String getBbm() {
        return bbm;
    }

    public void setBbm(String bbm) {
        this.bbm = bbm;
    }

    public int getBbh() {
        return bbh;
    }

    public void setBbh(int bbh) {
        this.bbh = bbh;
    }

    public String getNbbxjdz() {
        return nbbxjdz;
    }

    public void setNbbxjdz(String nbbxjdz) {
        this.nbbxjdz = nbbxjdz;
    }

    public String getGxjj() {
        return gxjj;
    }

    public void setGxjj(String gxjj) {
        this.gxjj = gxjj;
    }
}
