/*
 * Shows a scrolling list of records from the "huigouList" call, with pull-to-refresh and automatic
 * loading of the next page. onCreate builds one SimplePostApi whose parameter map is shared by the
 * refresh listener, the scroll listener and the retry button. Each of these only changes the
 * "page" entry and resends the same request. onNext replaces the list for page 1 and appends it
 * for later pages. The footer state and the isRefreshing flag keep a refresh and a page load from
 * running at the same time.
 */
package com.dranoto.cwxlm.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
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
import com.dranoto.cwxlm.adapter.BuyBackRecordAdapter;
import com.dranoto.cwxlm.activity.base.BaseActivity;
import com.dranoto.cwxlm.application.MyApplication;
import com.dranoto.cwxlm.entity.api.SimplePostApi;
import com.dranoto.cwxlm.entity.resulte.BaseRetrofitEntity;
import com.dranoto.cwxlm.entity.resulte.BuyBackRecord;
import com.dranoto.cwxlm.entity.resulte.SubBaseRetEntity;
import com.dranoto.cwxlm.util.LogUtil;
import com.dranoto.cwxlm.util.LoadingFooterHelper;
import com.dranoto.cwxlm.view.recyclerviews.EmptyRecyclerView;
import com.dranoto.cwxlm.weight.LoadingFooter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BuyBackRecordActivity extends BaseActivity implements HttpOnNextListener {
	/**
	 * Passed to LoadingFooterHelper with every footer change; it is never sent to the server,
	 * which decides how many records a page holds.
	 */
	private static final int PAGE_SIZE = 10;
	private MaterialRefreshLayout refreshLayout;
	private EmptyRecyclerView recyclerView;
	private LinearLayoutManager layoutManager;
	private BuyBackRecordAdapter recordAdapter;
	private HttpManager requestManager;
	private SimplePostApi recordApi;
	/**
	 * This map is attached to recordApi once in onCreate, so putting a new "page" value here
	 * changes the next request without calling setParamMap again.
	 */
	private Map<String, Object> requestParams;
	/**
	 * Set when a pull-to-refresh request goes out and cleared in onNext or onError; while it is
	 * set, scrolling to the bottom loads nothing.
	 */
	private boolean isRefreshing = false;
	private int totalPages;
	/**
	 * Both paging fields start at zero, so scrolling to the bottom before the first response
	 * arrives shows the end footer.
	 */
	private int currentPage = 0;
	/**
	 * Resends recordApi with whatever page is still in requestParams, which is the page whose load
	 * failed.
	 */
	private View.OnClickListener retryClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			LoadingFooterHelper.setFooterViewState(BuyBackRecordActivity.this, recyclerView, PAGE_SIZE, LoadingFooter.LoadingState.Loading, null);
			requestManager.doHttpDeal(recordApi);
		}
	};

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_buyback_record);
		String token = ((MyApplication) getApplication()).getToken();
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_buyback_record);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		refreshLayout = findView(R.id.buyback_record_refresh);
		refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
			@Override
			public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
				// A page load is already running, so the spinner is closed at once instead of
				// sending a second request.
				if (LoadingFooter.LoadingState.Loading == LoadingFooterHelper.getFooterState(recyclerView)) {
					refreshLayout.finishRefresh();
				} else {
					// The next response will be page 1, so onNext replaces the whole list rather
					// than appending.
					requestParams.put("page", 1);
					requestManager.doHttpDeal(recordApi);
					isRefreshing = true;
				}
			}
		});
		initRecyclerView();
		// The activity is passed as both arguments; it implements HttpOnNextListener, so every
		// response arrives at onNext or onError below.
		requestManager = new HttpManager(this, this);
		recordApi = new SimplePostApi();
		recordApi.setFun("huigouList");
		requestParams = new HashMap<>();
		requestParams.put("token", token);
		requestParams.put("page", 1);
		recordApi.setParamMap(requestParams);
		requestManager.doHttpDeal(recordApi);
		// This change comes after the initial request call; the refresh, paging and retry requests
		// that follow go out with the progress setting off.
		recordApi.setShowProgress(false);
	}

	private void initRecyclerView() {
		recyclerView = findView(R.id.recyclerview_buyback_record);
		layoutManager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.addItemDecoration(new DividerItemDecoration(BuyBackRecordActivity.this, DividerItemDecoration.VERTICAL));
		recordAdapter = new BuyBackRecordAdapter(BuyBackRecordActivity.this);
		recyclerView.setAdapter(recordAdapter);
		HeaderAndFooterRecyclerViewAdapter footerAdapter = new HeaderAndFooterRecyclerViewAdapter(recordAdapter);
		// This replaces the adapter set just above; the wrapping adapter is left installed, giving
		// the list a footer slot for the loading, end and error states.
		recyclerView.setAdapter(footerAdapter);
		View emptyView = findView(R.id.buyback_record_empty_view);
		// Shown by the list while the adapter holds no records.
		recyclerView.setEmptyView(emptyView);
		recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
			@Override
			public void onLoadNextPage(View view) {
				super.onLoadNextPage(view);
				// no paging while a pull-to-refresh or a page load is in progress
				if (!isRefreshing && LoadingFooter.LoadingState.Loading != LoadingFooterHelper.getFooterState(recyclerView)) {
					// currentPage and totalPages come from the last response; for example, after
					// page 3 of c_page 3 the test 3 >= 3 shows the end footer and sends nothing.
					if (currentPage >= totalPages) {
						LoadingFooterHelper.setFooterViewState(BuyBackRecordActivity.this, recyclerView, PAGE_SIZE, LoadingFooter.LoadingState.TheEnd, null);
					} else {
						// For example, after page 2 the request asks for page 3; currentPage
						// itself only changes when that response arrives.
						requestParams.put("page", currentPage + 1);
						requestManager.doHttpDeal(recordApi);
						LoadingFooterHelper.setFooterViewState(BuyBackRecordActivity.this, recyclerView, PAGE_SIZE, LoadingFooter.LoadingState.Loading, null);
					}
				}
			}
		});
	}

	@Override
	public void onNext(String result, String method) {
		// Only responses whose method matches recordApi are handled.
		if (method.equals(recordApi.getMothed())) {
			LogUtil.e("ssssss", "我的回购记录==" + result);
			BaseRetrofitEntity<SubBaseRetEntity<List<BuyBackRecord>>> entity = JSONObject.parseObject(result, new TypeReference<BaseRetrofitEntity<SubBaseRetEntity<List<BuyBackRecord>>>>() {});
			if (entity.getError() == 0) {
				// c_page is the server's page count and page is the page just returned.
				totalPages = entity.getData().getC_page();
				currentPage = entity.getData().getPage();
				List<BuyBackRecord> records = entity.getData().getData();
				// Page 1 replaces the list, both on first load and after a pull-to-refresh; any
				// other page is appended.
				if (currentPage == 1) {
					recordAdapter.setRecords(records);
				} else {
					recordAdapter.addRecords(records);
				}
			}
			// This runs even when error is non-zero, so the footer leaves Loading and scrolling
			// can ask for a page again.
			LoadingFooterHelper.setFooterState(recyclerView, LoadingFooter.LoadingState.Normal);
			if (refreshLayout != null) {
				isRefreshing = false;
				refreshLayout.finishRefresh();
			}
		}
	}

	@Override
	public void onError(ApiException error) {
		int code = error.getCode();
		// Only these three connection-type codes get the error footer with a retry button; any
		// other failure just returns the footer to Normal.
		if (code == ApiException.HTTP_ERROR || code == ApiException.NETWORD_ERROR || code == ApiException.UNKOWNHOST_ERROR) {
			LoadingFooterHelper.setFooterViewState(BuyBackRecordActivity.this, recyclerView, PAGE_SIZE, LoadingFooter.LoadingState.NetWorkError, retryClickListener);
		} else {
			LoadingFooterHelper.setFooterState(recyclerView, LoadingFooter.LoadingState.Normal);
		}
		// Ends a pull-to-refresh, whether or not the failed request came from one.
		if (refreshLayout != null) {
			isRefreshing = false;
			refreshLayout.finishRefresh();
		}
	}
}
