/*
 * Lists turnover rows through PagedListActivity. onCreate adds the single flag to the shared
 * params before startList sends page 1 of yyeList. showPage parses each answer into TurnoverInfo
 * rows for the adapter.
 */
package com.dranoto.cwxlm.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.dranoto.cwxlm.activity.base.PagedListActivity;
import com.dranoto.cwxlm.adapter.TurnoverAdapter;
import com.dranoto.cwxlm.entity.resulte.BaseRetrofitEntity;
import com.dranoto.cwxlm.entity.resulte.SubBaseRetEntity;
import com.dranoto.cwxlm.entity.resulte.TurnoverInfo;

import java.util.List;

/**
 * 商家营业额: each day's turnover of the stores of the user's team; with the extra isSingle, of the
 * stores the user signed alone.
 */
public class StoreTurnoverActivity extends PagedListActivity {
    private TurnoverAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must be in params before startList, which sends the first request. The flag goes as
        // 1 or 0, and is 0 when the extra is missing.
        params.put("single", getIntent().getBooleanExtra("isSingle", false) ? 1 : 0);
        startList("yyeList");
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        // The adapter is also kept in a field because showPage needs it. The base class wraps it
        // before the list shows it.
        return adapter = new TurnoverAdapter();
    }

    @Override
    protected SubBaseRetEntity<?> showPage(String result) {
        BaseRetrofitEntity<SubBaseRetEntity<List<TurnoverInfo>>> entity = JSONObject.parseObject(result, new TypeReference<BaseRetrofitEntity<SubBaseRetEntity<List<TurnoverInfo>>>>() {
        });
        // Returning null keeps the base class's page counters as they were.
        if (entity.getError() != 0) {
            return null;
        }
        // Page 1, from the first load or a pull to refresh, replaces the rows; any other page
        // appends them.
        if (entity.getData().getPage() == 1) {
            adapter.setTurnovers(entity.getData().getData());
        } else {
            adapter.addTurnovers(entity.getData().getData());
        }
        return entity.getData();
    }
}
