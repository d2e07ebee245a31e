package com.dranoto.cwxlm.entity.api;

import com.g.a.a.a.a_2;

import com.dranoto.cwxlm.api.ApiService;

import e.m;

import rx.Observable;

public class ModifyPwdApi extends a_2 {

    private String token;
    private String opwd;
    private String npwd1;
    private String npwd2;
    private String fun;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getOpwd() {
        return opwd;
    }

    public void setOpwd(String opwd) {
        this.opwd = opwd;
    }

    public String getNpwd1() {
        return npwd1;
    }

    public void setNpwd1(String npwd1) {
        this.npwd1 = npwd1;
    }

    public String getNpwd2() {
        return npwd2;
    }

    public void setNpwd2(String npwd2) {
        this.npwd2 = npwd2;
    }

    public String getFun() {
        return fun;
    }

    public void setFun(String fun) {
        this.fun = fun;
    }


    /**
     * The path is fixed. All five string fields stay null until set.
     */
    public ModifyPwdApi() {
        setShowProgress(true);
        setCancel(true);
        setMothed("api.php/AppApi/index/"+"ModifyPwdApi");
        setCache(false);
    }


    @Override
    public Observable getObservable(m retrofit) {
        // The argument order is token, old password, new password twice, and fun.
        return retrofit.a(ApiService.class)
                .changePassword(getToken(),getOpwd(),getNpwd1(),getNpwd2(),getFun());
    }
}
