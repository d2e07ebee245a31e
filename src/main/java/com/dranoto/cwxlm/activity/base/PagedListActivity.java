/*
 * Runs one paged list for its subclasses. A subclass fills params, calls startList with a fun, and
 * supplies createAdapter and showPage. Every list request reuses the single listApi, whose field
 * map is the shared params, so page loads, pull to refresh and retry differ only in the page value
 * put there before sending. onNext routes answers to other requests to onOtherNext, lets showPage
 * render the list's own answers and records the page counters. onError decides whether a retry
 * footer appears, and isRefreshing together with the footer state keeps scroll loads from
 * overlapping a refresh or another load.
 */
package com.dranoto.cwxlm.activity.base;

import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.cundong.recyclerview.EndlessRecyclerOnScrollListener;
import com.cundong.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.dranoto.cwxlm.R;
import com.dranoto.cwxlm.application.MyApplication;
import com.dranoto.cwxlm.entity.api.SimplePostApi;
import com.dranoto.cwxlm.entity.resulte.SubBaseRetEntity;
import com.dranoto.cwxlm.util.LoadingFooterHelper;
import com.dranoto.cwxlm.view.recyclerviews.EmptyRecyclerView;
import com.dranoto.cwxlm.weight.LoadingFooter;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.exception.ApiException;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.http.HttpManager;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;

import java.util.HashMap;
import java.util.Map;

/**
 * A screen of one paged list, titled by its label, as the record screens page theirs: page 1 first,
 * the next page when the last row comes into view, pull to reload, a retry footer after a network
 * error. A summary can sit above the list in paged_header.
 */
public abstract class PagedListActivity extends BaseActivity implements HttpOnNextListener {
    /**
     * Passed only to the footer helper; no request carries it.
     */
    private static final int PAGE_SIZE = 10;
    protected HttpManager requestManager;
    /**
     * Shared with listApi by reference. Subclasses add their keys before startList, which then
     * writes token and page over any keys of the same name.
     */
    protected final Map<String, Object> params = new HashMap<>();
    private SimplePostApi listApi;
    private MaterialRefreshLayout refreshLayout;
    private EmptyRecyclerView recyclerView;
    /**
     * True from a pull to refresh until its answer or error arrives. While it is true, scroll
     * loads are ignored and network errors show no footer.
     */
    private boolean isRefreshing = false;
    /**
     * Both counters come from the last accepted answer: totalPages from c_page, currentPage from
     * page. Both start at 0, so scrolling to the end before any answer can show the end footer.
     */
    private int totalPages;
    private int currentPage = 0;

    /**
     * Resends listApi with params unchanged, so the page that failed is asked for again. The
     * footer is set back to loading first.
     */
    private final View.OnClickListener retryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            LoadingFooterHelper.setFooterViewState(PagedListActivity.this, recyclerView, PAGE_SIZE, LoadingFooter.LoadingState.Loading, null);
            requestManager.doHttpDeal(listApi);
        }
    };

    /** The list's adapter; showPage fills it. */
    protected abstract RecyclerView.Adapter createAdapter();

    /** Puts an answer's rows in the list (page 1 replaces, later pages append); null when refused. */
    protected abstract SubBaseRetEntity<?> showPage(String result);

    /** Answers to the screen's other requests. */
    protected void onOtherNext(String result, String method) {
    }

    /**
     * The layout's header container for a summary above the list; it can be found only after
     * startList has set the layout.
     */
    protected ViewGroup header() {
        return findView(R.id.paged_header);
    }

    /** Sets the screen up and asks page 1 of the fun, with the token and the screen's params. */
    protected void startList(String fun) {
        // The layout is set here rather than in onCreate, so any code that needs views must run
        // after startList.
        setContentView(R.layout.activity_paged_list);
        Toolbar toolbar = findView(R.id.toolbar_paged_list);
        // The title comes from the activity's label.
        toolbar.setTitle(getTitle());
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        recyclerView = findView(R.id.recyclerview_paged);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        // The adapter is wrapped so the footer helper can add its loading footer below the rows.
        recyclerView.setAdapter(new HeaderAndFooterRecyclerViewAdapter(createAdapter()));
        recyclerView.setEmptyView(findView(R.id.paged_empty_view));
        recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadNextPage(View view) {
                super.onLoadNextPage(view);
                // Skips while a refresh runs or a page is already loading, so the same page is not
                // asked for twice.
                if (isRefreshing || LoadingFooterHelper.getFooterState(recyclerView) == LoadingFooter.LoadingState.Loading) {
                    return;
                }
                // With c_page 3, page 3 is asked for after page 2. After page 3 the end footer
                // shows and nothing is sent.
                if (currentPage >= totalPages) {
                    LoadingFooterHelper.setFooterViewState(PagedListActivity.this, recyclerView, PAGE_SIZE, LoadingFooter.LoadingState.TheEnd, null);
                } else {
                    // The page is set in the shared map before sending, since listApi reads it
                    // from there.
                    params.put("page", currentPage + 1);
                    requestManager.doHttpDeal(listApi);
                    LoadingFooterHelper.setFooterViewState(PagedListActivity.this, recyclerView, PAGE_SIZE, LoadingFooter.LoadingState.Loading, null);
                }
            }
        });
        refreshLayout = findView(R.id.paged_refresh);
        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Asks for page 1 again, which the subclass treats as a replace. The flag holds
                // off scroll loads until onNext or onError clears it.
                isRefreshing = true;
                params.put("page", 1);
                requestManager.doHttpDeal(listApi);
            }
        });

        requestManager = new HttpManager(this, this);
        listApi = new SimplePostApi();
        listApi.setFun(fun);
        // The token is read once here and stays in the map for every later page.
        params.put("token", ((MyApplication) getApplication()).getToken());
        params.put("page", 1);
        listApi.setParamMap(params);
        requestManager.doHttpDeal(listApi);
        // Turned off after the first send, so later page, refresh and retry sends go with the flag
        // off.
        listApi.setShowProgress(false);
    }

    @Override
    public void onNext(String result, String method) {
        // Answers are told apart by the method key, which is the fun's path. An answer to any
        // other request sent through requestManager goes to onOtherNext.
        if (!method.equals(listApi.getMothed())) {
            onOtherNext(result, method);
            return;
        }
        SubBaseRetEntity<?> page = showPage(result);
        // A null page, meaning the subclass refused the answer, keeps the old counters. The footer
        // and refresh state are still reset below.
        if (page != null) {
            totalPages = page.getC_page();
            currentPage = page.getPage();
        }
        // This reset happens for every list answer, so the next scroll can load again.
        LoadingFooterHelper.setFooterState(recyclerView, LoadingFooter.LoadingState.Normal);
        isRefreshing = false;
        refreshLayout.finishRefresh();
    }

    @Override
    public void onError(ApiException error) {
        int code = error.getCode();
        // Only HTTP, network and unknown-host failures during a scroll or the first load get the
        // retry footer. A failed refresh, or any other error code, just ends the refresh.
        if (!isRefreshing && (code == ApiException.HTTP_ERROR || code == ApiException.NETWORD_ERROR || code == ApiException.UNKOWNHOST_ERROR)) {
            LoadingFooterHelper.setFooterViewState(this, recyclerView, PAGE_SIZE, LoadingFooter.LoadingState.NetWorkError, retryListener);
        }
        isRefreshing = false;
        refreshLayout.finishRefresh();
    }
}
