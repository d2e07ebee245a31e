/*
 * Shows one tab's store list from the "shopList" call, filtered by the type id and city passed to
 * newInstance, and opens StoreDetailActivity when a row is tapped. Loading is lazy: loadData sends
 * the first request only once the view exists, the inherited visible flag is set and no reply has
 * arrived yet. Later pages and refreshes reuse the same SimplePostApi, writing page numbers into
 * its shared paramMap. onNext replaces or appends rows, and onError shows a retry footer for
 * network failures outside a refresh. The host activity must be an RxAppCompatActivity, because
 * onCreate casts to it.
 */
package com.dranoto.cwxlm.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.exception.ApiException;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.http.HttpManager;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.cundong.recyclerview.EndlessRecyclerOnScrollListener;
import com.cundong.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.dranoto.cwxlm.R;
import com.dranoto.cwxlm.adapter.StoreAdapter;
import com.dranoto.cwxlm.activity.StoreDetailActivity;
import com.dranoto.cwxlm.application.MyApplication;
import com.dranoto.cwxlm.entity.api.SimplePostApi;
import com.dranoto.cwxlm.entity.resulte.BaseRetrofitEntity;
import com.dranoto.cwxlm.entity.resulte.StoreInfo;
import com.dranoto.cwxlm.entity.resulte.SubBaseRetEntity;
import com.dranoto.cwxlm.util.LogUtil;
import com.dranoto.cwxlm.util.LoadingFooterHelper;
import com.dranoto.cwxlm.listener.ItemActionListener;
import com.dranoto.cwxlm.view.recyclerviews.EmptyRecyclerView;
import com.dranoto.cwxlm.weight.LoadingFooter;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TabFragment extends LazyLoadFragment implements HttpOnNextListener, ItemActionListener {
    /**
     * Passed to LoadingFooterHelper for every footer change in this class. The request sends no
     * page size, so the server decides how many rows a page holds.
     */
    private static final int PAGE_SIZE = 10;

    public static final String KEY_TITLE_ID = "key_title_id";
    public static final String KEY_TITLE = "key_title";
    public static final String KEY_CITY_ID = "key_city_id";
    public static final String KEY_CITY_NAME = "key_city_name";

    /**
     * The same RxAppCompatActivity is handed to HttpManager, to the footer helper and used to
     * start the detail screen.
     */
    public RxAppCompatActivity activity;
    private MaterialRefreshLayout refreshLayout;
    private EmptyRecyclerView recyclerView;
    private StoreAdapter adapter;

    /**
     * Copied from c_page and page of each successful reply. Both start at 0, so a scroll to the
     * end before the first reply shows the end footer.
     */
    private int totalPages;
    private int currentPage = 0;
    /**
     * Set when a refresh starts and cleared by onNext or onError. While it is true, scroll page
     * loads are skipped and onError shows no network footer.
     */
    private boolean refreshing = false;
    private SimplePostApi postApi;
    private Map<String, Object> paramMap;

    private int typeId;
    private String title;
    private long cityId;
    private String cityName;
    private HttpManager requestHelper;
    /**
     * isViewCreated and hasLoaded, together with the inherited visible flag, gate the lazy first
     * load in loadData.
     */
    private boolean isViewCreated;
    /**
     * Set by any reply reaching onNext, whether or not it succeeded, so later loadData calls send
     * nothing. A call that ends in onError leaves it false, so a later loadData call can try
     * again.
     */
    private boolean hasLoaded = false;


    public static Fragment newInstance(int typeId, String title, long cityId, String cityName) {
        Fragment fragment = new TabFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_TITLE_ID, typeId);
        bundle.putString(KEY_TITLE, title);
        bundle.putLong(KEY_CITY_ID, cityId);
        bundle.putString(KEY_CITY_NAME, cityName);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments, typeId and cityId stay 0 and title and cityName stay null, and those
        // values are sent in the request.
        if (getArguments() != null) {
            typeId = getArguments().getInt(KEY_TITLE_ID);
            title = getArguments().getString(KEY_TITLE);
            cityId = getArguments().getLong(KEY_CITY_ID);
            cityName = getArguments().getString(KEY_CITY_NAME);
        }
        MyApplication application= (MyApplication) getActivity().getApplication();
        application.getLocation();
        activity = (RxAppCompatActivity) getActivity();
        requestHelper = new HttpManager(this, activity);
        postApi = new SimplePostApi();
        postApi.setFun("shopList");

        paramMap = new HashMap<>();
        // page, typeId, cityId and city go out with every request. After onCreate only page is
        // ever changed.
        paramMap.put("page", 1);
        paramMap.put("k", "");
        paramMap.put("typeId", typeId);
        paramMap.put("cityId", cityId);
        paramMap.put("city", cityName);
        postApi.setParamMap(paramMap);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.tabfragment_layout, container, false);
        refreshLayout = (MaterialRefreshLayout) rootView.findViewById(R.id.tab_frag_refresh);
        recyclerView = (EmptyRecyclerView) rootView.findViewById(R.id.tab_frag_recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new StoreAdapter(getActivity());
        adapter.setOnItemClickListener(this);
        HeaderAndFooterRecyclerViewAdapter wrapperAdapter = new HeaderAndFooterRecyclerViewAdapter(adapter);
        recyclerView.setAdapter(wrapperAdapter);

        View emptyView = rootView.findViewById(R.id.frag_empty_view);
        recyclerView.setEmptyView(emptyView);

        recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadNextPage(View view) {
                super.onLoadNextPage(view);

                // No page load while a refresh or another page load is in flight.
                if (refreshing || LoadingFooter.LoadingState.Loading == LoadingFooterHelper.getFooterState(recyclerView)) {
                    return;
                }
                // Example: after a reply with page 1 and c_page 4, this sends page 2. Once page 4
                // has arrived, 4 >= 4 and the next scroll shows the end footer.
                if (currentPage >= totalPages) {
                    LoadingFooterHelper.setFooterViewState(activity, recyclerView, PAGE_SIZE, LoadingFooter.LoadingState.TheEnd, null);
                } else {
                    paramMap.put("page", currentPage + 1);
                    requestHelper.doHttpDeal(postApi);
                    LoadingFooterHelper.setFooterViewState(activity, recyclerView, PAGE_SIZE, LoadingFooter.LoadingState.Loading, null);
                }
            }
        });

        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // refreshing is set before the request, so scroll page loads are blocked from this
                // point until onNext or onError clears it.
                refreshing = true;
                paramMap.put("page", 1);
                requestHelper.doHttpDeal(postApi);
            }
        });
        // Must be set before loadData runs, otherwise the first request would not go out from
        // here.
        isViewCreated = true;
        loadData();
        return rootView;
    }

    @Override
    public void onItemClick(View view, int position) {
        // position indexes the rows StoreAdapter holds. That row's id and getJuli value go to the
        // detail screen as the Store_Id and distance extras.
        StoreInfo storeInfo = adapter.getStores().get(position);
        Intent intent=new Intent();
        intent.setClass(getActivity(), StoreDetailActivity.class);
        intent.putExtra("Store_Id", storeInfo.getId());
        intent.putExtra("distance", storeInfo.getJuli());
        intent.setClass(activity, StoreDetailActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void onItemLongClick(View view, int position) {

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    // Loads the first page once the view exists and the tab is visible
    @Override
    protected void loadData() {
        if (isViewCreated && visible && !hasLoaded) {
            requestHelper.doHttpDeal(postApi);
            // Runs after the call, so only the first request uses the default progress setting;
            // later requests on postApi run without it.
            postApi.setShowProgress(false);
        }
    }

    @Override
    public void onNext(String response, String method) {
        // No method check here: every reply is parsed as a shopList page, and in this class the
        // HttpManager is only ever given postApi.
        LogUtil.e("ssssss","返回========"+response);
        BaseRetrofitEntity<SubBaseRetEntity<List<StoreInfo>>> retrofitEntity = JSON.parseObject(response, new TypeReference<BaseRetrofitEntity<SubBaseRetEntity<List<StoreInfo>>>>() {
        });

        if (retrofitEntity.getError() == 0) {
            totalPages = retrofitEntity.getData().getC_page();
            currentPage = retrofitEntity.getData().getPage();
            List<StoreInfo> storeInfos = retrofitEntity.getData().getData();
            // Page 1, from the first load or a refresh, replaces all stores; later pages are
            // appended.
            if (currentPage == 1) {
                adapter.setStores(storeInfos);
            } else {
                adapter.addStores(storeInfos);
            }
        }

        // The footer is reset even when error is non-zero, so scrolling can trigger another page
        // request.
        LoadingFooterHelper.setFooterState(recyclerView, LoadingFooter.LoadingState.Normal);
        if (refreshLayout != null) {
            refreshing = false;
            refreshLayout.finishRefresh();
        }
        hasLoaded = true;
    }

    @Override
    public void onError(ApiException error) {
        int errorCode = error.getCode();
        // During a pull-to-refresh no footer is shown for a network error; only the spinner is
        // stopped. Other error codes leave the footer as it was.
        if (!refreshing && (errorCode == ApiException.HTTP_ERROR
                || errorCode == ApiException.NETWORD_ERROR
                || errorCode == ApiException.UNKOWNHOST_ERROR)) {
            LoadingFooterHelper.setFooterViewState(activity, recyclerView, PAGE_SIZE, LoadingFooter.LoadingState.NetWorkError, retryListener);
        }
        if (refreshLayout != null) {
            // Error path calls finishRefreshing() instead of the finishRefresh() used on success.
            refreshLayout.finishRefreshing();
            refreshing = false;
        }
    }

    private View.OnClickListener retryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Resends the page stored in paramMap, so a failed load of page 3 asks for page 3
            // again.
            LoadingFooterHelper.setFooterViewState(activity, recyclerView, PAGE_SIZE, LoadingFooter.LoadingState.Loading, null);
            requestHelper.doHttpDeal(postApi);
        }
    };
}
