/*
 * Shows the user's heart and frozen balances as label and value rows. onCreate sets up the back
 * arrow and the details link, then sends one token request. onNext parses the reply into a
 * LovingHeartInfo and, on error 0, adds nine rows to the summary group through addRow, which
 * MyStartUpBeanActivity also calls. A reply with another error adds nothing, and a failed request
 * only shows a toast.
 */
package com.dranoto.cwxlm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.dranoto.cwxlm.R;
import com.dranoto.cwxlm.activity.base.BaseActivity;
import com.dranoto.cwxlm.application.MyApplication;
import com.dranoto.cwxlm.entity.api.ByTokenApi;
import com.dranoto.cwxlm.entity.resulte.BaseRetrofitEntity;
import com.dranoto.cwxlm.entity.resulte.LovingHeartInfo;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.exception.ApiException;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.http.HttpManager;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;

/**
 * 我的爱心: the user's hearts of the 10% and 20% series (waiting and stimulated) and the frozen
 * balances, with the way into the heart details.
 */
public class MyLovingHeartActivity extends BaseActivity implements HttpOnNextListener {

    /** Adds a "label: value" row to the group. */
    public static void addRow(ViewGroup group, int label, Object value) {
        // Inflated with no parent, so the root layout params in the row layout are not applied;
        // addView gives the row the group's defaults. The label must be a string resource id,
        // because setText(int) reads it as one.
        View row = View.inflate(group.getContext(), R.layout.layout_label_value_row, null);
        ((TextView) row.findViewById(R.id.tv_row_label)).setText(label);
        ((TextView) row.findViewById(R.id.tv_row_value)).setText(String.valueOf(value));
        group.addView(row);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_loving_heart);
        Toolbar toolbar = findView(R.id.toolbar_my_loving_heart);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findView(R.id.tv_loving_heart_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyLovingHeartActivity.this, LovingHeartDetailActivity.class));
            }
        });
        ByTokenApi heartApi = new ByTokenApi("wdax");
        heartApi.setToken(((MyApplication) getApplication()).getToken());
        // The manager is not kept in a field, but its replies still reach this activity as the
        // listener passed here.
        new HttpManager(this, this).doHttpDeal(heartApi);
    }

    @Override
    public void onNext(String result, String method) {
        BaseRetrofitEntity<LovingHeartInfo> entity = JSONObject.parseObject(result, new TypeReference<BaseRetrofitEntity<LovingHeartInfo>>() {
        });
        // Rows are added without clearing the group. onCreate sends the request only once, so a
        // single set of nine rows appears.
        if (entity.getError() == 0) {
            LovingHeartInfo heart = entity.getData();
            ViewGroup summary = findView(R.id.ll_loving_heart_summary);
            addRow(summary, R.string.label_aixin_10, heart.getUserAixin_10());
            // The waiting and stimulated labels are reused for both the 10% and 20% series; the
            // series row above each pair tells them apart.
            addRow(summary, R.string.label_aixin_w, heart.getUserAixin_10_w());
            addRow(summary, R.string.label_aixin_c, heart.getUserAixin_10_c());
            addRow(summary, R.string.label_aixin_20, heart.getUserAixin_20());
            addRow(summary, R.string.label_aixin_w, heart.getUserAixin_20_w());
            addRow(summary, R.string.label_aixin_c, heart.getUserAixin_20_c());
            addRow(summary, R.string.label_cyd_p_c, heart.getUserCyd_p_c());
            addRow(summary, R.string.label_cyd_d_c, heart.getUserCyd_d_c());
            addRow(summary, R.string.label_cyd_zcjl, heart.getUserCyd_zcjl());
        }
    }

    @Override
    public void onError(ApiException e) {
        Toast.makeText(this, e.getDisplayMessage(), Toast.LENGTH_SHORT).show();
    }
}
