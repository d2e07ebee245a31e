/*
 * Shows a store list that can be pulled down to refresh and loads more pages on scroll. Both the
 * server call name and the adapter mode come from the type string passed to newInstance. The
 * fragment must be created through newInstance, because onCreate reads that argument without a
 * null check. One SimplePostApi with a shared paramMap carries every request: refresh writes page
 * 1 and the scroll listener writes the next page. onNext or onError then turn each reply into
 * replaced or appended rows, a header count, a reset footer and a stopped spinner.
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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.cundong.recyclerview.EndlessRecyclerOnScrollListener;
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

public class SubStoreFragment extends Fragment implements HttpOnNextListener {
    /**
     * Bundle key under which newInstance stores the type that onCreate reads back.
     */
    private static final String KEY_TYPE = "key_type";
    private static final int PAGE_SIZE = 6;

    private Activity activity;
    private MaterialRefreshLayout refreshLayout;
    private EmptyRecyclerView recyclerView;
    private TextView summaryView;
    private ServiceStoreAdapter adapter;
    private HeaderAndFooterRecyclerViewAdapter wrapperAdapter;

    /**
     * Used both as the API function name and as the ServiceStoreAdapter argument, so a single
     * value decides what is fetched and how it is shown.
     */
    private String type;
    /**
     * Copied from c_page and page of each successful reply. Both start at 0, so a scroll to the
     * end before the first reply shows the end footer.
     */
    private int totalPages;
    private int currentPage = 0;
    /**
     * Set by pull-to-refresh and cleared in onNext and onError. While it is true, scrolling sends
     * no page request.
     */
    private boolean refreshing = false;
    private HttpManager requestHelper;
    private SimplePostApi postApi;
    private Map<String, Object> paramMap;

    public static Fragment newInstance(String type) {
        Fragment fragment = new SubStoreFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_TYPE, type);

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        // Needs a MyApplication and an RxAppCompatActivity host; otherwise the casts here and two
        // lines below throw ClassCastException.
        String token = ((MyApplication) activity.getApplication()).getToken();
        type = getArguments().getString(KEY_TYPE);
        requestHelper = new HttpManager(this, (RxAppCompatActivity) activity);
        postApi = new SimplePostApi();
        // The request's function name is the type argument itself, as given to newInstance.
        postApi.setFun(type);
        paramMap = new HashMap<>();
        paramMap.put("token", token);
        paramMap.put("page", 1);
        postApi.setParamMap(paramMap);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.tabfragment_layout, container, false);
        refreshLayout = (MaterialRefreshLayout) rootView.findViewById(R.id.tab_frag_refresh);
        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {

            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // A refresh during a page load is dropped and its spinner closed at once, so only
                // one request is in flight.
                if (LoadingFooter.LoadingState.Loading == LoadingFooterHelper.getFooterState(recyclerView)) {
                    refreshLayout.finishRefresh();
                    return;
                }

                paramMap.put("page", 1);
                requestHelper.doHttpDeal(postApi);
                refreshing = true;
            }
        });
        initRecyclerView(rootView);
        requestHelper.doHttpDeal(postApi);
        // Runs after the first request, so only that request uses the default progress setting;
        // every later doHttpDeal on postApi runs with showProgress false.
        postApi.setShowProgress(false);
        return rootView;
    }

    private void initRecyclerView(View rootView) {
        recyclerView = (EmptyRecyclerView) rootView.findViewById(R.id.tab_frag_recyclerView);
        adapter = new ServiceStoreAdapter(type);
        wrapperAdapter = new HeaderAndFooterRecyclerViewAdapter(adapter);
        recyclerView.setAdapter(wrapperAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.addItemDecoration(new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL));

        View emptyView = rootView.findViewById(R.id.frag_empty_view);
        emptyView.setVisibility(View.GONE);
        recyclerView.setEmptyView(emptyView);
        recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadNextPage(View view) {
                super.onLoadNextPage(view);
                // no page load during a refresh or while the footer shows a page still loading
                if (refreshing || LoadingFooter.LoadingState.Loading == LoadingFooterHelper.getFooterState(recyclerView)) {
                    return;
                }
                // Example: a first reply with page 1 and c_page 1 sets both counters to 1.
                // Reaching the end then shows the end footer and sends nothing.
                if (currentPage >= totalPages) {
                    LoadingFooterHelper.setFooterViewState(activity, recyclerView, PAGE_SIZE, LoadingFooter.LoadingState.TheEnd, null);
                } else {
                    // Writing the page into the shared paramMap is enough, because postApi already
                    // holds this map and the next doHttpDeal sends the new page.
                    paramMap.put("page", currentPage + 1);
                    requestHelper.doHttpDeal(postApi);
                    LoadingFooterHelper.setFooterViewState(activity, recyclerView, PAGE_SIZE, LoadingFooter.LoadingState.Loading, null);
                }
            }
        });


        addSummaryHeader();
    }

    // Header row showing the total count of the list
    private void addSummaryHeader() {
        int height = DensityUtil.dip2px(activity, 36.0F);
        summaryView = new TextView(activity);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        summaryView.setLayoutParams(layoutParams);
        summaryView.setGravity(Gravity.CENTER_VERTICAL);
        summaryView.setTextColor(Color.RED);
        summaryView.setPadding(36, 0, 0, 0);
        summaryView.setText("商家合计：X");
        RecyclerViewUtils.setHeaderView(recyclerView, summaryView);
    }


    @Override
    public void onNext(String response, String method) {
        // Replies for any other method name are skipped, footer and spinner included.
        if ( method.equals(postApi.getMothed())){
            LogUtil.e("ssssss", "商家==="+response);
            BaseRetrofitEntity<SubBaseRetEntity<List<SerStoreInfo>>> retrofitEntity = JSON.parseObject(response, new TypeReference<BaseRetrofitEntity<SubBaseRetEntity<List<SerStoreInfo>>>>() {
            });
            // Only error 0 updates the counters, the rows and the header. The footer and spinner
            // are reset either way.
            if (retrofitEntity.getError() == 0) {

                 totalPages = retrofitEntity.getData().getC_page();
                 currentPage = retrofitEntity.getData().getPage();
                int count = retrofitEntity.getData().getCount();
                List<SerStoreInfo> storeInfos = retrofitEntity.getData().getData();
                // A page-1 reply, from the first load or a refresh, replaces all stores; later
                // pages are appended.
                if (currentPage == 1) {
                    adapter.setStores(storeInfos);
                } else {
                    adapter.addStores(storeInfos);
                }

                // Overwrites the header's initial text with the count from the latest successful
                // reply.
                summaryView.setText("商家合计："+count);
            }
            // Clearing the loading state lets the scroll listener and the refresh listener act
            // again.
            LoadingFooterHelper.setFooterState(recyclerView, LoadingFooter.LoadingState.Normal);
            if (refreshLayout != null) {
                refreshing = false;
                refreshLayout.finishRefresh();
            }
        }
    }

    @Override
    public void onError(ApiException error) {
        int errorCode = error.getCode();
        if (errorCode == ApiException.HTTP_ERROR
                || errorCode == ApiException.NETWORD_ERROR
                || errorCode == ApiException.UNKOWNHOST_ERROR) {
            // Only codes 1, 2 and 6 give a retry footer; the retry resends the current paramMap
            // page. Other codes put the footer back to Normal.
            LoadingFooterHelper.setFooterViewState(activity, recyclerView, 10, LoadingFooter.LoadingState.NetWorkError, retryListener);
        } else {
            LoadingFooterHelper.setFooterState(recyclerView, LoadingFooter.LoadingState.Normal);
        }
        // Both callbacks clear refreshing, so scrolling can request pages again after any reply.
        if (refreshLayout != null) {
            refreshing = false;
            refreshLayout.finishRefresh();
        }
    }

    private View.OnClickListener retryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            LoadingFooterHelper.setFooterViewState(activity, recyclerView, 10, LoadingFooter.LoadingState.Loading, null);
            requestHelper.doHttpDeal(postApi);
        }
    };
}
