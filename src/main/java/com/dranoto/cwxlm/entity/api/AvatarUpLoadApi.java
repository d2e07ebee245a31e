/*
 * Describes one head-picture update request: callers set token and headpic after construction, and
 * getObservable reads them with fun only when the request is built, so both setters must run
 * before getObservable or null values are sent to updateHeadPic.
 */
package com.dranoto.cwxlm.entity.api;

import com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api.BaseApi;

import com.dranoto.cwxlm.api.ApiService;

import retrofit2.Retrofit;

import rx.Observable;

/**
 * AvatarUpLoadApi
 * Summary ： 头像修改
 */
public class AvatarUpLoadApi extends BaseApi {
    private String token;
    private String headpic;
    private String fun;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getHeadpic() {
        return headpic;
    }

    public void setHeadpic(String headpic) {
        this.headpic = headpic;
    }

    public String getFun() {
        return fun;
    }

    public void setFun(String fun) {
        this.fun = fun;
    }


    public AvatarUpLoadApi(String fun) {
        this.fun = fun;
        setShowProgress(true);
        setCancel(true);
        // fun goes to setMothed as given, with no path prefix added.
        setMothed(fun);
        setCache(false);
    }


    @Override
    public Observable getObservable(Retrofit retrofit) {
        return retrofit.create(ApiService.class)
                .updateHeadPic(getToken(),getHeadpic(),getFun());
    }

}
