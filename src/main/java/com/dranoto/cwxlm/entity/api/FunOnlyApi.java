/*
 * Builds a parameter-map request for a given fun: the constructor sets the method path and an
 * empty map, setPage optionally adds a page entry, and getObservable sends map and fun to
 * queryWithParams.
 */
package com.dranoto.cwxlm.entity.api;

import com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api.BaseApi;

import com.dranoto.cwxlm.api.ApiService;

import retrofit2.Retrofit;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

public class FunOnlyApi extends BaseApi {
    private String fun;
    private Map<String, Object> paramMap;

    public FunOnlyApi(String fun) {
        setShowProgress(true);
        setCancel(true);
        setMothed("api.php/AppApi/index/" + fun);
        setCache(false);
        this.fun = fun;
        paramMap = new HashMap<>();
    }

    /**
     * Calling this again replaces the earlier page, since the map keeps one value per key.
     */
    public void setPage(int page) {
        paramMap.put("page", page);
    }


    @Override
    public Observable getObservable(Retrofit retrofit) {
        return retrofit.create(ApiService.class).queryWithParams(paramMap, fun);
    }

}
