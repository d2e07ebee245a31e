/*
 * Shows a paged list of recommendation records fetched with the "tjjl_x" request, plus a floating
 * header over the list. One SimplePostApi and one mutable paramMap serve the first load,
 * pull-to-refresh, endless scroll and retry; only "page" changes. onNext records the server's page
 * and page count, replaces the list when page 1 comes back and appends otherwise, and those
 * numbers decide whether scrolling requests more or shows the end footer. On every scroll, the
 * floating header copies the content description of the row under the top of the list. It is
 * shifted upward when the row just below it carries the RecordAdapter.TAG_NEW_TIME tag, and reset
 * when that row carries TAG_SAME.
 */
package com.dranoto.cwxlm.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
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
import com.dranoto.cwxlm.adapter.RecordAdapter;
import com.dranoto.cwxlm.activity.base.BaseActivity;
import com.dranoto.cwxlm.application.MyApplication;
import com.dranoto.cwxlm.bean.RecordModel;
import com.dranoto.cwxlm.entity.api.SimplePostApi;
import com.dranoto.cwxlm.entity.resulte.BaseRetrofitEntity;
import com.dranoto.cwxlm.entity.resulte.SubBaseRetEntity;
import com.dranoto.cwxlm.util.LogUtil;
import com.dranoto.cwxlm.util.LoadingFooterHelper;
import com.dranoto.cwxlm.view.recyclerviews.EmptyRecyclerView;
import com.dranoto.cwxlm.weight.LoadingFooter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 推荐记录
 */

public class RecommendRecordActivity extends BaseActivity implements HttpOnNextListener{
    /**
     * Set when refresh or scroll sends a request and cleared in onNext or onError. While true,
     * onLoadNextPage sends nothing.
     */
    private boolean loading = false;
    /**
     * Both counters start at 0 and take page and c_page from each successful response; scrolling
     * compares them to decide whether more pages exist.
     */
    private int currentPage = 0;
    private int totalPages;
    /**
     * Used only for the footer helper calls; the request does not carry a page size.
     */
    private static final int PAGE_SIZE = 10;
    private LinearLayoutManager layoutManager;
    private EmptyRecyclerView recyclerView;
    private RecordAdapter adapter;
    private MaterialRefreshLayout refreshLayout;
    private HttpManager presenter;
    private SimplePostApi api;
    private Map<String, Object> paramMap;
    /**
     * A TextView laid over the top of the list. Its text, visibility and vertical offset are all
     * driven from onScrolled.
     */
    private TextView stickyHeader;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_record);
        // The token is read once and kept in paramMap, so every later request reuses it.
        String token = ((MyApplication) getApplication()).getToken();
        Toolbar toolbar= (Toolbar) findViewById(R.id.toolbar_recommend_record);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {  //监听返回事件
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        refreshLayout= findView(R.id.recommend_record_refresh);
        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(final MaterialRefreshLayout refreshLayout) {
                // While the footer shows Loading, a refresh is dropped and its indicator stopped
                // immediately, so a page-1 reload does not overlap a next-page load.
                if (LoadingFooter.LoadingState.Loading == LoadingFooterHelper.getFooterState(recyclerView)) {
                    RecommendRecordActivity.this.refreshLayout.finishRefresh();
                } else {
                    // paramMap is the map already set on api, so changing "page" here changes the
                    // next request directly.
                    paramMap.put("page",1);
                    presenter.doHttpDeal(api);
                    loading=true;
                }
            }
        });
        initRecyclerView();
        this.presenter=new HttpManager(this,this);
        api=new SimplePostApi();
        api.setFun("tjjl_x");
        paramMap=new HashMap<>();
        paramMap.put("token",token);
        paramMap.put("page",1);//首次进入
        api.setParamMap(paramMap);
        presenter.doHttpDeal(api);
        // This flag is switched off after the first request has been dispatched, so every later
        // refresh, scroll and retry request goes out with it off.
        api.setShowProgress(false);
    }

    /**
     * Attached to the network-error footer. It resends api with the page still stored in paramMap,
     * which is the one that failed.
     */
    private View.OnClickListener retryListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {  //显示加载更多...
            LoadingFooterHelper.setFooterViewState(RecommendRecordActivity.this, recyclerView, PAGE_SIZE, LoadingFooter.LoadingState.Loading, null);
            presenter.doHttpDeal(api);
        }
    };
    private void initRecyclerView() {
        recyclerView= findView(R.id.recyclerview_recommend_record);
        layoutManager=new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this,DividerItemDecoration.VERTICAL));
        adapter=new RecordAdapter(this);
        recyclerView.setAdapter(adapter);
        HeaderAndFooterRecyclerViewAdapter wrapper = new HeaderAndFooterRecyclerViewAdapter(adapter);
        // The header/footer wrapper replaces the adapter set just above and hosts the loading
        // footer; data is still pushed into the inner RecordAdapter.
        recyclerView.setAdapter(wrapper);
        View emptyView=findView(R.id.recommend_record_empty_view);
        recyclerView.setEmptyView(emptyView);

        stickyHeader=(TextView)findViewById(R.id.tv_sticky_header_view);
        recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadNextPage(View view) {
                super.onLoadNextPage(view);
                if (!loading) {
                    // Example: after page 4 of c_page 4, the bottom shows TheEnd. After page 1 of
                    // 4, it asks for page 2.
                    if (currentPage >= totalPages) {
                        LoadingFooterHelper.setFooterViewState(RecommendRecordActivity.this, recyclerView, PAGE_SIZE, LoadingFooter.LoadingState.TheEnd, null);
                    } else {
                        // The next page comes from the last server response, so a failed request
                        // leaves currentPage as it was and the same page is asked for again.
                        paramMap.put("page",currentPage + 1);
                        presenter.doHttpDeal(api);
                        loading=true;
                        LoadingFooterHelper.setFooterViewState(RecommendRecordActivity.this, recyclerView, PAGE_SIZE, LoadingFooter.LoadingState.Loading, null);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // canScrollVertically(-1) is false only when the list is at its very top. The
                // header is hidden there and shown once any scrolling has moved the list down.
                if (!recyclerView.canScrollVertically(-1)) {
                    stickyHeader.setVisibility(View.GONE);
                } else {
                    stickyHeader.setVisibility(View.VISIBLE);
                }
                // This first probe is at the header's horizontal middle, 5px below the list top.
                // If the row found there has a content description, that text becomes the header
                // label; otherwise the old label stays.
                View stickyInfoView = recyclerView.findChildViewUnder(stickyHeader.getMeasuredWidth() / 2, 5);
                if (stickyInfoView != null && stickyInfoView.getContentDescription() != null) {
                    stickyHeader.setText(String.valueOf(stickyInfoView.getContentDescription()));
                }
                // The second probe sits 1px below the header's bottom edge and finds the row about
                // to slide under the header.
                View transInfoView = recyclerView.findChildViewUnder(stickyHeader.getMeasuredWidth() / 2, stickyHeader
                        .getMeasuredHeight() + 1);
                if (transInfoView != null && transInfoView.getTag() != null) {
                    // The tag is cast straight to int, so any row with a non-null tag is expected
                    // to hold an Integer there.
                    int transViewStatus = (int) transInfoView.getTag();
                    // Example: header 40px tall, row top at 30 gives dealtY = -10, so the header
                    // moves up 10px as the row approaches it.
                    int dealtY = transInfoView.getTop() - stickyHeader.getMeasuredHeight();
                    // TAG_NEW_TIME pushes the sticky header up, TAG_SAME resets it
                    if (transViewStatus == RecordAdapter.TAG_NEW_TIME) {
                        // When the row's top reaches or passes the list top, the offset returns to
                        // 0. Rows with neither tag leave the current offset unchanged.
                        if (transInfoView.getTop() > 0) {
                            stickyHeader.setTranslationY(dealtY);
                        } else {
                            stickyHeader.setTranslationY(0);
                        }
                    } else if (transViewStatus == RecordAdapter.TAG_SAME) {
                        stickyHeader.setTranslationY(0);
                    }
                }
            }
        });
    }

    @Override
    public void onNext(String result, String method) {
        // The raw result is logged before the method check, so responses for other methods are
        // logged too.
        LogUtil.e("ssssss","推荐记录==="+result);
        // Responses tagged with another method are skipped, including the footer and refresh
        // cleanup.
        if(method.equals(api.getMothed())){
            BaseRetrofitEntity<SubBaseRetEntity<List<RecordModel>>> baseEntity= JSONObject.parseObject(result,
                    new TypeReference<BaseRetrofitEntity<SubBaseRetEntity<List<RecordModel>>>>(){});
            // A non-zero error leaves the list unchanged, but the footer reset and refresh end
            // below still run.
            if(baseEntity.getError()==0){
                totalPages=baseEntity.getData().getC_page();
                currentPage=baseEntity.getData().getPage();
                List<RecordModel> records=baseEntity.getData().getData();
                // The choice uses the page the server returned. Page 1, whether from the first
                // load or a refresh, replaces the list; later pages are added to it.
                if(currentPage==1){
                    adapter.setRecords(records);
                }else{
                    adapter.addRecords(records);
                }
            }
            // The footer returns to Normal after every handled response, whatever its error value.
            LoadingFooterHelper.setFooterState(recyclerView, LoadingFooter.LoadingState.Normal);
            if(refreshLayout!=null){
                refreshLayout.finishRefresh();
                // Clearing the flag lets the next scroll to the bottom send another request.
                loading=false;
            }
        }
    }

    @Override
    public void onError(ApiException e) {
        int code = e.getCode();
        // Connection-level failures (HTTP, network, unknown host) get a NetWorkError footer with
        // retryListener; any other error only restores the Normal footer.
        if (code == ApiException.HTTP_ERROR || code == ApiException.NETWORD_ERROR || code == ApiException.UNKOWNHOST_ERROR) {
            //显示错误提示和重试
            LoadingFooterHelper.setFooterViewState(this, recyclerView, PAGE_SIZE, LoadingFooter.LoadingState.NetWorkError, retryListener);
        } else {
            LoadingFooterHelper.setFooterState(recyclerView, LoadingFooter.LoadingState.Normal);
        }
        // The refresh indicator is stopped and loading cleared on failure too, so scrolling can
        // trigger a new attempt.
        if(refreshLayout!=null){
            refreshLayout.finishRefresh();
            loading=false;
        }
    }
}
