/*
 * Same shape as FunOnlyApi: the constructor appends fun to "api.php/AppApi/index/" and starts an
 * empty map, setPage adds a page entry, and getObservable sends map and fun to queryWithParams.
 */
package com.dranoto.cwxlm.entity.api;

import com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api.BaseApi;

import com.dranoto.cwxlm.api.ApiService;

import retrofit2.Retrofit;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

public class NoticeApi extends BaseApi {

    private String fun;
    private Map<String,Object> paramMap;
    public NoticeApi(String fun) {
        setShowProgress(true);
        setCancel(true);
        setMothed("api.php/AppApi/index/"+fun);
        setCache(false);
        this.fun=fun;
        paramMap = new HashMap<>();
    }

    /**
     * Without a setPage call the map stays empty.
     */
    public void setPage(int page){
        paramMap.put("page",page);
    }


    @Override
    public Observable getObservable(Retrofit retrofit) {
        return retrofit.create(ApiService.class).queryWithParams(paramMap,fun);
    }
}
