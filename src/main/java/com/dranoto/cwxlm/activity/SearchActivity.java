package com.dranoto.cwxlm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.aa;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.a.a.e_2;
import com.a.a.n;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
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
import com.wyt.searchbox.b.c_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchActivity extends BaseActivity implements Toolbar.OnMenuItemClickListener, com.g.a.a.e.b_2, ItemActionListener, c_2 {
    public static final int REQUEST_CODE = 0x181;
    public final static String KEYWORD_EXTRA = "keyword";
    private com.g.a.a.d.b_2 presenter;
    private SimplePostApi storeListApi;
    private int totalPages;
    private HashMap<String, Object> queryParams;
    private SearchFragment searchFragment;
    private MaterialRefreshLayout refreshLayout;
    private EmptyRecyclerView recyclerView;
    private StoreAdapter storeAdapter;
    private List<StoreInfo> stores = new ArrayList<>();
    private int currentPage = 0;

    private boolean refreshing = false;

    @Override
    protected void onCreate(@aa Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        long cityId = getIntent().getLongExtra("city_id",0);
        String cityName = getIntent().getStringExtra("city_name");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_search);
        toolbar.setTitle("搜索");
        a((toolbar));
        l().c(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        toolbar.setOnMenuItemClickListener(this);

        searchFragment = SearchFragment.at();
        searchFragment.a((c_2) this);
        searchFragment.a(j(), "SearchFragment");

        refreshLayout = findView(R.id.search_refresh);
        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void a(MaterialRefreshLayout materialRefreshLayout) {
                refreshing = true;
                queryParams.put("page", 1);
                presenter.a(storeListApi);
            }
        });
        recyclerView = findView(R.id.recyclerview_search);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        storeAdapter = new StoreAdapter(this);
        storeAdapter.setOnItemClickListener(this);
        com.cundong.recyclerview.c_2 headerAdapter = new com.cundong.recyclerview.c_2(storeAdapter);
        recyclerView.setAdapter(headerAdapter);

        View emptyView = findView(R.id.search_empty_view);
        recyclerView.setEmptyView(emptyView);

        recyclerView.a(new com.cundong.recyclerview.b_2() {
            @Override
            public void a(View view) {
                super.a(view);
                if (LoadingFooterHelper.getFooterState(recyclerView) == LoadingFooter.LoadingState.Loading) {
                    return;
                }
                if (currentPage >= totalPages) {
                    LoadingFooterHelper.showFooterState(SearchActivity.this,
                            recyclerView, 10, LoadingFooter.LoadingState.TheEnd, null);
                } else {
                    LoadingFooterHelper.showFooterState(SearchActivity.this,
                            recyclerView, 10, LoadingFooter.LoadingState.Loading, null);
                    queryParams.put("page", currentPage + 1);
                    presenter.a(storeListApi);
                }
            }
        });

        presenter = new com.g.a.a.d.b_2(this, this);
        storeListApi = new SimplePostApi();
        storeListApi.setFun("shopList");
        queryParams = new HashMap<>();
        storeListApi.setParamMap(queryParams);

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
                searchFragment.a(j(), "SearchFragment");
                break;
        }
        return true;
    }

    @Override
    public void onItemClick(View view, int position) {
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
    public void a(String query) {
        queryParams.put("page", 1);
        queryParams.put("k",query);
        storeListApi.setShowProgress(true);
        presenter.a(storeListApi);
        storeListApi.setShowProgress(false);
    }

    @Override
    public void a(String result, String method) {
        if (storeListApi.getMothed().equals(method)) {
            BaseRetrofitEntity<SubBaseRetEntity<List<StoreInfo>>> responseInfo = e_2.parseObject(result, new n<BaseRetrofitEntity<SubBaseRetEntity<List<StoreInfo>>>>() {
            });
            if (responseInfo.getError() == 0) {
                totalPages = responseInfo.getData().getC_page();
                currentPage = responseInfo.getData().getPage();
                stores = responseInfo.getData().getData();
                if(currentPage == 1){

                    storeAdapter.setStores(stores);
                }else {
                    storeAdapter.addStores(stores);
                }


            } else {
                storeAdapter.setStores((List<StoreInfo>) null);
            }
            LoadingFooterHelper.setFooterState(recyclerView, LoadingFooter.LoadingState.Normal);

            if (refreshLayout != null) {
                refreshLayout.h();
                refreshing = false;
            }
        }
    }

    @Override
    public void a(com.g.a.a.c.a_2 error) {
        int errorCode = error.getCode();
        if (!refreshing) {
            // these error codes get a retry footer
            if (errorCode == 2 || errorCode == 1
                    || errorCode == 6) {
                LoadingFooterHelper.showFooterState(this, recyclerView, 10,
                        LoadingFooter.LoadingState.NetWorkError, retryListener);
            }
        }
        if (refreshLayout != null) {
            refreshLayout.g();
            refreshing = false;
        }
    }

    private View.OnClickListener retryListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            LoadingFooterHelper.showFooterState(SearchActivity.this,
                    recyclerView, 10, LoadingFooter.LoadingState.Loading, null);
            presenter.a(storeListApi);
        }
    };
}
