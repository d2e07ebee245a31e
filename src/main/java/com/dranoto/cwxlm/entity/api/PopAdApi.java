/*
 * Sends a parameterless queryWithParams request with a fixed method path; fun comes from setFun,
 * and getObservable builds a new empty HashMap on each call, so no extra parameters are sent.
 */
package com.dranoto.cwxlm.entity.api;

import com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api.BaseApi;

import com.dranoto.cwxlm.api.ApiService;

import retrofit2.Retrofit;

import java.util.HashMap;

import rx.Observable;

public class PopAdApi extends BaseApi {
    private String fun;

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
    public Observable getObservable(Retrofit retrofit) {
        return retrofit.create(ApiService.class)
                .queryWithParams(new HashMap(),getFun());
    }
}
