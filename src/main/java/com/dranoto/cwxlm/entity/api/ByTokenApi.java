package com.dranoto.cwxlm.entity.api;

import com.g.a.a.a.a_2;

import com.dranoto.cwxlm.api.ApiService;

import e.m;

import rx.Observable;

public class ByTokenApi extends a_2 {

    private String token;
    private String fun;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getFun() {
        return fun;
    }

    public void setFun(String fun) {
        this.fun = fun;
    }

    /**
     * fun goes to setMothed without a prefix. The token must be set before the request is built.
     */
    public ByTokenApi(String fun) {
        this.fun = fun;
        setShowProgress(true);
        setCancel(true);
        setMothed(fun);
        setCache(false);
    }


    @Override
    public Observable getObservable(m retrofit) {
        // This sends token and fun to getBalance.
        return retrofit.a(ApiService.class)
                .getBalance(getToken(),getFun());
    }

}
