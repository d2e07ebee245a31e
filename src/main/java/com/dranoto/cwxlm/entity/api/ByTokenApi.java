/*
 * Holds a token and a fun value and turns them into a queryByToken call; the constructor fixes fun
 * and the request settings, while token must be set through setToken before getObservable runs,
 * because the fields are read only then.
 */
package com.dranoto.cwxlm.entity.api;

import com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api.BaseApi;

import com.dranoto.cwxlm.api.ApiService;

import retrofit2.Retrofit;

import rx.Observable;

public class ByTokenApi extends BaseApi {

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

    public ByTokenApi(String fun) {
        this.fun = fun;
        setShowProgress(true);
        setCancel(true);
        setMothed(fun);
        setCache(false);
    }


    @Override
    public Observable getObservable(Retrofit retrofit) {
        // This sends token and fun to queryByToken.
        return retrofit.create(ApiService.class)
                .queryByToken(getToken(),getFun());
    }

}
