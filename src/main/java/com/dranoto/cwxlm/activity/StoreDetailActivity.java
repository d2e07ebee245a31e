/*
 * Shows one store. onCreate reads the distance extra, builds a three-column product grid and posts
 * shopDetail with the Store_Id extra as id. The answer lands in onNext, which fills in the name,
 * address and rating and gives the grid full image addresses. A failed request or a nonzero error
 * code ends in a toast. The activity is the listener for its own single request, so onNext has
 * only that answer to handle.
 */
package com.dranoto.cwxlm.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dranoto.cwxlm.R;
import com.dranoto.cwxlm.activity.base.BaseActivity;
import com.dranoto.cwxlm.adapter.StoreProductAdapter;
import com.dranoto.cwxlm.entity.api.SimplePostApi;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.exception.ApiException;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.http.HttpManager;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 商家详情: the store of the extra Store_Id (name, address, score, and the extra distance) with its
 * product images.
 */
public class StoreDetailActivity extends BaseActivity implements HttpOnNextListener {
    /**
     * Prefix joined to each entry of the answer's products array to make an image address.
     */
    private static final String IMAGE_URL = "https://www.storefront.example/public/upload/images/";
    private SimplePostApi detailApi;
    private StoreProductAdapter productAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_detail);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_store_detail);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // A missing extra reads as 0, which hides the distance line. A distance of 1.5 shows as
        // 1.5km, and 2 shows as 2.0km because a double keeps its decimal when joined to text.
        double distance = getIntent().getDoubleExtra("distance", 0);
        TextView distanceText = findView(R.id.tv_store_detail_distance);
        distanceText.setVisibility(distance == 0.0 ? View.GONE : View.VISIBLE);
        distanceText.setText(distance + "km");

        RecyclerView products = findView(R.id.recyclerview_store_products);
        products.setLayoutManager(new GridLayoutManager(this, 3));
        productAdapter = new StoreProductAdapter(this, ImageLoader.getInstance());
        products.setAdapter(productAdapter);

        // The map holds only id, so no token goes with this request.
        detailApi = new SimplePostApi();
        detailApi.setFun("shopDetail");
        Map<String, Object> params = new HashMap<>();
        params.put("id", getIntent().getStringExtra("Store_Id"));
        detailApi.setParamMap(params);
        new HttpManager(this, this).doHttpDeal(detailApi);
    }

    @Override
    public void onNext(String result, String method) {
        JSONObject resultJson = JSONObject.parseObject(result);
        // Any nonzero error stops here with the server's info text, and the views keep what the
        // layout gave them.
        if (resultJson.getIntValue("error") != 0) {
            Toast.makeText(this, resultJson.getString("info"), Toast.LENGTH_SHORT).show();
            return;
        }
        JSONObject store = resultJson.getJSONObject("data");
        ((TextView) findView(R.id.tv_store_detail_name)).setText(store.getString("shopName"));
        ((TextView) findView(R.id.tv_store_detail_address)).setText(store.getString("address"));
        ((SimpleRatingBar) findView(R.id.simpleRatingBar_store_detail)).setRating(store.getFloatValue("shopScore"));
        // Each entry gets IMAGE_URL in front of it, in the same order, so two entries give two
        // addresses. An empty array gives the adapter an empty array.
        JSONArray images = store.getJSONArray("products");
        String[] urls = new String[images.size()];
        for (int i = 0; i < urls.length; i++) {
            urls[i] = IMAGE_URL + images.getString(i);
        }
        productAdapter.setProducts(urls);
    }

    @Override
    public void onError(ApiException e) {
        // Connection and server failures arrive here instead of onNext. Only the library's display
        // message is shown, and the fields keep what the layout shows.
        Toast.makeText(this, e.getDisplayMessage(), Toast.LENGTH_SHORT).show();
    }
}
