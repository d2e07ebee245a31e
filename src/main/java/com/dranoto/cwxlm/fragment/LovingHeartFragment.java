/*
 * Builds a pull-to-refresh, endlessly scrolling list of LovingHeartDetail rows from the
 * aixinMinute call. One SimplePostApi and params map hold token, two-letter type and page, and
 * refresh, scroll paging and the retry footer each set the page and resend. onNext stores the
 * server's page and page count, replaces rows on page 1 and appends them otherwise. onError shows
 * a retry footer for network-type failures unless a pull-to-refresh is running.
 */
package com.dranoto.cwxlm.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.http.HttpManager;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.exception.ApiException;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.cundong.recyclerview.EndlessRecyclerOnScrollListener;
import com.cundong.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.dranoto.cwxlm.R;
import com.dranoto.cwxlm.adapter.LovingHeartAdapter;
import com.dranoto.cwxlm.application.MyApplication;
import com.dranoto.cwxlm.entity.api.SimplePostApi;
import com.dranoto.cwxlm.entity.resulte.BaseRetrofitEntity;
import com.dranoto.cwxlm.entity.resulte.LovingHeartDetail;
import com.dranoto.cwxlm.entity.resulte.SubBaseRetEntity;
import com.dranoto.cwxlm.util.LoadingFooterHelper;
import com.dranoto.cwxlm.util.LogUtil;
import com.dranoto.cwxlm.view.recyclerviews.EmptyRecyclerView;
import com.dranoto.cwxlm.weight.LoadingFooter;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LovingHeartFragment extends Fragment implements HttpOnNextListener {
    private static final String KEY_TYPE = "key_type";
    private static final int PAGE_FOOTER_SIZE = 8;
    private static final int PAGE_SIZE = 10;
    /**
     * Last page number reported by the server, 0 before the first reply. Compared with totalPages
     * to stop paging.
     */
    private int currentPage = 0;
    private int totalPages;

    private MaterialRefreshLayout refreshLayout;
    private EmptyRecyclerView recyclerView;
    private LovingHeartAdapter adapter;
    private HttpManager request;
    private Activity activity;
    private SimplePostApi api;
    private Map<String, Object> params;
    private HeaderAndFooterRecyclerViewAdapter wrapperAdapter;
    /**
     * True from a pull-to-refresh request until its reply or error, and it keeps onError from
     * changing the footer.
     */
    private boolean isRefreshing = false;

    /**
     * 创建Fragment实例
     */
    public static Fragment newInstance(String type) {
        Fragment fragment = new LovingHeartFragment();
        Bundle args = new Bundle();
        args.putString(KEY_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Resends the current params, so it repeats the page that was last requested.
     */
    private View.OnClickListener retryListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            LoadingFooterHelper.setFooterViewState(activity, recyclerView, PAGE_FOOTER_SIZE,
                    LoadingFooter.LoadingState.Loading, null);
            request.doHttpDeal(api);
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tabfragment_layout, container, false);
        activity = getActivity();

        // Only the first two characters of the argument are sent as type. Shorter arguments make
        // substring throw.
        String type = getArguments().getString(KEY_TYPE).substring(0, 2);

        refreshLayout = (MaterialRefreshLayout) view.findViewById(R.id.tab_frag_refresh);
        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Set first so that a failed refresh does not put the retry footer on the list.
                isRefreshing = true;
                params.put("page", 1);
                request.doHttpDeal(api);

            }
        });

        recyclerView = (EmptyRecyclerView) view.findViewById(R.id.tab_frag_recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        adapter = new LovingHeartAdapter(activity);
        // The wrapper set two lines below replaces this as the list's adapter, and it is the
        // wrapper that carries the loading footer.
        recyclerView.setAdapter(adapter);
        wrapperAdapter = new HeaderAndFooterRecyclerViewAdapter(adapter);
        recyclerView.setAdapter(wrapperAdapter);


        View emptyView = view.findViewById(R.id.frag_empty_view);
        // No click listener is attached to the empty view here, so tapping it does not reload.
        recyclerView.setEmptyView(emptyView);
        recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadNextPage(View view) {
                super.onLoadNextPage(view);
                // Example: with page 2 of 2 loaded, 2 >= 2 shows TheEnd. With page 1 of 2 loaded,
                // page 2 is requested and the footer shows Loading.
                if (currentPage >= totalPages) {
                    LoadingFooterHelper.setFooterViewState(activity, recyclerView, PAGE_FOOTER_SIZE,
                            LoadingFooter.LoadingState.TheEnd, null);
                } else {
                    params.put("page", currentPage + 1);
                    request.doHttpDeal(api);
                    LoadingFooterHelper.setFooterViewState(activity, recyclerView, PAGE_FOOTER_SIZE, LoadingFooter.LoadingState.Loading, null);
                }

            }
        });

        // The host activity must be an RxAppCompatActivity, or the cast throws.
        request = new HttpManager(this, (RxAppCompatActivity) getActivity());
        String token = ((MyApplication) getActivity().getApplication()).getToken();

        api = new SimplePostApi();
        api.setFun("aixinMinute");
        params = new HashMap<>();
        params.put("token", token);
        params.put("type", type);
        params.put("page", 1);
        api.setParamMap(params);
        request.doHttpDeal(api);
        // This is set after the first request, so it only affects requests sent later through this
        // api.
        api.setShowProgress(false);
        return view;
    }


    @Override
    public void onNext(String result, String mothed) {
        // Only replies whose method name matches this api are handled.
        if (mothed.equals(api.getMothed())) {
            LogUtil.e("sssss", result);
            BaseRetrofitEntity<SubBaseRetEntity<List<LovingHeartDetail>>> entity = JSONObject.parseObject(result, new TypeReference<BaseRetrofitEntity<SubBaseRetEntity<List<LovingHeartDetail>>>>() {
            });
            // A nonzero error leaves the rows and page counters unchanged. The footer and the
            // refresh indicator are still reset below.
            if (entity.getError() == 0) {
                totalPages = entity.getData().getC_page();
                currentPage = entity.getData().getPage();
                List<LovingHeartDetail> newLovingHearts = entity.getData().getData();

                // Page 1 replaces the rows, for example after a refresh, and later pages are
                // appended.
                if (currentPage == 1) {
                    adapter.setLovingHearts(newLovingHearts);
                } else {
                    adapter.appendLovingHearts(newLovingHearts);
                }

            }

            LoadingFooterHelper.setFooterState(recyclerView, LoadingFooter.LoadingState.Normal);
            if (refreshLayout != null) {
                refreshLayout.finishRefresh();
                isRefreshing = false;
            }

        }
    }

    @Override
    public void onError(ApiException error) {
        int code = error.getCode();
        // Nothing changes in the footer during a refresh or for error codes other than HTTP,
        // network and unknown-host.
        if (!isRefreshing) {
            if (code == ApiException.HTTP_ERROR || code == ApiException.NETWORD_ERROR || code == ApiException.UNKOWNHOST_ERROR) {
                LoadingFooterHelper.setFooterViewState(activity, recyclerView, PAGE_FOOTER_SIZE, LoadingFooter.LoadingState.NetWorkError, retryListener);
            }
        }
        // Always stops the refresh animation and clears the flag.
        if (refreshLayout != null) {
            refreshLayout.finishRefreshing();
            isRefreshing = false;
        }
    }
}
