/*
 * Plain holder of two strings with a getter and setter each.
 */
package com.dranoto.cwxlm.entity.resulte;

/**
 * A bank card of the user.
 */
public class BankCard {

    private String bank;
    /**
     * The card number is kept as a string, so a long number keeps all its digits.
     */
    private String bank_number;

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
}
