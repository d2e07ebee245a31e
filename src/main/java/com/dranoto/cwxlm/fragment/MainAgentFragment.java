/*
 * Builds a pull-to-refresh, paged list of agents from the getWdYwy call, with a header that shows
 * the total count. onCreateView hides the title bar when the TITLE_VISIBILITY argument is true,
 * builds the list through initRecyclerView and initTotalText, and requests page 1 with the token.
 * Refresh, scroll paging and the retry footer share one SimplePostApi and params map and change
 * only the page value. Refresh and paging both check whether the footer is in its Loading state,
 * so a new request does not start while a page load is pending.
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

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.cundong.recyclerview.EndlessRecyclerOnScrollListener;
import com.cundong.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.cundong.recyclerview.RecyclerViewUtils;
import com.dranoto.cwxlm.R;
import com.dranoto.cwxlm.adapter.AgentAdapter;
import com.dranoto.cwxlm.application.MyApplication;
import com.dranoto.cwxlm.entity.api.SimplePostApi;
import com.dranoto.cwxlm.entity.resulte.Agent;
import com.dranoto.cwxlm.entity.resulte.BaseRetrofitEntity;
import com.dranoto.cwxlm.entity.resulte.SubBaseRetEntity;
import com.dranoto.cwxlm.util.LoadingFooterHelper;
import com.dranoto.cwxlm.util.LogUtil;
import com.dranoto.cwxlm.view.adlibrary.util.DensityUtil;
import com.dranoto.cwxlm.view.recyclerviews.EmptyRecyclerView;
import com.dranoto.cwxlm.weight.LoadingFooter;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainAgentFragment extends Fragment implements HttpOnNextListener {
    /**
     * Argument key. A true value hides the title layout, and a missing bundle or a false value
     * leaves it shown.
     */
    public static final String TITLE_VISIBILITY = "title_visibility";
    /**
     * Footer type used for the TheEnd and Loading states when paging. The error and retry paths
     * pass 10 instead.
     */
    private static final int AGENT_FOOTER_TYPE = 6;

    /**
     * Page count from the last successful reply. The scroll listener stops paging once currentPage
     * reaches it.
     */
    private int totalPages;
    private int currentPage = 0;
    /**
     * Set when a refresh request is sent, and it blocks scroll paging until onNext or onError
     * clears it.
     */
    private boolean isRefreshing = false;

    private Activity activity;
    private AutoRelativeLayout titleLayout;
    private MaterialRefreshLayout refreshLayout;
    private EmptyRecyclerView recyclerView;
    private AgentAdapter adapter;
    private HeaderAndFooterRecyclerViewAdapter wrapperAdapter;
    private TextView totalText;

    private HttpManager request;
    private SimplePostApi api;
    private Map<String, Object> params;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_agent, container, false);
        activity = getActivity();
        String token = ((MyApplication) this.activity.getApplication()).getToken();
        titleLayout = (AutoRelativeLayout) view.findViewById(R.id.rl_agent_title);
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.getBoolean(TITLE_VISIBILITY)) {
                titleLayout.setVisibility(View.GONE);
            }
        }
        refreshLayout = (MaterialRefreshLayout) view.findViewById(R.id.refresh_agent);
        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // If a page load is still pending, the pull is ended at once and no reload is
                // sent.
                if (LoadingFooter.LoadingState.Loading == LoadingFooterHelper.getFooterState(recyclerView)) {
                    refreshLayout.finishRefresh();
                } else {
                    params.put("page", 1);
                    request.doHttpDeal(api);
                    isRefreshing = true;
                }
            }
        });

        initRecyclerView(view);

        // The host activity must be an RxAppCompatActivity, or the cast throws.
        request = new HttpManager(this, (RxAppCompatActivity) this.activity);
        api = new SimplePostApi();
        api.setFun("getWdYwy");
        params = new HashMap<>();
        params.put("token", token);
        params.put("page", 1);
        api.setParamMap(params);
        request.doHttpDeal(api);
        return view;
    }

    private void initRecyclerView(View view) {
        recyclerView = (EmptyRecyclerView) view.findViewById(R.id.recyclerView_agent);
        adapter = new AgentAdapter();
        // Wrapped so that the count header and the loading footer can sit around the agent rows.
        wrapperAdapter = new HeaderAndFooterRecyclerViewAdapter(adapter);
        recyclerView.setAdapter(wrapperAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.activity));
        recyclerView.addItemDecoration(new DividerItemDecoration(this.activity, DividerItemDecoration.VERTICAL));

        View emptyView = view.findViewById(R.id.agent_empty_view);
        // The empty view starts hidden before it is registered with the list.
        emptyView.setVisibility(View.GONE);

        recyclerView.setEmptyView(emptyView);
        recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadNextPage(View view) {
                super.onLoadNextPage(view);
                // No paging while a refresh or a page load is in flight, since both write the page
                // value into the same params map.
                if (!isRefreshing && LoadingFooter.LoadingState.Loading != LoadingFooterHelper.getFooterState(recyclerView)) {
                    // Example: after page 4 of 4, TheEnd is shown. After page 2 of 4, page 3 is
                    // requested and the footer switches to Loading, which blocks further paging
                    // until a reply or error arrives.
                    if (currentPage >= totalPages) {
                        LoadingFooterHelper.setFooterViewState(activity, recyclerView, AGENT_FOOTER_TYPE, LoadingFooter.LoadingState.TheEnd, null);
                    } else {
                        params.put("page", currentPage + 1);
                        request.doHttpDeal(api);
                        LoadingFooterHelper.setFooterViewState(activity, recyclerView, AGENT_FOOTER_TYPE, LoadingFooter.LoadingState.Loading, null);
                    }
                }
            }
        });
        // Called only after recyclerView is assigned, because initTotalText attaches its header to
        // that list.
        initTotalText();
    }

    private void initTotalText() {
        // The header is 36dp tall, converted to pixels by DensityUtil.dip2px.
        int footerHeight = DensityUtil.dip2px(activity, 36);
        totalText = new TextView(activity);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, footerHeight);
        totalText.setLayoutParams(params);
        totalText.setGravity(Gravity.CENTER_VERTICAL);
        totalText.setTextColor(Color.RED);
        totalText.setPadding(36, 0, 0, 0);
        totalText.setText("业务员合计：");
        RecyclerViewUtils.setHeaderView(recyclerView, totalText);
    }

    @Override
    public void onNext(String result, String method) {
        // Only replies whose method name matches this api are handled.
        if (method.equals(api.getMothed())) {
            LogUtil.e("ssssss", "我的业务员===" + result);
            BaseRetrofitEntity<SubBaseRetEntity<List<Agent>>> entity = JSONObject.parseObject(result, new TypeReference<BaseRetrofitEntity<SubBaseRetEntity<List<Agent>>>>() {
            });
            // A nonzero error leaves the rows, counters and header unchanged, but the footer and
            // the refresh indicator are still reset below.
            if (entity.getError() == 0) {
                totalPages = entity.getData().getC_page();
                currentPage = entity.getData().getPage();
                // The total shown in the header comes from the reply, not from the number of rows
                // loaded so far.
                int count = entity.getData().getCount();
                List<Agent> newAgents = entity.getData().getData();

                // Page 1 (first load or refresh) replaces the rows, and later pages are appended.
                if (currentPage == 1) {
                    adapter.setAgents(newAgents);
                } else {
                    adapter.addAgents(newAgents);
                }

                totalText.setText("业务员合计：" + count + "人");
            }
            // Resetting the footer to Normal here is what lets the paging and refresh guards allow
            // the next request.
            LoadingFooterHelper.setFooterState(recyclerView, LoadingFooter.LoadingState.Normal);
            if (refreshLayout != null) {
                isRefreshing = false;
                refreshLayout.finishRefresh();
            }
        }
    }

    @Override
    public void onError(ApiException e) {
        int code = e.getCode();
        // There is no isRefreshing check here, so network-type failures show the retry footer even
        // when they follow a pull-to-refresh.
        if (code == ApiException.HTTP_ERROR || code == ApiException.NETWORD_ERROR || code == ApiException.UNKOWNHOST_ERROR) {
            LoadingFooterHelper.setFooterViewState(activity, recyclerView, 10, LoadingFooter.LoadingState.NetWorkError, retryListener);
        } else {
            // Other errors reset the footer to Normal so that it does not stay in Loading and
            // block paging and refresh.
            LoadingFooterHelper.setFooterState(recyclerView, LoadingFooter.LoadingState.Normal);
        }
        // Clears isRefreshing on every error, so scroll paging is allowed again.
        if (refreshLayout != null) {
            isRefreshing = false;
            refreshLayout.finishRefresh();
        }
    }

    /**
     * Resends the current params, so the page that failed is requested again. The footer goes back
     * to Loading, which blocks paging until the reply or error arrives.
     */
    private View.OnClickListener retryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            LoadingFooterHelper.setFooterViewState(activity, recyclerView, 10, LoadingFooter.LoadingState.Loading, null);
            request.doHttpDeal(api);
        }
    };

}
