package com.dranoto.cwxlm.entity.api;

import java.util.HashMap;
import java.util.Map;

/**
 * The union tab's store list: a page of the stores of a city, with the user's coordinates so the
 * server can give each store's distance.
 */
public class UnionInfoApi extends SimplePostApi {
    private final Map<String, Object> paramMap = new HashMap<>();

    public UnionInfoApi() {
        setParamMap(paramMap);
    }

    public void setPage(int page) {
        paramMap.put("page", page);
    }

    public void setLat(double lat) {
        paramMap.put("lat", lat);
    }

    public void setLng(double lng) {
        paramMap.put("lng", lng);
    }

    public void setCity(String city) {
        paramMap.put("city", city == null ? "" : city);
    }

    public void setCityId(long cityId) {
        paramMap.put("cityid", cityId);
    }
}
