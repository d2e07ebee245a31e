package com.dranoto.cwxlm.entity.resulte;

/**
 * One page of a list: page is this page, c_page the number of pages, count the number of rows.
 */
public class SubBaseRetEntity<T> {

    private int page;
    private int c_page;
    private int count;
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

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
