/*
 * Shows a paged list of received donation records fetched with the "huozengList" request. One
 * SimplePostApi and one mutable paramMap are shared by the first load, pull-to-refresh, endless
 * scroll and the retry footer; only the "page" entry changes between them. onNext stores the page
 * number and page count from the server, replaces the list when the server reports page 1 and
 * appends otherwise. Those stored numbers decide whether the next scroll to the bottom asks for
 * another page or shows the end footer. The loading flag is set when refresh or scroll sends a
 * request and cleared when a response or error arrives.
 */
package com.dranoto.cwxlm.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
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
import com.dranoto.cwxlm.adapter.DonationRecordAdapter2;
import com.dranoto.cwxlm.activity.base.BaseActivity;
import com.dranoto.cwxlm.application.MyApplication;
import com.dranoto.cwxlm.entity.api.SimplePostApi;
import com.dranoto.cwxlm.entity.resulte.BaseRetrofitEntity;
import com.dranoto.cwxlm.entity.resulte.DonationRecord;
import com.dranoto.cwxlm.entity.resulte.SubBaseRetEntity;
import com.dranoto.cwxlm.util.LogUtil;
import com.dranoto.cwxlm.util.LoadingFooterHelper;
import com.dranoto.cwxlm.view.recyclerviews.EmptyRecyclerView;
import com.dranoto.cwxlm.weight.LoadingFooter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 获赠记录
 */

public class RecipientRecordActivity extends BaseActivity implements HttpOnNextListener {
    /**
     * While true, onLoadNextPage sends nothing, so a second page request is not issued while one
     * sent from refresh or scroll is still pending.
     */
    private boolean loading = false;
    /**
     * Both counters start at 0 and are overwritten by page and c_page of each successful response.
     * currentPage is therefore the last page the server returned, not the last one requested.
     */
    private int currentPage = 0;
    private int totalPages;
    /**
     * Used only for the footer helper calls; the request itself does not send a page size.
     */
    private static final int PAGE_SIZE = 10;
    private LinearLayoutManager layoutManager;
    private EmptyRecyclerView recyclerView;
    private DonationRecordAdapter2 adapter;
    private MaterialRefreshLayout refreshLayout;
    private HttpManager  presenter;
    private SimplePostApi api;
    private Map<String, Object> paramMap;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_donation_record);
        // The token is read once and stored in paramMap, so every later request reuses this value.
        String token = ((MyApplication) getApplication()).getToken();
        Toolbar toolbar= (Toolbar) findViewById(R.id.toolbar_donation_record);
        TextView title= (TextView) findViewById(R.id.tv_title_toolbar);
        title.setText("获赠记录");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {  //监听返回事件
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        refreshLayout= findView(R.id.donation_record_refresh);
        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(final MaterialRefreshLayout refreshLayout) {
                // If a next-page load is showing in the footer, the refresh is dropped and its
                // indicator stopped at once, so a page-1 reload does not overlap a page-N load.
                if (LoadingFooter.LoadingState.Loading == LoadingFooterHelper.getFooterState(recyclerView)) {
                    RecipientRecordActivity.this.refreshLayout.finishRefresh();
                } else {
                    // paramMap is the same map handed to api in onCreate, so changing "page" here
                    // changes the next request without calling setParamMap again.
                    paramMap.put("page",1);
                    presenter.doHttpDeal(api);
                    loading=true;
                }
            }
        });
        // The scroll listener installed here reads presenter and api only when it fires, so
        // creating them after this call works.
        initRecyclerView();
        this.presenter=new HttpManager(this,this);
        api=new SimplePostApi();
        api.setFun("huozengList");
        paramMap=new HashMap<>();
        paramMap.put("token",token);
        paramMap.put("page",1);
        api.setParamMap(paramMap);
        presenter.doHttpDeal(api);
        // This flag is switched off after the first request has been dispatched, so every later
        // refresh, scroll and retry request goes out with it off.
        api.setShowProgress(false);
    }
    private void initRecyclerView() {
        recyclerView= findView(R.id.recyclerview_donation_record);
        layoutManager=new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        adapter=new DonationRecordAdapter2(this);
        recyclerView.setAdapter(adapter);
        HeaderAndFooterRecyclerViewAdapter wrapper = new HeaderAndFooterRecyclerViewAdapter(adapter);
        // The wrapper replaces the plain adapter set just above. The recycler displays through the
        // header/footer wrapper, which hosts the loading footer, while onNext still pushes data
        // into the inner adapter.
        recyclerView.setAdapter(wrapper);
        View emptyView=findView(R.id.donation_record_empty_view);
        recyclerView.setEmptyView(emptyView);

        recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadNextPage(View view) {
                super.onLoadNextPage(view);
                if (!loading) {
                    // Example: after a response with page 3 and c_page 3, scrolling to the bottom
                    // only shows the TheEnd footer. After page 2 of 3, it requests page 3.
                    if (currentPage >= totalPages) {
                        LoadingFooterHelper.setFooterViewState(RecipientRecordActivity.this, recyclerView, PAGE_SIZE, LoadingFooter.LoadingState.TheEnd, null);
                    } else {
                        // The next page is derived from the server's last page, not kept as a
                        // local counter. If this request fails, currentPage is unchanged and the
                        // retry asks for the same page again.
                        paramMap.put("page",currentPage + 1);
                        presenter.doHttpDeal(api);
                        loading=true;
                        LoadingFooterHelper.setFooterViewState(RecipientRecordActivity.this, recyclerView, PAGE_SIZE, LoadingFooter.LoadingState.Loading, null);
                    }
                }
            }
        });
    }

    /**
     * Attached to the network-error footer. It resends api with whatever page paramMap holds,
     * which is the page that just failed.
     */
    private View.OnClickListener retryListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {  //显示加载更多...
            LoadingFooterHelper.setFooterViewState(RecipientRecordActivity.this, recyclerView, PAGE_SIZE, LoadingFooter.LoadingState.Loading, null);
            presenter.doHttpDeal(api);
        }
    };
    @Override
    public void onNext(String result, String method) {
        // Responses tagged with another method are ignored entirely, including the footer and
        // refresh cleanup below.
        if(method.equals(api.getMothed())){
            LogUtil.e("ssssss","我的获赠记录=="+result);
            BaseRetrofitEntity<SubBaseRetEntity<List<DonationRecord>>> baseEntity= JSONObject.parseObject(result,
                    new TypeReference<BaseRetrofitEntity<SubBaseRetEntity<List<DonationRecord>>>>(){});
            // A non-zero error leaves the list untouched, but the footer reset and refresh end
            // below still run.
            if(baseEntity.getError()==0){
                totalPages=baseEntity.getData().getC_page();
                currentPage=baseEntity.getData().getPage();
                List<DonationRecord> records=baseEntity.getData().getData();
                // The choice uses the page reported by the server. A refresh returns page 1 and
                // replaces the whole list; any later page is appended.
                if(currentPage==1){
                    adapter.setRecords(records);
                }else{
                    adapter.appendRecords(records);
                }
            }
            // The footer returns to Normal after every handled response, whether or not the server
            // reported an error.
            LoadingFooterHelper.setFooterState(recyclerView, LoadingFooter.LoadingState.Normal);
            if(refreshLayout!=null){
                refreshLayout.finishRefresh();
                // Clearing the flag here lets the next scroll to the bottom request another page.
                loading=false;
            }

        }
    }

    @Override
    public void onError(ApiException e) {
        int code = e.getCode();
        // Connection-level failures (HTTP, network, unknown host) show a NetWorkError footer wired
        // to retryListener; every other error just restores the Normal footer.
        if (code == ApiException.HTTP_ERROR || code == ApiException.NETWORD_ERROR || code == ApiException.UNKOWNHOST_ERROR) {
            //显示错误提示和重试
            LoadingFooterHelper.setFooterViewState(this, recyclerView, PAGE_SIZE, LoadingFooter.LoadingState.NetWorkError, retryListener);
        } else {
            LoadingFooterHelper.setFooterState(recyclerView, LoadingFooter.LoadingState.Normal);
        }
        // As in onNext, the refresh indicator is stopped and loading cleared, so scrolling can try
        // again after a failure.
        if(refreshLayout!=null){
            refreshLayout.finishRefresh();
            loading=false;
        }
    }
}
