/*
 * Holds the fields of a password reset and, when the network layer asks, builds the findPwd post
 * from them. Each setter only stores its value, so all of them must be called before the request
 * is sent.
 */
package com.dranoto.cwxlm.entity.api;

import com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api.BaseApi;

import com.dranoto.cwxlm.api.ApiService;

import retrofit2.Retrofit;

import rx.Observable;

/**
 * A forgotten sign-in password: the user type and phone, the code sent to it and the new password
 * twice.
 */
public class RetrievePwdApi extends BaseApi {
    private int typeId;
    private String tel;
    private String verify;
    private String pwd1;
    private String pwd2;
    private String fun;

    public RetrievePwdApi() {
        setShowProgress(true);
        setCancel(true);
        // The method key is a fixed string rather than one built from fun, so setFun does not
        // change it.
        setMothed("api.php/AppApi/index/" + "RetrievePwdApi");
        setCache(false);
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setVerify(String verify) {
        this.verify = verify;
    }

    public void setPwd1(String pwd1) {
        this.pwd1 = pwd1;
    }

    public void setPwd2(String pwd2) {
        this.pwd2 = pwd2;
    }

    public void setFun(String fun) {
        this.fun = fun;
    }

    @Override
    public Observable getObservable(Retrofit retrofit) {
        // The fields are read at send time, so setter calls made later affect the next send.
        return retrofit.create(ApiService.class).findPwd(typeId, tel, verify, pwd1, pwd2, fun);
    }
}
