/*
 * Lists cities fetched from the server and returns the tapped one to the caller. onCreate sets up
 * an empty list and starts the cityList request. onNext keeps the returned array and adds each
 * name to the adapter in the same order, so list positions match array indexes, which onItemClick
 * relies on. Request errors are shown only as a toast.
 */
package com.dranoto.cwxlm.view.citypicker;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dranoto.cwxlm.R;
import com.dranoto.cwxlm.activity.base.BaseActivity;
import com.dranoto.cwxlm.entity.api.FunOnlyApi;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.exception.ApiException;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.http.HttpManager;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;

/**
 * 选择城市: the cities the server has stores in; the picked one goes back with its id, name and
 * coordinates.
 */
public class CityPickerActivity extends BaseActivity implements HttpOnNextListener, AdapterView.OnItemClickListener {
    /**
     * Replaced by the server's data array when the reply succeeds; adapter rows mirror it index
     * for index.
     */
    private JSONArray cities = new JSONArray();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_picker);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_city_picker);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ListView list = findView(R.id.lv_city_picker);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        new HttpManager(this, this).doHttpDeal(new FunOnlyApi("cityList"));
    }

    @Override
    public void onNext(String result, String method) {
        JSONObject resultJson = JSONObject.parseObject(result);
        // Only error 0 fills the list; any other code leaves it empty with no message.
        if (resultJson.getIntValue("error") == 0) {
            cities = resultJson.getJSONArray("data");
            for (int i = 0; i < cities.size(); i++) {
                adapter.add(cities.getJSONObject(i).getString("name"));
            }
        }
    }

    @Override
    public void onError(ApiException e) {
        Toast.makeText(this, e.getDisplayMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes cities directly, which holds because rows were added in array
        // order.
        JSONObject city = cities.getJSONObject(position);
        Intent data = new Intent();
        // Extras for the caller: the id as a long, the name, and the latitude and longitude as
        // doubles; fastjson's getXxxValue returns 0 for a missing field.
        data.putExtra("picked_city_id", city.getLongValue("id"));
        data.putExtra("picked_city", city.getString("name"));
        data.putExtra("loc_city_lat", city.getDoubleValue("lat"));
        data.putExtra("loc_city_lng", city.getDoubleValue("lng"));
        // Leaving through the toolbar or the back button sets no result, so only a tap returns
        // RESULT_OK.
        setResult(RESULT_OK, data);
        finish();
    }
}
