/*
 * Shows a paged list of stores fetched from the server, with a header row giving the total count,
 * pull-to-refresh, and load-more on scroll. onCreateView builds one SimplePostApi and one
 * parameter map. The first request, refresh, load-more and retry all reuse them, changing only the
 * "page" entry. Replies come back through onNext and onError. A good reply sets the page counters,
 * replaces or appends the adapter's stores and updates the header total. Every reply resets the
 * footer, ends the refresh and clears isLoading. Because the counters change only on a good reply,
 * load-more always asks for the page after the last one received.
 */
package com.dranoto.cwxlm.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.http.HttpManager;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.exception.ApiException;
import com.cundong.recyclerview.EndlessRecyclerOnScrollListener;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.cundong.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.cundong.recyclerview.RecyclerViewUtils;
import com.dranoto.cwxlm.R;
import com.dranoto.cwxlm.adapter.ServiceStoreAdapter;
import com.dranoto.cwxlm.application.MyApplication;
import com.dranoto.cwxlm.entity.api.SimplePostApi;
import com.dranoto.cwxlm.entity.resulte.BaseRetrofitEntity;
import com.dranoto.cwxlm.entity.resulte.SerStoreInfo;
import com.dranoto.cwxlm.entity.resulte.SubBaseRetEntity;
import com.dranoto.cwxlm.util.LogUtil;
import com.dranoto.cwxlm.util.LoadingFooterHelper;
import com.dranoto.cwxlm.view.adlibrary.util.DensityUtil;
import com.dranoto.cwxlm.view.recyclerviews.EmptyRecyclerView;
import com.dranoto.cwxlm.weight.LoadingFooter;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Receives the outcome of postApi: onNext gets successful results and
 * onError gets errors.
 */
public class MainAgentStoreFragment extends Fragment implements HttpOnNextListener {

    private Activity activity;
    private String functionName;

    /**
     * Shown in the footer after a network-type error. It re-sends postApi with whatever page is
     * still in paramMap, so the page that failed is asked for again.
     */
    private View.OnClickListener retryListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            LoadingFooterHelper.setFooterViewState(activity,
                    recyclerView, 10, LoadingFooter.LoadingState.Loading, null);
            httpHelper.doHttpDeal(postApi);
        }
    };
    private TextView totalTextView;

    private EmptyRecyclerView recyclerView;
    private MaterialRefreshLayout refreshLayout;
    private ServiceStoreAdapter dataAdapter;
    private HeaderAndFooterRecyclerViewAdapter wrapperAdapter;
    /**
     * Item count passed to LoadingFooterHelper whenever load-more sets the footer state.
     */
    private static final int PageSize = 6;
    /**
     * True from the moment a refresh or next-page request is sent until onNext or onError runs.
     * While it is true, scrolling to the end sends nothing.
     */
    private boolean isLoading = false;

    /**
     * Page number from the last good reply; it stays 0 until the first one arrives.
     */
    private int currentPage = 0;
    /**
     * Page count (c_page) from the last good reply. It stays 0 until then, so before the first
     * reply currentPage >= totalPages holds and reaching the end only shows the TheEnd footer.
     */
    private int totalPages;

    private HttpManager httpHelper;
    private SimplePostApi postApi;
    private Map<String, Object> paramMap;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_agent_mystore, container, false);

        activity = getActivity();
        functionName = "getWdsj";
        String token = ((MyApplication) activity.getApplication()).getToken();
        refreshLayout = (MaterialRefreshLayout) view.findViewById(R.id.tab_frag_refresh);
        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // A refresh pulled while the footer shows Loading is dropped at once, so it cannot
                // overlap a next-page request already in flight.
                if (LoadingFooter.LoadingState.Loading == LoadingFooterHelper.getFooterState(recyclerView)) {
                    refreshLayout.finishRefresh();
                    return;
                } else {
                    // Page 1 makes the success handler replace the list instead of appending to
                    // it; currentPage changes only when that answer arrives.
                    paramMap.put("page", 1);
                    httpHelper.doHttpDeal(postApi);
                    // Blocks load-more until the refresh finishes, succeeds or fails.
                    isLoading = true;
                }
            }
        });
        // initViews runs before httpHelper and postApi exist. This works because its scroll
        // listener, like the refresh listener above, only touches them later, when the user
        // scrolls or pulls.
        initViews(view);

        // 网络请求助手
        httpHelper = new HttpManager(this, (RxAppCompatActivity) activity);
        // The refresh, load-more and retry paths reuse this one postApi object. They only rewrite
        // the "page" entry of paramMap.
        postApi = new SimplePostApi();
        postApi.setFun(functionName);
        paramMap = new HashMap<>();
        paramMap.put("token", token);
        paramMap.put("page", 1);
        postApi.setParamMap(paramMap);
        // 发起网络请求
        httpHelper.doHttpDeal(postApi);

        // This is set after the first request has been handed over. Refresh, load-more and retry
        // then reuse this postApi with the flag off.
        postApi.setShowProgress(false);

        return view;
    }

    /**
     * 初始化控件
     */
    private void initViews(View view) {
        recyclerView = (EmptyRecyclerView) view.findViewById(R.id.tab_frag_recyclerView);
        dataAdapter = new ServiceStoreAdapter(functionName);
        wrapperAdapter = new HeaderAndFooterRecyclerViewAdapter(dataAdapter);
        recyclerView.setAdapter(wrapperAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.addItemDecoration(new DividerItemDecoration(activity, LinearLayoutManager.VERTICAL));

        View emptyView = view.findViewById(R.id.frag_empty_view);
        emptyView.setVisibility(View.GONE);
        recyclerView.setEmptyView(emptyView);

        recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadNextPage(View view) {
                super.onLoadNextPage(view);
                if (!isLoading) {
                    // Example: after a reply with page 2 and c_page 3, the next scroll to the end
                    // asks for page 3. Once that reply sets currentPage to 3, 3 >= 3 holds and the
                    // footer shows TheEnd.
                    if (currentPage >= totalPages) {
                        LoadingFooterHelper.setFooterViewState(activity, recyclerView, PageSize, LoadingFooter.LoadingState.TheEnd, null);
                    } else {
                        // currentPage changes only when a response arrives; isLoading keeps a
                        // second scroll to the end from asking for the same page meanwhile.
                        paramMap.put("page", currentPage + 1);
                        httpHelper.doHttpDeal(postApi);
                        isLoading = true;
                        LoadingFooterHelper.setFooterViewState(activity, recyclerView, PageSize, LoadingFooter.LoadingState.Loading, null);
                    }
                }
            }
        });

        addTotalHeader();
    }

    /**
     * 添加头部合计View
     */
    private void addTotalHeader() {
        // Header height is 36dp converted to pixels, while the left padding of 36 below is given
        // in raw pixels.
        int height = DensityUtil.dip2px(activity, 36.0F);
        totalTextView = new TextView(activity);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        totalTextView.setLayoutParams(params);
        totalTextView.setGravity(Gravity.CENTER_VERTICAL);
        totalTextView.setTextColor(Color.RED);
        totalTextView.setPadding(36, 0, 0, 0);
        totalTextView.setText("商家合计：");
        // The header goes into the wrapper adapter, so it sits above the store rows.
        RecyclerViewUtils.setHeaderView(recyclerView, totalTextView);
    }

    @Override
    public void onNext(String result, String method) {
        // Callbacks whose method name differs from postApi's are ignored entirely.
        if (method.equals(postApi.getMothed())) {
            // 网络请求成功
            LogUtil.e("ssssss", "（业务员）我的商家===" + result);

            BaseRetrofitEntity<SubBaseRetEntity<List<SerStoreInfo>>> retrofitEntity = JSONObject.parseObject(result,
                    new TypeReference<BaseRetrofitEntity<SubBaseRetEntity<List<SerStoreInfo>>>>() {
                    });
            // A non-zero error code leaves the list, the page counters and the total unchanged.
            // The footer and the refresh are still reset below.
            if (retrofitEntity.getError() == 0) {
                totalPages = retrofitEntity.getData().getC_page();
                currentPage = retrofitEntity.getData().getPage();
                int totalNum = retrofitEntity.getData().getCount();
                List<SerStoreInfo> storeInfos = retrofitEntity.getData().getData();

                // currentPage here is the page the server says it returned. A reply to a refresh
                // (page 1) replaces the list, and any later page appends to it.
                if (currentPage == 1) {
                    dataAdapter.setStores(storeInfos);
                } else {
                    dataAdapter.addStores(storeInfos);
                }
                // 显示合计数量
                totalTextView.setText("商家合计：" + totalNum);
            }

            // This runs for every reply to this method, even one with an error code, so a Loading
            // footer is cleared once an answer comes back.
            LoadingFooterHelper.setFooterState(recyclerView, LoadingFooter.LoadingState.Normal);
            if (refreshLayout != null) {
                isLoading = false;
                refreshLayout.finishRefresh();
            }
        }
    }

    @Override
    public void onError(ApiException e) {
        // 网络请求失败
        int errorCode = e.getCode();
        // Only codes 1, 2 and 6 show the retry footer. Other codes put the footer back to Normal.
        if (errorCode == ApiException.HTTP_ERROR || errorCode == ApiException.NETWORD_ERROR || errorCode == ApiException.UNKOWNHOST_ERROR) {
            // This footer carries retryListener, so a tap re-sends the page that was just asked
            // for.
            LoadingFooterHelper.setFooterViewState(activity, recyclerView, 10, LoadingFooter.LoadingState.NetWorkError, retryListener);
        } else {
            LoadingFooterHelper.setFooterState(recyclerView, LoadingFooter.LoadingState.Normal);
        }
        if (refreshLayout != null) {
            isLoading = false;
            refreshLayout.finishRefresh();
        }
    }
}
