/*
 * Bundles bank, bank_number, cyd, cTime and zt in a mutable bean whose accessors only read or
 * write the matching field.
 */
package com.dranoto.cwxlm.entity.resulte;

public class BuyBackRecord {

    private String bank;
    private String bank_number;
    private double cyd;
    private String cTime;
    private String zt;

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public String getBank_number() {
        return bank_number;
    }

    public void setBank_number(String bank_number) {
        this.bank_number = bank_number;
    }

    public double getCyd() {
        return cyd;
    }

    public void setCyd(double cyd) {
        this.cyd = cyd;
    }

    /**
     * The lowercase c in getcTime and setcTime keeps the bean property named cTime under
     * Introspector rules; renaming to getCTime would yield the property CTime instead.
     */
    public String getcTime() {
        return cTime;
    }

    public void setcTime(String cTime) {
        this.cTime = cTime;
    }

    public String getZt() {
        return zt;
    }

    public void setZt(String zt) {
        this.zt = zt;
    }
}
