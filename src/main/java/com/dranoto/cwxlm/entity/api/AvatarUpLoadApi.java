package com.dranoto.cwxlm.entity.api;

import com.g.a.a.a.a_2;

import com.dranoto.cwxlm.api.ApiService;

import e.m;

import rx.Observable;

/**
 * AvatarUpLoadApi
 * Summary ： 头像修改
 */
public class AvatarUpLoadApi extends a_2 {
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


    /**
     * fun goes to setMothed unprefixed. Call setToken and setHeadpic before getObservable, or null
     * values are sent.
     */
    public AvatarUpLoadApi(String fun) {
        this.fun = fun;
        setShowProgress(true);
        setCancel(true);
        setMothed(fun);
        setCache(false);
    }


    @Override
    public Observable getObservable(m retrofit) {
        // The argument order is token, headpic, fun.
        return retrofit.a(ApiService.class)
                .updateHeadPic(getToken(),getHeadpic(),getFun());
    }

}
