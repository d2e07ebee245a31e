/*
 * Carries a password change request: the constructor sets a fixed method path, callers supply
 * token, old password, two new-password values and fun through setters, and getObservable forwards
 * all five in that order to changePassword.
 */
package com.dranoto.cwxlm.entity.api;

import com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api.BaseApi;

import com.dranoto.cwxlm.api.ApiService;

import retrofit2.Retrofit;

import rx.Observable;

public class ModifyPwdApi extends BaseApi {

    private String token;
    private String opwd;
    /**
     * npwd1 and npwd2 are sent as separate values and are not compared here.
     */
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


    public ModifyPwdApi() {
        setShowProgress(true);
        setCancel(true);
        // The path ends in the class name; fun travels separately as the last changePassword
        // argument.
        setMothed("api.php/AppApi/index/"+"ModifyPwdApi");
        setCache(false);
    }


    @Override
    public Observable getObservable(Retrofit retrofit) {
        return retrofit.create(ApiService.class)
                .changePassword(getToken(),getOpwd(),getNpwd1(),getNpwd2(),getFun());
    }
}
