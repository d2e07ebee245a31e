/*
 * Wraps one app-configuration request: the constructor stores fun and passes it to the inherited
 * settings, and getObservable calls getAppConfig with that same value.
 */
package com.dranoto.cwxlm.entity.api;

import com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api.BaseApi;

import com.dranoto.cwxlm.api.ApiService;

import retrofit2.Retrofit;

import rx.Observable;

public class ApkCheckApi extends BaseApi {
    private String fun;

    public String getFun() {
        return fun;
    }

    public void setFun(String fun) {
        this.fun = fun;
    }

    public ApkCheckApi(String fun) {
        this.fun = fun;
        setShowProgress(true);
        setCancel(true);
        // Unlike the constructors that prefix "api.php/AppApi/index/", this one hands fun to
        // setMothed unchanged.
        setMothed(fun);
        setCache(false);
    }


    @Override
    public Observable getObservable(Retrofit retrofit) {
        return retrofit.create(ApiService.class)
                .getAppConfig(getFun());
    }


}
