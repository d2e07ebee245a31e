package com.dranoto.cwxlm.entity.resulte;

/**
 * One page of a list with the sum over all its rows.
 */
public class SubBaseRetEntityDS<T> {

    private int page;
    private int c_page;
    private String sum;
    private T data;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getC_page() {
        return c_page;
    }

    public void setC_page(int c_page) {
        this.c_page = c_page;
    }

    public String getSum() {
        return sum;
    }

    public void setSum(String sum) {
        this.sum = sum;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
