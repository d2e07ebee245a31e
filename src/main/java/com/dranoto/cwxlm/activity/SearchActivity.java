/*
 * Shows a searchable, paged list of stores for the city passed in the intent. onCreate wires a
 * toolbar, a search fragment, a pull-to-refresh layout and a RecyclerView with an endless-scroll
 * listener. It then builds one shopList request whose parameter map, queryParams, every later
 * action edits before calling doHttpDeal. A search sets page 1 and the keyword, pull-to-refresh
 * reloads page 1, and scrolling to the end asks for currentPage + 1 until totalPages is reached.
 * onNext replaces the list for page 1 and appends otherwise, while onError offers a retry footer
 * for network failures outside a refresh.
 */
package com.dranoto.cwxlm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.exception.ApiException;
import com.cundong.recyclerview.EndlessRecyclerOnScrollListener;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.http.HttpManager;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.cundong.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.dranoto.cwxlm.R;
import com.dranoto.cwxlm.adapter.StoreAdapter;
import com.dranoto.cwxlm.activity.base.BaseActivity;
import com.dranoto.cwxlm.entity.api.SimplePostApi;
import com.dranoto.cwxlm.entity.resulte.BaseRetrofitEntity;
import com.dranoto.cwxlm.entity.resulte.StoreInfo;
import com.dranoto.cwxlm.entity.resulte.SubBaseRetEntity;
import com.dranoto.cwxlm.util.LoadingFooterHelper;
import com.dranoto.cwxlm.listener.ItemActionListener;
import com.dranoto.cwxlm.view.recyclerviews.EmptyRecyclerView;
import com.dranoto.cwxlm.weight.LoadingFooter;
import com.wyt.searchbox.SearchFragment;
import com.wyt.searchbox.custom.IOnSearchClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchActivity extends BaseActivity implements Toolbar.OnMenuItemClickListener, HttpOnNextListener, ItemActionListener, IOnSearchClickListener {
    public static final int REQUEST_CODE = 0x181;
    public final static String KEYWORD_EXTRA = "keyword";
    private HttpManager presenter;
    private SimplePostApi storeListApi;
    private int totalPages;
    private HashMap<String, Object> queryParams;
    private SearchFragment searchFragment;
    private MaterialRefreshLayout refreshLayout;
    private EmptyRecyclerView recyclerView;
    private StoreAdapter storeAdapter;
    private List<StoreInfo> stores = new ArrayList<>();
    private int currentPage = 0;

    /**
     * Set true while a pull-to-refresh request is in flight, so onError skips the retry footer for
     * it. Each of onNext and onError clears it when it finishes the refresh.
     */
    private boolean refreshing = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        // A missing city_id extra yields 0. Both values are put into queryParams at the end of
        // this method.
        long cityId = getIntent().getLongExtra("city_id",0);
        String cityName = getIntent().getStringExtra("city_name");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_search);
        toolbar.setTitle("搜索");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        toolbar.setOnMenuItemClickListener(this);

        searchFragment = SearchFragment.newInstance();
        searchFragment.setOnSearchClickListener(this);
        // The search box opens right away. No store request is made until a query is submitted or
        // the list is pulled to refresh.
        searchFragment.showFragment(getSupportFragmentManager(), "SearchFragment");

        refreshLayout = findView(R.id.search_refresh);
        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // A refresh keeps the current keyword and other parameters and only resets page to
                // 1, so onNext replaces the list.
                refreshing = true;
                queryParams.put("page", 1);
                presenter.doHttpDeal(storeListApi);
            }
        });
        recyclerView = findView(R.id.recyclerview_search);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        storeAdapter = new StoreAdapter(this);
        storeAdapter.setOnItemClickListener(this);
        HeaderAndFooterRecyclerViewAdapter headerAdapter = new HeaderAndFooterRecyclerViewAdapter(storeAdapter);
        recyclerView.setAdapter(headerAdapter);

        View emptyView = findView(R.id.search_empty_view);
        recyclerView.setEmptyView(emptyView);

        // This listener and the refresh listener above use presenter, storeListApi and
        // queryParams, which are only assigned at the end of onCreate.
        recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadNextPage(View view) {
                super.onLoadNextPage(view);
                // A footer already in the Loading state means a page request is pending, so a
                // second scroll to the end sends nothing.
                if (LoadingFooterHelper.getFooterState(recyclerView) == LoadingFooter.LoadingState.Loading) {
                    return;
                }
                // After page 3 of 3, currentPage 3 >= totalPages 3, so the footer shows TheEnd.
                // After page 2 of 3, the footer shows Loading and page 3 is requested. Before any
                // response both values are 0, which also shows TheEnd.
                if (currentPage >= totalPages) {
                    LoadingFooterHelper.setFooterViewState(SearchActivity.this,
                            recyclerView, 10, LoadingFooter.LoadingState.TheEnd, null);
                } else {
                    LoadingFooterHelper.setFooterViewState(SearchActivity.this,
                            recyclerView, 10, LoadingFooter.LoadingState.Loading, null);
                    queryParams.put("page", currentPage + 1);
                    presenter.doHttpDeal(storeListApi);
                }
            }
        });

        // queryParams is handed to storeListApi here. The puts below and those in the callbacks
        // edit this same map object before each doHttpDeal.
        presenter = new HttpManager(this, this);
        storeListApi = new SimplePostApi();
        storeListApi.setFun("shopList");
        queryParams = new HashMap<>();
        storeListApi.setParamMap(queryParams);

        // typeId is fixed at 0, while page and k are added later by search, refresh and paging.
        queryParams.put("typeId", 0);
        queryParams.put("cityId", cityId);
        queryParams.put("city", cityName);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_search:
                // The menu's search action reopens the same fragment instance, whose result
                // arrives in OnSearchClick.
                searchFragment.showFragment(getSupportFragmentManager(), "SearchFragment");
                break;
        }
        return true;
    }

    @Override
    public void onItemClick(View view, int position) {
        // The position indexes the adapter's current store list. The store id and its getJuli
        // value go to StoreDetailActivity as the extras Store_Id and distance.
        StoreInfo storeInfo = storeAdapter.getStores().get(position);
        Intent intent = new Intent();
        intent.setClass(this, StoreDetailActivity.class);
        intent.putExtra("Store_Id", storeInfo.getId());
        intent.putExtra("distance", storeInfo.getJuli());
        intent.setClass(this, StoreDetailActivity.class);
        startActivity(intent);
    }

    @Override
    public void onItemLongClick(View view, int position) {

    }

    @Override
    public void OnSearchClick(String query) {
        // A new search always restarts at page 1 with keyword k. The progress flag is raised only
        // around this call, so paging and refresh requests go out with it set to false.
        queryParams.put("page", 1);
        queryParams.put("k",query);
        storeListApi.setShowProgress(true);
        presenter.doHttpDeal(storeListApi);
        storeListApi.setShowProgress(false);
    }

    @Override
    public void onNext(String result, String method) {
        if (storeListApi.getMothed().equals(method)) {
            BaseRetrofitEntity<SubBaseRetEntity<List<StoreInfo>>> responseInfo = JSONObject.parseObject(result, new TypeReference<BaseRetrofitEntity<SubBaseRetEntity<List<StoreInfo>>>>() {
            });
            if (responseInfo.getError() == 0) {
                // c_page is the total page count and page is the page just returned. Together they
                // drive the end-of-list check in onLoadNextPage.
                totalPages = responseInfo.getData().getC_page();
                currentPage = responseInfo.getData().getPage();
                stores = responseInfo.getData().getData();
                // Page 1 replaces the adapter's contents and any later page is appended. A
                // non-zero error clears the list by passing null.
                if(currentPage == 1){

                    storeAdapter.setStores(stores);
                }else {
                    storeAdapter.addStores(stores);
                }


            } else {
                storeAdapter.setStores(null);
            }
            // The footer goes back to Normal after every response, success or not, so the next
            // scroll can request again.
            LoadingFooterHelper.setFooterState(recyclerView, LoadingFooter.LoadingState.Normal);

            if (refreshLayout != null) {
                refreshLayout.finishRefresh();
                refreshing = false;
            }
        }
    }

    @Override
    public void onError(ApiException error) {
        int errorCode = error.getCode();
        // During a pull-to-refresh no footer is changed. Otherwise only HTTP, network and
        // unknown-host errors get the retry footer, and any other code leaves the footer as it
        // was.
        if (!refreshing) {
            // these error codes get a retry footer
            if (errorCode == ApiException.HTTP_ERROR || errorCode == ApiException.NETWORD_ERROR
                    || errorCode == ApiException.UNKOWNHOST_ERROR) {
                LoadingFooterHelper.setFooterViewState(this, recyclerView, 10,
                        LoadingFooter.LoadingState.NetWorkError, retryListener);
            }
        }
        if (refreshLayout != null) {
            refreshLayout.finishRefreshing();
            refreshing = false;
        }
    }

    /**
     * Retry resends storeListApi with queryParams unchanged, so it asks for the page last set. For
     * example, if loading page 4 (currentPage 3 + 1) failed, page 4 is requested again.
     */
    private View.OnClickListener retryListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            LoadingFooterHelper.setFooterViewState(SearchActivity.this,
                    recyclerView, 10, LoadingFooter.LoadingState.Loading, null);
            presenter.doHttpDeal(storeListApi);
        }
    };
}
