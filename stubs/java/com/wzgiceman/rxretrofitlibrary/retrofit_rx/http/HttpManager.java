/*
 * Stand-in for the RxRetrofit networking library, which no registry serves. It hands on to
 * Retrofit 2 + RxJava 1 + RxLifecycle: the request runs on an io thread, its body comes back on the
 * main thread to the listener while the activity lives, and a progress dialog shows meanwhile.
 */
package com.wzgiceman.rxretrofitlibrary.retrofit_rx.http;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.trello.rxlifecycle.android.ActivityEvent;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api.BaseApi;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.exception.ApiException;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;

import java.io.IOException;
import java.net.UnknownHostException;

import retrofit2.HttpException;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HttpManager {
    private static Retrofit retrofit;

    private final HttpOnNextListener listener;
    private final RxAppCompatActivity activity;

    public HttpManager(HttpOnNextListener listener, RxAppCompatActivity activity) {
        this.listener = listener;
        this.activity = activity;
    }

    /** The server's address, which every request is sent to. */
    public static void setBaseUrl(String url) {
        // One Retrofit is shared by all requests, with no timeouts set; the library builds one per
        // request from the BaseApi's own base URL and connection time.
        retrofit = new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    @SuppressWarnings("unchecked")
    public void doHttpDeal(final BaseApi api) {
        final ProgressDialog dialog = api.isShowProgress() ? new ProgressDialog(activity) : null;
        Observable<Object> observable;
        try {
            observable = api.getObservable(retrofit);
        } catch (RuntimeException e) {
            observable = Observable.error(e);
        }
        // There is no retry on network failure and no caching (isCache is never read), both of
        // which the library adds to each request.
        final Subscription subscription = observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                        dismiss(dialog);
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismiss(dialog);
                        listener.onError(toApiException(e));
                    }

                    @Override
                    public void onNext(Object body) {
                        listener.onNext(String.valueOf(body), api.getMothed());
                    }
                });
        if (dialog != null) {
            dialog.setCancelable(api.isCancel());
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface d) {
                    subscription.unsubscribe();
                }
            });
            dialog.show();
        }
    }

    private static void dismiss(ProgressDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    static ApiException toApiException(Throwable e) {
        if (e instanceof UnknownHostException) {
            return new ApiException(e, ApiException.UNKOWNHOST_ERROR, "无法解析主机");
        } else if (e instanceof HttpException) {
            return new ApiException(e, ApiException.HTTP_ERROR, "网络错误");
        } else if (e instanceof IOException) {
            return new ApiException(e, ApiException.NETWORD_ERROR, "网络连接失败");
        }
        return new ApiException(e, ApiException.UNKNOWN_ERROR, "未知错误");
    }
}
