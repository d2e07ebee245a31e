package com.dranoto.cwxlm.entity.api;

import com.g.a.a.a.a_2;

import com.dranoto.cwxlm.api.ApiService;

import e.m;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

public class FunOnlyApi extends a_2 {
    private String fun;
    private Map<String, Object> paramMap;

    public FunOnlyApi(String fun) {
        setShowProgress(true);
        setCancel(true);
        // The path is prefixed here, unlike the constructors that pass fun raw.
        setMothed("api.php/AppApi/index/" + fun);
        setCache(false);
        this.fun = fun;
        paramMap = new HashMap<>();
    }

    /**
     * Calling this again overwrites the previous page. Without it, the map is sent empty.
     */
    public void setPage(int page) {
        paramMap.put("page", page);
    }


    @Override
    public Observable getObservable(m retrofit) {
        return retrofit.a(ApiService.class).queryWithParams(paramMap, fun);
    }

}
