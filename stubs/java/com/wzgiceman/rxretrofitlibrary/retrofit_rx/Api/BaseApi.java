/*
 * Stand-in for the RxRetrofit networking library, which no registry serves: only the members the
 * app calls. A request: its id (getMothed), whether a progress dialog shows while it runs, and the
 * Retrofit call it makes.
 */
package com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api;

import retrofit2.Retrofit;
import rx.Observable;

public abstract class BaseApi {
    private boolean showProgress = true;
    private boolean cancel = true;
    private boolean cache;
    private String mothed;

    public abstract Observable getObservable(Retrofit retrofit);

    public boolean isShowProgress() {
        return showProgress;
    }

    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
    }

    public boolean isCancel() {
        return cancel;
    }

    public void setCancel(boolean cancel) {
        this.cancel = cancel;
    }

    public boolean isCache() {
        return cache;
    }

    public void setCache(boolean cache) {
        this.cache = cache;
    }

    public String getMothed() {
        return mothed;
    }

    public void setMothed(String mothed) {
        this.mothed = mothed;
    }
}
