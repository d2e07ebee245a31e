package com.dranoto.cwxlm.entity.api;

import com.dranoto.cwxlm.api.ApiService;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api.BaseApi;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Retrofit;
import rx.Observable;

/**
 * Posts a fun with the caller's map of fields. The map is kept by reference, so changes the caller
 * makes to it afterwards go with the next send.
 */
public class SimplePostApi extends BaseApi {
    private String fun;
    private Map<String, Object> paramMap = new HashMap<>();

    public SimplePostApi() {
        setShowProgress(true);
        setCancel(true);
        setCache(false);
    }

    public void setFun(String fun) {
        this.fun = fun;
        setMothed("api.php/AppApi/index/" + fun);
    }

    public void setParamMap(Map<String, Object> paramMap) {
        this.paramMap = paramMap;
    }

    @Override
    public Observable getObservable(Retrofit retrofit) {
        return retrofit.create(ApiService.class).queryWithParams(paramMap, fun);
    }
}
