/*
 * Stand-in for the RxRetrofit networking library, which no registry serves: the callback of a
 * request. onNext gets the answer's body and the id (getMothed) of the request that it answers.
 */
package com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener;

import com.wzgiceman.rxretrofitlibrary.retrofit_rx.exception.ApiException;

public interface HttpOnNextListener {
    void onNext(String result, String method);

    void onError(ApiException e);
}
