/*
 * Requests a phone check: the no-argument constructor fixes the method path, callers fill tel,
 * typeId and fun through setters, and getObservable passes those three to checkTel.
 */
package com.dranoto.cwxlm.entity.api;

import com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api.BaseApi;

import com.dranoto.cwxlm.api.ApiService;

import retrofit2.Retrofit;

import rx.Observable;

public class GetVcodeApi extends BaseApi {
    public GetVcodeApi() {
        setShowProgress(true);
        setCancel(true);
        // The path ends in the literal class name, not in fun, so setFun does not change it.
        setMothed("api.php/AppApi/index/"+"GetVcodeApi");
        setCache(false);
    }


    private String tel;
    private String fun;
    /**
     * typeId stays 0 unless setTypeId is called.
     */
    private int typeId;

    public String getFun() {
        return fun;
    }

    public void setFun(String fun) {
        this.fun = fun;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }


    @Override
    public Observable getObservable(Retrofit retrofit) {
        return retrofit.create(ApiService.class)
                .checkTel(getTypeId(),getTel(),getFun());
    }

}
