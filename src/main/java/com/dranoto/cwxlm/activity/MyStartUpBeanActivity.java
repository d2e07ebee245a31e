/*
 * Lists the user's bean details page by page under a header of three balances. The paged list
 * comes from the base class with the cydmx fun, and showPage fills the adapter with each page. A
 * separate cxcyd request, sent once from onCreate, fills the header when its reply reaches
 * onOtherNext.
 */
package com.dranoto.cwxlm.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.dranoto.cwxlm.R;
import com.dranoto.cwxlm.activity.base.PagedListActivity;
import com.dranoto.cwxlm.adapter.BeanDetailAdapter;
import com.dranoto.cwxlm.application.MyApplication;
import com.dranoto.cwxlm.entity.api.ByTokenApi;
import com.dranoto.cwxlm.entity.resulte.BaseRetrofitEntity;
import com.dranoto.cwxlm.entity.resulte.MyBeanInfo;
import com.dranoto.cwxlm.entity.resulte.StartupBeanDt;
import com.dranoto.cwxlm.entity.resulte.SubBaseRetEntity;

import java.util.List;

/**
 * 我的创业豆: the user's balances (重消币, 抵用币, 爱心券) above the details of the beans received.
 */
public class MyStartUpBeanActivity extends PagedListActivity {
    private BeanDetailAdapter adapter;
    private ByTokenApi beanApi;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startList("cydmx");
        beanApi = new ByTokenApi("cxcyd");
        beanApi.setToken(((MyApplication) getApplication()).getToken());
        beanApi.setShowProgress(false);
        // Sent through the base class's requestManager; onOtherNext picks out its reply by method
        // name.
        requestManager.doHttpDeal(beanApi);
    }

    @Override
    protected void onOtherNext(String result, String method) {
        // Any other reply passed here is ignored.
        if (!method.equals(beanApi.getMothed())) {
            return;
        }
        BaseRetrofitEntity<MyBeanInfo> entity = JSONObject.parseObject(result, new TypeReference<BaseRetrofitEntity<MyBeanInfo>>() {
        });
        if (entity.getError() == 0) {
            MyBeanInfo beans = entity.getData();
            // The header is cleared first, so a repeated reply replaces the three rows instead of
            // adding more.
            header().removeAllViews();
            MyLovingHeartActivity.addRow(header(), R.string.label_cyd_z, beans.getUserCyd_z());
            MyLovingHeartActivity.addRow(header(), R.string.label_cyd_d, beans.getUserCyd_d());
            MyLovingHeartActivity.addRow(header(), R.string.label_cyd_p, beans.getUserCyd_p());
        }
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        // Kept in the field so showPage fills the same adapter that is returned here.
        return adapter = new BeanDetailAdapter(this);
    }

    @Override
    protected SubBaseRetEntity<?> showPage(String result) {
        BaseRetrofitEntity<SubBaseRetEntity<List<StartupBeanDt>>> entity = JSONObject.parseObject(result, new TypeReference<BaseRetrofitEntity<SubBaseRetEntity<List<StartupBeanDt>>>>() {
        });
        // A nonzero error returns null and leaves the list as it was.
        if (entity.getError() != 0) {
            return null;
        }
        // Page 1 replaces the list and later pages append to it; for example, page 2 adds its rows
        // below those of page 1.
        if (entity.getData().getPage() == 1) {
            adapter.setBeans(entity.getData().getData());
        } else {
            adapter.addBeans(entity.getData().getData());
        }
        // On success the page wrapper is returned, in place of the null from the error case.
        return entity.getData();
    }
}
