/*
 * Shows a paged list of commission records with a total sum line, pull-to-refresh, load-more on
 * scroll and a floating section header. onCreateView builds one SimplePostApi and one parameter
 * map, which the first request, refresh, load-more and retry all reuse, changing only the "page"
 * entry. onNext and onError handle the replies. A good page 1 replaces the list and sets the sum,
 * and later pages append. Every reply resets the footer, ends the refresh and clears isLoading.
 * While scrolling, the floating header takes its text from the row at the top of the list and is
 * pushed up by a header-type row coming from below.
 */
package com.dranoto.cwxlm.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.dranoto.cwxlm.R;
import com.dranoto.cwxlm.adapter.CommissionAdapter;
import com.dranoto.cwxlm.application.MyApplication;
import com.dranoto.cwxlm.entity.api.SimplePostApi;
import com.dranoto.cwxlm.entity.resulte.BaseRetrofitEntity;
import com.dranoto.cwxlm.entity.resulte.Commission;
import com.dranoto.cwxlm.entity.resulte.SubBaseRetEntityDS;
import com.dranoto.cwxlm.util.LogUtil;
import com.dranoto.cwxlm.util.LoadingFooterHelper;
import com.dranoto.cwxlm.view.recyclerviews.EmptyRecyclerView;
import com.dranoto.cwxlm.weight.LoadingFooter;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainCommissionFragment extends Fragment implements HttpOnNextListener {

    private Activity activity;
    /**
     * Shown in the footer after a network-type error. It re-sends postApi with the page still held
     * in paramMap, so the failed page is asked for again.
     */
    private View.OnClickListener retryListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            LoadingFooterHelper.setFooterViewState(activity, recyclerView, 10, LoadingFooter.LoadingState.Loading, null);
            httpHelper.doHttpDeal(postApi);
        }
    };
    private TextView totalTextView;

    private LinearLayoutManager layoutManager;
    private EmptyRecyclerView recyclerView;

    /**
     * Page count from the last good reply. It stays 0 until then, so before any reply the
     * load-more path only shows TheEnd.
     */
    private int totalPages;
    private int currentPage = 0;

    /**
     * True from sending a refresh or next-page request until onNext or onError runs. While it is
     * true, reaching the end requests nothing.
     */
    private boolean isLoading = false;
    private CommissionAdapter adapter;
    /**
     * Floating copy of a section header laid over the top of the list. It is hidden at the start
     * and whenever the list is scrolled fully to the top.
     */
    private AutoRelativeLayout stickyHeaderView;
    private TextView todayTotalTextView;
    private TextView dateTextView;

    private MaterialRefreshLayout refreshLayout;
    private HttpManager httpHelper;
    private SimplePostApi postApi;
    private Map<String, Object> paramMap;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_commission, container, false);

        activity = getActivity();
        String token = ((MyApplication) activity.getApplication()).getToken();

        totalTextView = (TextView) view.findViewById(R.id.tv_commission_total);
        refreshLayout = (MaterialRefreshLayout) view.findViewById(R.id.commission_refresh);

        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {

                // A refresh pulled while the footer shows Loading is dropped, so it cannot overlap
                // a next-page request.
                if (LoadingFooter.LoadingState.Loading == LoadingFooterHelper.getFooterState(recyclerView)) {
                    refreshLayout.finishRefresh();
                    return;
                } else {
                    // Asking for page 1 makes onNext replace the list and rewrite the sum line.
                    // currentPage itself changes only when the reply comes.
                    paramMap.put("page", 1);
                    httpHelper.doHttpDeal(postApi);
                    isLoading = true;
                }
            }
        });

        initViews(view);

        // 网络请求助手
        httpHelper = new HttpManager(this, (RxAppCompatActivity) activity);
        postApi = new SimplePostApi();
        postApi.setFun("getWdTc");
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

    private void initViews(View view) {
        recyclerView = (EmptyRecyclerView) view.findViewById(R.id.recyclerview_commission);
        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(activity, LinearLayoutManager.VERTICAL));

        adapter = new CommissionAdapter(activity);
        recyclerView.setAdapter(adapter);
        HeaderAndFooterRecyclerViewAdapter wrapperAdapter = new HeaderAndFooterRecyclerViewAdapter(adapter);
        // The wrapper, set last, is the adapter the list keeps. The item data still lives in
        // adapter, which onNext fills.
        recyclerView.setAdapter(wrapperAdapter);

        View emptyView = view.findViewById(R.id.commission_empty_view);
        emptyView.setVisibility(View.GONE);
        recyclerView.setEmptyView(emptyView);

        stickyHeaderView = (AutoRelativeLayout) view.findViewById(R.id.tv_sticky_header_view);
        stickyHeaderView.setVisibility(View.GONE);
        todayTotalTextView = (TextView) view.findViewById(R.id.tv_commission_today_total);
        dateTextView = (TextView) view.findViewById(R.id.tv_commission_date);

        recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadNextPage(View view) {
                super.onLoadNextPage(view);

                if (!isLoading) {
                    // Example: with currentPage 2 and totalPages 3, page 3 is requested. After its
                    // reply, 3 >= 3 holds and the footer shows TheEnd.
                    if (currentPage >= totalPages) {
                        LoadingFooterHelper.setFooterViewState(activity, recyclerView, 10, LoadingFooter.LoadingState.TheEnd, null);
                    } else {
                        // Asks for the page after the last one received. currentPage itself
                        // changes only in the success handler; isLoading holds further pages until then.
                        paramMap.put("page", currentPage + 1);
                        httpHelper.doHttpDeal(postApi);
                        isLoading = true;
                        LoadingFooterHelper.setFooterViewState(activity, recyclerView, 10, LoadingFooter.LoadingState.Loading, null);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // recyclerview是否滑动到顶部
                if (!recyclerView.canScrollVertically(-1)) {
                    // 已经到顶，设置悬浮头部布局为GONE
                    stickyHeaderView.setVisibility(View.GONE);

                } else {
                    //如果没到顶部，那么就显示悬浮头部布局
                    stickyHeaderView.setVisibility(View.VISIBLE);
                }

                // 悬浮头部显示的内容跟随滑动变化（悬浮布局正好位于item的头部）
                View child = recyclerView.findChildViewUnder(stickyHeaderView.getMeasuredWidth() / 2, 5);
                if (child != null && child.getContentDescription() != null) {
                    String str = String.valueOf(child.getContentDescription());
                    // The row's content description holds two parts joined by '&', the total first
                    // and the date second. The limit of 2 keeps any later '&' in the second part,
                    // so "A&B&C" gives "A" and "B&C".
                    String[] date = str.split("&", 2);
                    //显示悬浮头部
                    todayTotalTextView.setText(date[0]);
                    dateTextView.setText(date[1]);
                }

                // （悬浮布局被item顶上去向上推的效果），需要判断情况
                View stickyInfoView = recyclerView.findChildViewUnder(stickyHeaderView.getMeasuredWidth() / 2, stickyHeaderView.getMeasuredHeight() + 1);
                if (stickyInfoView != null && stickyInfoView.getTag() != null) {
                    // Rows carry their type as an Integer tag. An untagged row leaves the
                    // translation as it was.
                    int rowType = (int) stickyInfoView.getTag();
                    // Example: with a 40px header and a header-type row whose top is at 30px,
                    // dealtY is -10, so the floating header is moved up 10px as that row pushes
                    // it.
                    int dealtY = stickyInfoView.getTop() - stickyHeaderView.getMeasuredHeight();
                    // Only an item tagged TYPE_HEADER pushes the header, and only while its top is
                    // above 0. An item tagged TYPE_NORMAL puts the header back at 0.
                    if (rowType == CommissionAdapter.TYPE_HEADER) {
                        if (stickyInfoView.getTop() > 0) {
                            stickyHeaderView.setTranslationY(dealtY);
                        } else {
                            stickyHeaderView.setTranslationY(0);
                        }
                    } else if (rowType == CommissionAdapter.TYPE_NORMAL) {
                        stickyHeaderView.setTranslationY(0);
                    }
                }
            }
        });
    }

    @Override
    public void onNext(String result, String method) {
        if (method.equals(postApi.getMothed())) {

            BaseRetrofitEntity<SubBaseRetEntityDS<List<Commission>>> retrofitEntity = JSONObject.parseObject(result, new TypeReference<BaseRetrofitEntity<SubBaseRetEntityDS<List<Commission>>>>() {
            });
            LogUtil.e("ssssss", "我的提成===" + result);
            // A non-zero error code leaves the list, the counters and the sum unchanged. The
            // footer and the refresh are still reset below.
            if (retrofitEntity.getError() == 0) {
                totalPages = retrofitEntity.getData().getC_page();
                currentPage = retrofitEntity.getData().getPage();
                List<Commission> commissions = retrofitEntity.getData().getData();

                // Page 1, whether first load or refresh, replaces the records and is the only
                // reply that rewrites the sum line.
                if (currentPage == 1) {
                    adapter.setCommissions(commissions);

                    String total = "总提成：" + retrofitEntity.getData().getSum() + "元";
                    totalTextView.setText(total);
                    // The floating header is shown here only when page 1 holds at least one
                    // record. An empty first page leaves its visibility unchanged.
                    if (commissions.size() > 0) {
                        stickyHeaderView.setVisibility(View.VISIBLE);
                    }
                } else {
                    adapter.appendCommissions(commissions);
                }
            }

            // This runs for every reply to this method, even one with an error code, so the
            // Loading footer is cleared once an answer arrives.
            LoadingFooterHelper.setFooterState(recyclerView, LoadingFooter.LoadingState.Normal);
            if (refreshLayout != null) {
                refreshLayout.finishRefresh();
                isLoading = false;
            }
        }
    }

    @Override
    public void onError(ApiException e) {
        // 网络请求失败
        int errorCode = e.getCode();
        // Only codes 1, 2 and 6 show the retry footer; other codes put it back to Normal.
        if (errorCode == ApiException.HTTP_ERROR || errorCode == ApiException.NETWORD_ERROR || errorCode == ApiException.UNKOWNHOST_ERROR) {
            // This footer carries retryListener, so a tap re-sends the page that was just asked
            // for.
            LoadingFooterHelper.setFooterViewState(activity, recyclerView, 10, LoadingFooter.LoadingState.NetWorkError, retryListener);
        } else {
            LoadingFooterHelper.setFooterState(recyclerView, LoadingFooter.LoadingState.Normal);
        }
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            isLoading = false;
        }
    }
}
