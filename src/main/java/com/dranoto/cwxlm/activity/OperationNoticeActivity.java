/*
 * Shows the operation notices as a paged list from the Yytz fun, built on the paged list base
 * class. showPage parses each page into NoticeModel items. It replaces the adapter's list on page
 * 1 and appends to it on later pages.
 */
package com.dranoto.cwxlm.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.dranoto.cwxlm.activity.base.PagedListActivity;
import com.dranoto.cwxlm.adapter.NoticeAdapter;
import com.dranoto.cwxlm.entity.resulte.BaseRetrofitEntity;
import com.dranoto.cwxlm.entity.resulte.NoticeModel;
import com.dranoto.cwxlm.entity.resulte.SubBaseRetEntity;

import java.util.List;

/**
 * 运营通知: the operation notices, newest first, each with its title, time and content.
 */
public class OperationNoticeActivity extends PagedListActivity {
    private NoticeAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startList("Yytz");
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        // Kept in the field so showPage fills the adapter returned here.
        return adapter = new NoticeAdapter(this);
    }

    @Override
    protected SubBaseRetEntity<?> showPage(String result) {
        BaseRetrofitEntity<SubBaseRetEntity<List<NoticeModel>>> entity = JSONObject.parseObject(result, new TypeReference<BaseRetrofitEntity<SubBaseRetEntity<List<NoticeModel>>>>() {
        });
        // A nonzero error returns null, and the adapter keeps the notices it already has.
        if (entity.getError() != 0) {
            return null;
        }
        // Page 1 starts the list over; any later page number adds below the notices already shown.
        if (entity.getData().getPage() == 1) {
            adapter.setNotices(entity.getData().getData());
        } else {
            adapter.appendNotices(entity.getData().getData());
        }
        return entity.getData();
    }
}
