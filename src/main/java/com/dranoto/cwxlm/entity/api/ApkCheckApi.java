package com.dranoto.cwxlm.entity.api;

import com.g.a.a.a.a_2;

import com.dranoto.cwxlm.api.ApiService;

import e.m;

import rx.Observable;

public class ApkCheckApi extends a_2 {
    private String fun;

    public String getFun() {
        return fun;
    }

    public void setFun(String fun) {
        this.fun = fun;
    }

    /**
     * fun is passed to setMothed as given, with no path prefix, and is also sent as the request
     * argument.
     */
    public ApkCheckApi(String fun) {
        this.fun = fun;
        setShowProgress(true);
        setCancel(true);
        setMothed(fun);
        setCache(false);
    }


    @Override
    public Observable getObservable(m retrofit) {
        // Only fun is sent. No token is needed.
        return retrofit.a(ApiService.class)
                .getAppConfig(getFun());
    }


}
