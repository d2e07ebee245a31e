package com.dranoto.cwxlm.entity.resulte;

/**
 * The envelope of every answer: error 0 is success, info the server's message, data the payload.
 */
public class BaseRetrofitEntity<T> {

    private int error;
    private String info;
    private T data;

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
