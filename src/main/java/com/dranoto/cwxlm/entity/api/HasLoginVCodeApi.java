package com.dranoto.cwxlm.entity.api;

import com.g.a.a.a.a_2;

import com.dranoto.cwxlm.api.ApiService;

import e.m;

import rx.Observable;

public class HasLoginVCodeApi extends a_2 {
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
     * The path is fixed. token and fun stay null until their setters run.
     */
    public HasLoginVCodeApi() {
        setShowProgress(true);
        setCancel(true);
        setMothed("api.php/AppApi/index/"+"HasLoginVCodeApi");
        setCache(false);
    }

    @Override
    public Observable getObservable(m retrofit) {
        // This uses the same getBalance call as ByTokenApi, with token and fun.
        return retrofit.a(ApiService.class)
                .getBalance(getToken(),getFun());
    }


}
