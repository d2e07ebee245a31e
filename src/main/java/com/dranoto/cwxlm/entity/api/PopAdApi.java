package com.dranoto.cwxlm.entity.api;

import com.g.a.a.a.a_2;

import com.dranoto.cwxlm.api.ApiService;

import e.m;

import java.util.HashMap;

import rx.Observable;

public class PopAdApi extends a_2 {
    private String fun;

    /**
     * The path is fixed, but fun stays null unless setFun is called.
     */
    public PopAdApi() {
        setShowProgress(true);
        setCancel(true);
        setMothed("api.php/AppApi/index/"+"PopAdApi");
        setCache(false);
    }

    public String getFun() {
        return fun;
    }

    public void setFun(String fun) {
        this.fun = fun;
    }


    @Override
    public Observable getObservable(m retrofit) {
        // A fresh empty map is sent on every call.
        return retrofit.a(ApiService.class)
                .queryWithParams(new HashMap(),getFun());
    }
}
