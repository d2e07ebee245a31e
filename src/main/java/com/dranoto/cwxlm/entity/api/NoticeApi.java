package com.dranoto.cwxlm.entity.api;

import com.g.a.a.a.a_2;

import com.dranoto.cwxlm.api.ApiService;

import e.m;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

public class NoticeApi extends a_2 {

    private String fun;
    private Map<String,Object> paramMap;
    /**
     * The path is prefixed with fun. paramMap starts empty.
     */
    public NoticeApi(String fun) {
        setShowProgress(true);
        setCancel(true);
        setMothed("api.php/AppApi/index/"+fun);
        setCache(false);
        this.fun=fun;
        paramMap = new HashMap<>();
    }

    /**
     * Each call replaces the previous "page" entry.
     */
    public void setPage(int page){
        paramMap.put("page",page);
    }


    @Override
    public Observable getObservable(m retrofit) {
        return retrofit.a(ApiService.class).queryWithParams(paramMap,fun);
    }
}
