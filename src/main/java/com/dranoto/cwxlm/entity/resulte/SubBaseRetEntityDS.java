package com.dranoto.cwxlm.entity.resulte;

/**
 * One page of a list with the sum over all its rows.
 */
public class SubBaseRetEntityDS<T> extends SubBaseRetEntity<T> {

    private String sum;

    public String getSum() {
        return sum;
    }

    public void setSum(String sum) {
        this.sum = sum;
    }
}
