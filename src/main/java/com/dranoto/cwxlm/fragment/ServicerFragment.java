/*
 * Shows a list of servicer records that can be pulled down to refresh and loads more pages as the
 * user scrolls, with a header row showing the total count the server reports. One SimplePostApi
 * carries every request, and its paramMap is shared. Pull-to-refresh writes page 1 into it,
 * reaching the list end writes currentPage + 1, and the retry footer resends whatever page is
 * stored. Replies arrive in onNext or onError. Those update the page counters, replace or append
 * adapter rows, reset the footer and stop the refresh spinner. onCreate has to build the request
 * objects before onCreateView attaches the listeners that use them.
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
import com.dranoto.cwxlm.adapter.ServicerAdapter;
import com.dranoto.cwxlm.application.MyApplication;
import com.dranoto.cwxlm.entity.api.SimplePostApi;
import com.dranoto.cwxlm.entity.resulte.BaseRetrofitEntity;
import com.dranoto.cwxlm.entity.resulte.MyServicer;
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
 * Paged list fragment for the "getWdFws" call; implements HttpOnNextListener so requestHelper can deliver results
 * and errors back through onNext and onError.
 */
public class ServicerFragment extends Fragment implements HttpOnNextListener {
    /**
     * Passed to LoadingFooterHelper with the end and loading footer states. The request itself
     * sends no page size, so the server decides how many rows a page holds.
     */
    private static final int PAGE_SIZE = 6;

    private Activity activity;
    private MaterialRefreshLayout refreshLayout;
    private EmptyRecyclerView recyclerView;
    private TextView summaryView;
    private ServicerAdapter adapter;
    private HeaderAndFooterRecyclerViewAdapter wrapperAdapter;

    /**
     * totalPages and currentPage copy c_page and page from the last successful reply. Both start
     * at 0, so scrolling to the end before any reply gives 0 >= 0 and shows the end footer instead
     * of requesting a page.
     */
    private int totalPages;
    /**
     * True from a pull-to-refresh request until its reply or error arrives. While it is set,
     * scrolling to the end requests no further page.
     */
    private boolean refreshing = false;
    private int currentPage = 0;
    private HttpManager requestHelper;
    private SimplePostApi postApi;
    private Map<String, Object> paramMap;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        // The application must be a MyApplication and the host activity an RxAppCompatActivity, or
        // these casts throw ClassCastException.
        String token = ((MyApplication) activity.getApplication()).getToken();
        requestHelper = new HttpManager(this, (RxAppCompatActivity) activity);
        postApi = new SimplePostApi();
        postApi.setFun("getWdFws");
        paramMap = new HashMap<>();
        // The login token is sent under the "token" key; the request carries no other filter.
        paramMap.put("token", token);
        paramMap.put("page", 1);
        // paramMap is shared by reference: later put("page", ...) calls change what the next
        // requestHelper.doHttpDeal(postApi) sends, without setting the map again.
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
                // A refresh is refused while a next-page request is in flight, and its spinner is
                // closed at once. This keeps a page reply and a page-1 reply from both landing in
                // the adapter at the same time.
                if (LoadingFooter.LoadingState.Loading == LoadingFooterHelper.getFooterState(recyclerView)) {
                    refreshLayout.finishRefresh();
                    return;
                }

                // Putting page back to 1 makes onNext replace the rows instead of appending to
                // them.
                paramMap.put("page", 1);
                requestHelper.doHttpDeal(postApi);
                refreshing = true;
            }
        });
        initRecyclerView(rootView);
        // The first page request goes out with the default progress setting. showProgress is
        // switched off right after, so refreshes, page loads and retries that reuse this postApi
        // run without it.
        requestHelper.doHttpDeal(postApi);
        postApi.setShowProgress(false);
        return rootView;
    }

    private void initRecyclerView(View rootView) {
        recyclerView = (EmptyRecyclerView) rootView.findViewById(R.id.tab_frag_recyclerView);
        adapter = new ServicerAdapter();
        wrapperAdapter = new HeaderAndFooterRecyclerViewAdapter(adapter);
        recyclerView.setAdapter(wrapperAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.addItemDecoration(new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL));

        View emptyView = rootView.findViewById(R.id.frag_empty_view);
        // The empty view starts hidden; when it shows afterwards is left to EmptyRecyclerView.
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
                // Example: after a reply with page 2 and c_page 3, the else branch sends page 3
                // and shows the loading footer. Once page 3 arrives, 3 >= 3, so the next scroll to
                // the end shows the end footer and sends nothing.
                if (currentPage >= totalPages) {
                    LoadingFooterHelper.setFooterViewState(activity, recyclerView, PAGE_SIZE, LoadingFooter.LoadingState.TheEnd, null);
                } else {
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
        // The height is 36 dp converted to pixels, but the left padding of 36 is in raw pixels and
        // so does not scale with screen density.
        int height = DensityUtil.dip2px(activity, 36.0F);
        summaryView = new TextView(activity);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        summaryView.setLayoutParams(layoutParams);
        summaryView.setGravity(Gravity.CENTER_VERTICAL);
        summaryView.setTextColor(Color.RED);
        summaryView.setPadding(36, 0, 0, 0);
        // This text lasts only until the first successful reply writes the server count.
        summaryView.setText("商家合计：X");
        RecyclerViewUtils.setHeaderView(recyclerView, summaryView);
    }


    @Override
    public void onNext(String response, String method) {
        // Replies for any other method name are ignored entirely, including the footer and spinner
        // handling below.
        if ( method.equals(postApi.getMothed())){
            LogUtil.e("ssssss", "我的服务商=="+response);
            BaseRetrofitEntity<SubBaseRetEntity<List<MyServicer>>> retrofitEntity = JSON.parseObject(response, new TypeReference<BaseRetrofitEntity<SubBaseRetEntity<List<MyServicer>>>>() {
            });
            // A non-zero error leaves the rows, the page counters and the header as they were. The
            // footer and spinner are still reset below.
            if (retrofitEntity.getError() == 0) {

                totalPages = retrofitEntity.getData().getC_page();
                currentPage = retrofitEntity.getData().getPage();
                int count = retrofitEntity.getData().getCount();
                List<MyServicer> servicerInfos = retrofitEntity.getData().getData();
                // Page 1, whether from the first load or from a refresh, replaces all rows; any
                // later page is appended.
                if (currentPage == 1) {
                    adapter.setServicers(servicerInfos);
                } else {
                    adapter.appendServicers(servicerInfos);
                }

                summaryView.setText("服务商合计："+count);
            }
            // Clearing the loading state lets the scroll listener accept the next page request.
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
            // Only codes 1, 2 and 6 show a tappable network-error footer; other codes put the
            // footer back to Normal and end the refresh.
            LoadingFooterHelper.setFooterViewState(activity, recyclerView, 10, LoadingFooter.LoadingState.NetWorkError, retryListener);
        } else {
            LoadingFooterHelper.setFooterState(recyclerView, LoadingFooter.LoadingState.Normal);
        }
        // Both callbacks end a refresh the same way, so refreshing is false after either one runs.
        if (refreshLayout != null) {
            refreshing = false;
            refreshLayout.finishRefresh();
        }
    }

    private View.OnClickListener retryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Resends postApi with the page still stored in paramMap, which is the request that
            // failed. If loading page 3 failed, page 3 is requested again; if a refresh failed,
            // page 1 is.
            LoadingFooterHelper.setFooterViewState(activity, recyclerView, 10, LoadingFooter.LoadingState.Loading, null);
            requestHelper.doHttpDeal(postApi);
        }
    };
}
