package com.dranoto.cwxlm.entity.api;

import com.g.a.a.a.a_2;

import com.dranoto.cwxlm.api.ApiService;

import e.m;

import rx.Observable;

public class GetVcodeApi extends a_2 {
    public GetVcodeApi() {
        setShowProgress(true);
        setCancel(true);
        // The path is fixed. fun, tel and typeId start unset (null, null, 0) and must be set
        // before the request.
        setMothed("api.php/AppApi/index/"+"GetVcodeApi");
        setCache(false);
    }


    private String tel;
    private String fun;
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
    public Observable getObservable(m retrofit) {
        // The argument order is typeId, tel, fun.
        return retrofit.a(ApiService.class)
                .checkTel(getTypeId(),getTel(),getFun());
    }

}
