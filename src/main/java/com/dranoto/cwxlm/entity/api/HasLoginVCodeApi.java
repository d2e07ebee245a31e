/*
 * Sends a token-and-fun request through queryByToken; unlike ByTokenApi, the constructor takes no
 * fun, so setToken and setFun both need to run before getObservable, which reads the fields only
 * at that point.
 */
package com.dranoto.cwxlm.entity.api;

import com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api.BaseApi;

import com.dranoto.cwxlm.api.ApiService;

import retrofit2.Retrofit;

import rx.Observable;

public class HasLoginVCodeApi extends BaseApi {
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

    public HasLoginVCodeApi() {
        setShowProgress(true);
        setCancel(true);
        // The method path is fixed to the class name and is not derived from fun.
        setMothed("api.php/AppApi/index/"+"HasLoginVCodeApi");
        setCache(false);
    }

    @Override
    public Observable getObservable(Retrofit retrofit) {
        // This uses the same queryByToken call as ByTokenApi, with token and fun.
        return retrofit.create(ApiService.class)
                .queryByToken(getToken(),getFun());
    }


}
