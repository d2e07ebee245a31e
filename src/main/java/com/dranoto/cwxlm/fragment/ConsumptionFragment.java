/*
 * Builds a pull-to-refresh, endlessly scrolling list for the findXfmx call, with a header that
 * shows the returned sum. onCreateView wires the views, fills one params map with token,
 * two-letter type and page, and requests page 1. Every later request reuses the same SimplePostApi
 * and map, so refresh, empty-view taps, scroll paging and the retry footer differ only in the page
 * value they write before calling doHttpDeal. onNext stores the server's page and page count,
 * which the scroll listener compares to decide whether to load more, and either replaces or
 * appends rows.
 */
package com.dranoto.cwxlm.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.http.HttpManager;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.exception.ApiException;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.cundong.recyclerview.EndlessRecyclerOnScrollListener;
import com.cundong.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.cundong.recyclerview.RecyclerViewUtils;
import com.dranoto.cwxlm.R;
import com.dranoto.cwxlm.adapter.ConsumptionAdapter;
import com.dranoto.cwxlm.application.MyApplication;
import com.dranoto.cwxlm.entity.api.SimplePostApi;
import com.dranoto.cwxlm.entity.resulte.BaseRetrofitEntity;
import com.dranoto.cwxlm.entity.resulte.Consumption;
import com.dranoto.cwxlm.entity.resulte.SubBaseRetEntityDS;
import com.dranoto.cwxlm.util.LoadingFooterHelper;
import com.dranoto.cwxlm.util.LogUtil;
import com.dranoto.cwxlm.view.recyclerviews.EmptyRecyclerView;
import com.dranoto.cwxlm.weight.LoadingFooter;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Paged list of consumption records for one type, with a header showing the running total; results
 * arrive through the HttpOnNextListener callbacks.
 */
public class ConsumptionFragment extends Fragment implements
        View.OnClickListener, HttpOnNextListener {

    /**
     * Key under which newInstance stores the type argument that onCreateView reads back.
     */
    private static final String KEY_TYPE = "key_type";
    /**
     * Footer type passed to every LoadingFooterHelper.setFooterViewState call for this list.
     */
    private static final int PAGE_FOOTER_SIZE = 8;
    private static final int PAGE_SIZE = 10;
    /**
     * Last page number reported by the server. It stays 0 until the first successful reply and is
     * compared with totalPages to decide when paging stops.
     */
    private int currentPage = 0;
    private int totalPages;

    private MaterialRefreshLayout refreshLayout;
    private EmptyRecyclerView recyclerView;
    private ConsumptionAdapter adapter;
    private HttpManager request;
    private Activity activity;
    private SimplePostApi api;
    private Map<String, Object> params;
    private HeaderAndFooterRecyclerViewAdapter wrapperAdapter;
    /**
     * True only from a pull-to-refresh request until its reply or error arrives. While it is set,
     * onError leaves the footer unchanged.
     */
    private boolean isRefreshing = false;
    /**
     * Header row whose text onNext rewrites with the sum from each successful reply.
     */
    private TextView totalText;

    /**
     * 创建Fragment实例
     */
    public static Fragment newInstance(String type) {
        Fragment fragment = new ConsumptionFragment();
        Bundle args = new Bundle();
        args.putString(KEY_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Resends with params as they currently stand, so it repeats whichever page was written last,
     * for example page 3 after a failed scroll load.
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

        // Only the first two characters of the argument are sent as type. An argument shorter than
        // two characters makes substring throw.
        String type = getArguments().getString(KEY_TYPE).substring(0, 2);

        refreshLayout = (MaterialRefreshLayout) view.findViewById(R.id.tab_frag_refresh);
        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Set before the request so that a failure during the refresh does not turn the
                // footer into the network-error state.
                isRefreshing = true;
                // A refresh always restarts at page 1, which makes onNext replace the rows instead
                // of appending them.
                params.put("page", 1);
                request.doHttpDeal(api);
            }
        });

        recyclerView = (EmptyRecyclerView) view.findViewById(R.id.tab_frag_recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        adapter = new ConsumptionAdapter(activity, recyclerView);
        // Wrapped so that the header and the loading footer can sit around the adapter's own rows.
        wrapperAdapter = new HeaderAndFooterRecyclerViewAdapter(adapter);
        recyclerView.setAdapter(wrapperAdapter);

        View emptyView = view.findViewById(R.id.frag_empty_view);
        // Tapping the empty view reloads page 1 through onClick.
        emptyView.setOnClickListener(this);
        recyclerView.setEmptyView(emptyView);
        recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadNextPage(View view) {
                super.onLoadNextPage(view);
                // Example: after page 3 of 3, currentPage 3 >= totalPages 3, so the footer shows
                // TheEnd. After page 2 of 3, page 3 is requested and the footer shows Loading.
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

        // The header is 36dp tall, converted to pixels by dpToPx.
        int footerHeight = dpToPx(activity, 36);
        totalText = new TextView(activity);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, footerHeight);
        totalText.setLayoutParams(layoutParams);
        totalText.setGravity(Gravity.CENTER_VERTICAL);
        totalText.setTextColor(Color.RED);
        totalText.setPadding(36, 0, 0, 0);
        totalText.setText("历史消费金额：");
        RecyclerViewUtils.setHeaderView(recyclerView, totalText);

        // This fragment is the listener for replies, and the host activity must be an
        // RxAppCompatActivity or the cast throws.
        request = new HttpManager(this, (RxAppCompatActivity) getActivity());
        String token = ((MyApplication) getActivity().getApplication()).getToken();

        api = new SimplePostApi();
        api.setFun("findXfmx");
        params = new HashMap<>();
        params.put("token", token);
        params.put("type", type);
        params.put("page", 1);
        api.setParamMap(params);
        request.doHttpDeal(api);
        // This is set after the first doHttpDeal call, so it only applies to the requests sent
        // later through this api.
        api.setShowProgress(false);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.frag_empty_view:
                // Same reload as a refresh, but isRefreshing stays false, so a network failure
                // here does show the retry footer.
                params.put("page", 1);
                request.doHttpDeal(api);
                break;
        }
    }

    private int dpToPx(Context context, float f) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float density = metrics.density;
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 36dp at density
        // 2.0 gives 72.5, which truncates to 72; at density 1.5 it gives 54.5, which truncates to
        // 54.
        f = f * density + 0.5f;
        return (int) f;
    }


    @Override
    public void onNext(String result, String mothed) {
        // Replies are matched by the api's method name, and any other reply is ignored.
        if (mothed.equals(api.getMothed())) {
            LogUtil.e("sssss", result);
            BaseRetrofitEntity<SubBaseRetEntityDS<List<Consumption>>> entity = JSONObject.parseObject(result, new TypeReference<BaseRetrofitEntity<SubBaseRetEntityDS<List<Consumption>>>>() {
            });
            // An error value of 0 means success. On any other value the rows, counters and header
            // stay as they were, but the footer and the refresh indicator are still reset below.
            if (entity.getError() == 0) {
                totalText.setText("历史消费金额：" + entity.getData().getSum() + "元");
                totalPages = entity.getData().getC_page();
                currentPage = entity.getData().getPage();
                List<Consumption> newConsumptions = entity.getData().getData();

                // Page 1 (first load, refresh or empty-view tap) replaces the rows, and every
                // later page is appended.
                if (currentPage == 1) {
                    adapter.setConsumptions(newConsumptions);
                } else {
                    adapter.addConsumptions(newConsumptions);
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
        // During a refresh the footer is left alone. Otherwise only HTTP, network and unknown-host
        // codes show the retry footer, and other codes leave the footer as it was.
        if (!isRefreshing) {
            if (code == ApiException.HTTP_ERROR || code == ApiException.NETWORD_ERROR || code == ApiException.UNKOWNHOST_ERROR) {
                LoadingFooterHelper.setFooterViewState(activity, recyclerView, PAGE_FOOTER_SIZE, LoadingFooter.LoadingState.NetWorkError, retryListener);
            }
        }
        // Always ends the refresh animation and clears the flag, whether or not a refresh was
        // running.
        if (refreshLayout != null) {
            refreshLayout.finishRefreshing();
            isRefreshing = false;
        }
    }
}
