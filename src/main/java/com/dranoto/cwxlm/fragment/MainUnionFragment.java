/*
 * Shows the merchant-union home screen: a merchant list with endless paging, under a header that
 * holds a paged grid of merchant types, a recommended-merchant list and two rotating banners.
 * onCreate starts a Baidu location client, and the first fix fills the shared unionInfoApi with
 * coordinates and city name and requests page 1; a city chosen in the picker replaces that request
 * object. The list, type and ad requests all go through one HttpManager, and onNext tells their
 * results apart by method name. onNext also stores totalPages and currentPage, which the scroll
 * listener reads to decide whether to load another page. Pull-to-refresh sends all three requests
 * again, and network errors turn the list footer into a retry button that resends the list
 * request.
 */
package com.dranoto.cwxlm.fragment;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.exception.ApiException;
import com.cundong.recyclerview.EndlessRecyclerOnScrollListener;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.http.HttpManager;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.cundong.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.cundong.recyclerview.RecyclerViewUtils;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dranoto.cwxlm.R;
import com.dranoto.cwxlm.adapter.StoreListAdapter;
import com.dranoto.cwxlm.adapter.StoreTypeAdapter;
import com.dranoto.cwxlm.activity.SearchActivity;
import com.dranoto.cwxlm.activity.StoreDetailActivity;
import com.dranoto.cwxlm.activity.UnionTotalActivity;
import com.dranoto.cwxlm.application.MyApplication;
import com.dranoto.cwxlm.entity.api.FunOnlyApi;
import com.dranoto.cwxlm.entity.api.UnionInfoApi;
import com.dranoto.cwxlm.entity.resulte.AdAndOutfits;
import com.dranoto.cwxlm.entity.resulte.BannerAd;
import com.dranoto.cwxlm.entity.resulte.BaseRetrofitEntity;
import com.dranoto.cwxlm.entity.resulte.StoreInfo;
import com.dranoto.cwxlm.entity.resulte.StoreTypeModel;
import com.dranoto.cwxlm.entity.resulte.SubBaseRetEntity;
import com.dranoto.cwxlm.listener.ItemActionListener;
import com.dranoto.cwxlm.util.LoadingFooterHelper;
import com.dranoto.cwxlm.util.LogUtil;
import com.dranoto.cwxlm.view.BannerHolder;
import com.dranoto.cwxlm.view.Xcircleindicator;
import com.dranoto.cwxlm.view.citypicker.CityPickerActivity;
import com.dranoto.cwxlm.view.pagerecyclerview.HorizontalPageLayoutManager;
import com.dranoto.cwxlm.view.pagerecyclerview.PageItemDecoration;
import com.dranoto.cwxlm.view.pagerecyclerview.PageSnapHelper;
import com.dranoto.cwxlm.view.recyclerviews.EmptyRecyclerView;
import com.dranoto.cwxlm.view.refreshlayout.CircleRefreshLayout;
import com.dranoto.cwxlm.weight.LoadingFooter;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/****
 * 商家联盟
 * 第一屏部分(请求参数：fun="shop",lat=纬度， lng=经度，city=城市名，cityid=城市ID)
 * 第二屏部分findShopType
 * 本周流行部分ggImgAndTjsj
 */

public class MainUnionFragment extends BaseFragment implements View.OnClickListener, HttpOnNextListener, ItemActionListener, CircleRefreshLayout.OnRefreshListener {
    private Activity activity;
    private ImageLoader imageLoader;

    private TextView locatedCityText;
    /**
     * Stays 0 until a city is picked; a location fix leaves it unchanged and sends city id 0 in
     * the request.
     */
    private long cityId;
    private String cityName;
    private double latitude;
    private double longitude;

    private TextView searchButton;//搜索框

    private HeaderAndFooterRecyclerViewAdapter headerWrapperAdapter;
    private EmptyRecyclerView storeListView;//商家列表
    private StoreListAdapter storeAdapter;
    private StoreListAdapter outfitsAdapter;
    private ConvenientBanner outfitsBanner;
    private ConvenientBanner nearbyBanner;

    private List<StoreTypeModel> storeTypes;//商家类型
    private RecyclerView headerPager;
    private StoreTypeAdapter storeTypeAdapter;

    private Xcircleindicator pageIndicator;
    private PageSnapHelper pageSnapHelper = new PageSnapHelper();

    /**
     * Every request goes through this presenter. Results come back through onNext and failures
     * through onError, both routed on the method name.
     */
    private HttpManager presenter;
    /**
     * Shared by the location fix, paging, retry and pull-to-refresh; onActivityResult replaces it
     * with a new object when a city is picked.
     */
    private UnionInfoApi unionInfoApi;
    private FunOnlyApi typeApi;//商家类型
    private FunOnlyApi adApi;//广告Banner

    /**
     * PAGE_SIZE is only passed to the footer helper. totalPages and currentPage both come from the
     * server in onNext, and both start at 0, so a scroll to the end before the first result gives
     * 0 >= 0 and shows the end footer.
     */
    private static final int PAGE_SIZE = 10;
    private int totalPages;
    private int currentPage = 0;

    private CircleRefreshLayout refreshLayout;

    public LocationClient locationClient = null;
    public BDLocationListener locationListener = new LocationReceiver();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        imageLoader = ImageLoader.getInstance();

        // The host activity must be an RxAppCompatActivity, otherwise this cast throws
        // ClassCastException.
        presenter = new HttpManager(this, (RxAppCompatActivity) activity);

        unionInfoApi = new UnionInfoApi();
        unionInfoApi.setPage(1);
        unionInfoApi.setFun("shop");
        typeApi = new FunOnlyApi("findShopType");
        typeApi.setShowProgress(false);

        // The options are set before start(), so the first request already uses high accuracy and
        // asks for an address.
        locationClient = new LocationClient(getActivity().getApplicationContext());
        configureLocation();
        locationClient.registerLocationListener(locationListener);
        locationClient.start();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_main_union, container, false);

        locatedCityText = (TextView) view.findViewById(R.id.tv_union_located_city);

        searchButton = (TextView) view.findViewById(R.id.tv_union_search_btn);
        searchButton.setOnClickListener(this);

        view.findViewById(R.id.union_layout_locate).setOnClickListener(this);

        initRecyclerViews(view);

        // The type and ad requests go out on every view creation, without a progress dialog.
        presenter.doHttpDeal(typeApi);

        adApi = new FunOnlyApi("ggImgAndTjsj");
        adApi.setShowProgress(false);
        presenter.doHttpDeal(adApi);

        refreshLayout = (CircleRefreshLayout) view.findViewById(R.id.union_refresh_layout);
        refreshLayout.setOnRefreshListener(this);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listener is unregistered here. The client is stopped in onReceiveLocation after the
        // first fix, and here if none came.
        locationClient.unRegisterLocationListener(locationListener);
        locationClient.stop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both banners rotate every 3000 ms only while the fragment is resumed; onPause stops
        // them.
        outfitsBanner.startTurning(3000L);
        nearbyBanner.startTurning(3000L);
    }

    @Override
    public void onPause() {
        super.onPause();
        outfitsBanner.stopTurning();
        nearbyBanner.stopTurning();
    }

    /**
     * 显示推荐banner
     */
    private void showBanners(List<String> normalImages, List<String> hotImages) {
        // gg1 images feed outfitsBanner and gg2 images feed nearbyBanner; each banner gets its own
        // holder creator.
        outfitsBanner.setPages(new CBViewHolderCreator<BannerHolder>() {
            @Override
            public BannerHolder createHolder() {
                return new BannerHolder();
            }
        }, normalImages);
        nearbyBanner.setPages(new CBViewHolderCreator<BannerHolder>() {
            @Override
            public BannerHolder createHolder() {
                return new BannerHolder();
            }
        }, hotImages);
    }

    /**
     * 初始化商家列表
     *
     * @param view
     */
    private void initRecyclerViews(View view) {
        storeListView = (EmptyRecyclerView) view.findViewById(R.id.rv_merchant_list);
        storeListView.setLayoutManager(new LinearLayoutManager(activity));

        storeAdapter = new StoreListAdapter(activity, storeListView, imageLoader);
        storeAdapter.setOnItemClickListener(this);
        // The store adapter is wrapped so a header view can sit above the merchant rows in the
        // same RecyclerView.
        headerWrapperAdapter = new HeaderAndFooterRecyclerViewAdapter(storeAdapter);
        storeListView.setAdapter(headerWrapperAdapter);

        View header = createHeaderView();
        RecyclerViewUtils.setHeaderView(this.storeListView, header);

        // The scroll listener drives paging; see loadMoreListener.
        storeListView.addOnScrollListener(loadMoreListener);
    }

    private View createHeaderView() {
        View header = LayoutInflater.from(activity).inflate(R.layout.rrrvvv_header222, storeListView, false);

        //页码指示器
        pageIndicator = (Xcircleindicator) header.findViewById(R.id.myXcircleindicator);

        //类型列表
        storeTypeAdapter = new StoreTypeAdapter(activity, imageLoader);
        storeTypeAdapter.setListener(new ItemActionListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Collects the id and name of every loaded type into parallel arrays, so
                // UnionTotalActivity gets all types as tabs plus the index that was tapped.
                // storeTypes is non-null here because the adapter only gets items after onNext
                // assigns it.
                int[] tabIds = new int[storeTypes.size()];
                String[] tabs = new String[storeTypes.size()];
                for (int i = 0; i < storeTypes.size(); i++) {
                    tabIds[i] = storeTypes.get(i).getTypeId();
                    tabs[i] = storeTypes.get(i).getTypeName();
                }

                Intent intent = new Intent();
                intent.setClass(activity, UnionTotalActivity.class);
                intent.putExtra("item_index", position);
                intent.putExtra("tab_id_list", tabIds);
                intent.putExtra("tab_list", tabs);
                // cityId is 0 unless a city was picked, so a located user opens the type screen
                // with id 0 and the stripped city name.
                intent.putExtra("city_id", cityId);
                intent.putExtra("city_name", cityName);
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });

        headerPager = (RecyclerView) header.findViewById(R.id.pagerecyclerview);
        headerPager.setAdapter(storeTypeAdapter);

        /**
         * 页面滚动监听
         */
        pageSnapHelper.attachRecyclerView(headerPager);
        // Keeps the dot indicator on the page that the snap helper settled on.
        pageSnapHelper.setOnPageChangeListener(new PageSnapHelper.OnPageChangeListener() {
            @Override
            public void onPageChanged(int page) {
                pageIndicator.setCurrentPage(page);
            }
        });

        // Two rows of four items make 8 types per page. This must stay in step with the page count
        // worked out in onNext.
        HorizontalPageLayoutManager manager = new HorizontalPageLayoutManager(2, 4);
        new PageItemDecoration(activity, manager);

        headerPager.setLayoutManager(manager);

        //本周流行一周的商家
        RecyclerView outfitsRecyclerView = (RecyclerView) header.findViewById(R.id.recyclerview_outfits_store);
        outfitsRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        outfitsAdapter = new StoreListAdapter(activity, outfitsRecyclerView, imageLoader);

        outfitsRecyclerView.setAdapter(outfitsAdapter);
        outfitsAdapter.setOnItemClickListener(new ItemActionListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Uses the outfits adapter's own list, so the position indexes the recommended
                // merchants and not the main list.
                StoreInfo storeInfo = outfitsAdapter.getStores().get(position);
                Intent intent = new Intent(activity, StoreDetailActivity.class);
                intent.putExtra("Store_Id", storeInfo.getId());
                intent.putExtra("distance", storeInfo.getJuli());
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });

        //banner
        outfitsBanner = (ConvenientBanner) header.findViewById(R.id.banner_outfits_store);
        nearbyBanner = (ConvenientBanner) header.findViewById(R.id.banner_nearby_store);

        return header;
    }

    @Override
    public void onItemClick(View view, int position) {
        // Opens the same detail screen with the same extras as the recommended list, but looks the
        // store up in the main list's adapter.
        StoreInfo storeInfo = storeAdapter.getStores().get(position);
        Intent intent = new Intent(activity, StoreDetailActivity.class);
        intent.putExtra("Store_Id", storeInfo.getId());
        intent.putExtra("distance", storeInfo.getJuli());
        startActivity(intent);
    }

    @Override
    public void onItemLongClick(View view, int position) {

    }

    /**
     * 百度定位
     */
    @TargetApi(16)
    @Override
    protected String[] getRequiredPermissions() {
        // Location permissions are needed for the Baidu fix; storage permissions are requested
        // with them.
        return new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
    }

    @Override
    protected boolean handlePermissionDenied(Map<String, Integer> result) {
        // Any entry in the result map shows the "cannot locate" toast and returns false; only an
        // empty map returns true.
        if (result.size() != 0) {
            Toast.makeText(getActivity(), "权限未授予,无法定位", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private class LocationReceiver implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            ((MyApplication) activity.getApplication()).setLocation(bdLocation);
            String city = bdLocation.getCity();
            // Removes every "市" character, so a name ending in it is shown and sent without that
            // suffix. A null city stays null, and the handler then shows the error text.
            cityName = city == null ? null : city.replace("市", "");

            //更新定位城市显示
            Message msg = locationHandler.obtainMessage();
            msg.what = 1;
            Bundle data = new Bundle();
            data.putString("locationCity", cityName);
            msg.setData(data);
            locationHandler.sendMessage(msg);

            //获取当前位置信息
            latitude = bdLocation.getLatitude();
            longitude = bdLocation.getLongitude();
            unionInfoApi.setLat(latitude);
            unionInfoApi.setLng(longitude);
            unionInfoApi.setCity(cityName);
            // A location fix always sends city id 0, while a picked city sends its real id.
            unionInfoApi.setCityId(0);

            // The progress flag is on only for this first list request. It is cleared straight
            // afterwards, so reusing this object later for paging, retry and refresh shows no
            // progress dialog.
            unionInfoApi.setShowProgress(true);
            presenter.doHttpDeal(unionInfoApi);
            unionInfoApi.setShowProgress(false);

            // The scan span of 1100 ms would repeat fixes, so the client stops after the first
            // one; onDestroy stops it again in case no fix came.
            locationClient.stop();
        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {

        }
    }

    @Override
    public void onRefreshComplete() {

    }

    //执行商家列表分页任务
    private EndlessRecyclerOnScrollListener loadMoreListener = new EndlessRecyclerOnScrollListener() {

        @Override
        public void onLoadNextPage(View view) {
            super.onLoadNextPage(view);

            // While the footer shows a page loading, no other page is asked for.
            if (LoadingFooter.LoadingState.Loading == LoadingFooterHelper.getFooterState(storeListView)) {
                return;
            }
            // With totalPages 3, currentPage 3 shows the end footer, while currentPage 1 shows the
            // loading footer and asks for page 2.
            if (currentPage >= totalPages) {
                LoadingFooterHelper.setFooterViewState(activity, storeListView, PAGE_SIZE, LoadingFooter.LoadingState.TheEnd, null);
            } else {
                LoadingFooterHelper.setFooterViewState(activity, storeListView, PAGE_SIZE, LoadingFooter.LoadingState.Loading, null);
                // The page number stays set on the shared request object, so a later retry asks
                // for the same page again.
                unionInfoApi.setPage(currentPage + 1);
                presenter.doHttpDeal(unionInfoApi);
            }
        }
    };

    private View.OnClickListener retryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Resends unionInfoApi unchanged, that is, with whatever page and city were last set
            // on it.
            LoadingFooterHelper.setFooterViewState(activity, storeListView, PAGE_SIZE, LoadingFooter.LoadingState.Loading, null);
            presenter.doHttpDeal(unionInfoApi);
        }
    };

    //接收定位城市，更新显示
    private Handler locationHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String locationCity = msg.getData().getString("locationCity");
                    // A null or empty city, for example one from a fix without an address, shows
                    // the error text instead.
                    if (TextUtils.isEmpty(locationCity)) {
                        locatedCityText.setText("定位错误");
                    } else {
                        locatedCityText.setText(locationCity);
                    }
                    break;
            }
            // Returning false lets the Handler also call its own handleMessage after this
            // callback.
            return false;
        }
    });

    @Override
    public void onRefresh() {
        // The list request waits 800 ms and resets to page 1, so onNext sees currentPage 1 and
        // replaces the list instead of appending to it. The type and ad requests go out at once.
        locationHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                unionInfoApi.setPage(1);
                presenter.doHttpDeal(unionInfoApi);
            }
        }, 800);

        presenter.doHttpDeal(typeApi);
        presenter.doHttpDeal(adApi);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            /**
             * 选择城市
             */
            case R.id.union_layout_locate:
                Intent intent = new Intent(activity, CityPickerActivity.class);
                // Request code 257 is matched in onActivityResult to read the picked city.
                startActivityForResult(intent, 257);
                break;
            /**
             * 打开搜索页面
             */
            case R.id.tv_union_search_btn:
                Intent searchIntent = new Intent(activity, SearchActivity.class);
                searchIntent.putExtra("city_id", cityId);
                searchIntent.putExtra("city_name", cityName);
                startActivity(searchIntent);
                break;
            default:

                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves the city, the list and the request unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            /**
             * 选择返回的城市
             */
            case 257:
                //清除之前商家列表
                storeAdapter.setStores(null);

                // Missing id or coordinate extras default to 0.
                cityId = data.getLongExtra("picked_city_id", 0L);
                cityName = data.getStringExtra("picked_city").replace("市", "");
                locatedCityText.setText(cityName);

                latitude = data.getDoubleExtra("loc_city_lat", 0);
                longitude = data.getDoubleExtra("loc_city_lng", 0);
                // A fresh request object replaces the located one, so paging, retry and refresh
                // all use the picked city from now on, starting at page 1.
                unionInfoApi = new UnionInfoApi();
                unionInfoApi.setFun("shop");
                unionInfoApi.setPage(1);
                unionInfoApi.setLat(latitude);
                unionInfoApi.setLng(longitude);
                unionInfoApi.setCityId(cityId);
                unionInfoApi.setCity(cityName);

                // 请求商家列表
                unionInfoApi.setShowProgress(true);
                presenter.doHttpDeal(unionInfoApi);
                unionInfoApi.setShowProgress(false);
                break;
        }
    }

    @Override
    public void onNext(String result, String mothed) {
        //商家列表
        if (unionInfoApi.getMothed().equals(mothed)) {
            LogUtil.e("aaaaa", "商家列表结果=" + result);
            BaseRetrofitEntity<SubBaseRetEntity<List<StoreInfo>>> retEntity = JSONObject.parseObject(result, new TypeReference<BaseRetrofitEntity<SubBaseRetEntity<List<StoreInfo>>>>() {
            });

            // Error 0 means success and error 1 means no merchants, which shows a toast; any other
            // code only resets the footer and the refresh spinner.
            if (retEntity.getError() == 0) {
                totalPages = retEntity.getData().getC_page();
                currentPage = retEntity.getData().getPage();

                List<StoreInfo> storeInfos = retEntity.getData().getData();
                // Page 1 replaces the list and later pages append to it; for example, page 2 adds
                // its rows below those of page 1.
                if (currentPage == 1) {
                    storeAdapter.setStores(storeInfos);
                } else {
                    storeAdapter.addStores(storeInfos);
                }
            } else if (retEntity.getError() == 1) {
                Toast.makeText(activity, "没有商家", Toast.LENGTH_SHORT).show();
            }

            //分页
            LoadingFooterHelper.setFooterState(storeListView, LoadingFooter.LoadingState.Normal);

            if (refreshLayout != null) {
                refreshLayout.finishRefreshing();
            }
        }
        //商家类型
        if (mothed.equals(typeApi.getMothed())) {
            LogUtil.e("aaaaa", "商家类型结果=" + result);
            BaseRetrofitEntity<List<StoreTypeModel>> retEntity = JSONObject.parseObject(result, new TypeReference<BaseRetrofitEntity<List<StoreTypeModel>>>() {
            });

            if (retEntity.getError() == 0) {
                storeTypes = retEntity.getData();

                if (storeTypes.size() > 0) {
                    storeTypeAdapter.setStoreTypes(storeTypes);

                    // This is a ceiling division by the 8 items per page: 19 types give 2 full
                    // pages plus a rest of 3, so pageCount becomes 3. An empty list hides the
                    // indicator instead.
                    int pageCount = storeTypes.size() / 8;
                    int restSum = storeTypes.size() % 8;

                    if (restSum > 0) {
                        pageCount++;
                    }

                    // A new type list always resets the indicator to its first page.
                    pageIndicator.initData(pageCount, 0);
                    pageIndicator.setCurrentPage(0);
                    pageIndicator.setVisibility(View.VISIBLE);
                } else {
                    pageIndicator.setVisibility(View.GONE);
                }
            }
        }
        //推荐商家结果
        if (mothed.equals(adApi.getMothed())) {
            LogUtil.e("aaaaa", "商家推荐结果=" + result);
            BaseRetrofitEntity<AdAndOutfits> retEntity = JSONObject.parseObject(result, new TypeReference<BaseRetrofitEntity<AdAndOutfits>>() {
            });
            if (retEntity.getError() == 0) {
                AdAndOutfits adAndOutfits = retEntity.getData();

                List<StoreInfo> outfitsStore = adAndOutfits.getTjsj();
                outfitsAdapter.setStores(outfitsStore);

                List<String> normalBanner = new ArrayList<>();
                List<BannerAd> gg1 = adAndOutfits.getGg1();
                for (int i = 0; i < gg1.size(); i++) {
                    // Each banner image name is prefixed with the same fixed base path to form its
                    // full image URL.
                    String img = "https://www.shop-images.example/public/upload/images/" + gg1.get(i).getImg();
                    normalBanner.add(img);
                }
                List<String> hotBanner = new ArrayList<>();
                List<BannerAd> gg2 = adAndOutfits.getGg2();
                for (int i = 0; i < gg2.size(); i++) {
                    String img = "https://www.shop-images.example/public/upload/images/" + gg2.get(i).getImg();
                    hotBanner.add(img);
                }

                showBanners(normalBanner, hotBanner);
            }
        }
    }

    @Override
    public void onError(ApiException error) {
        int code = error.getCode();

        //网络不可用
        if (!refreshLayout.isRefreshing() && (code == ApiException.HTTP_ERROR || code == ApiException.NETWORD_ERROR || code == ApiException.UNKOWNHOST_ERROR)) {
            LoadingFooterHelper.setFooterViewState(activity, storeListView, PAGE_SIZE, LoadingFooter.LoadingState.NetWorkError, retryListener);
        }

        // The refresh spinner is finished after every error, whether or not the footer changed.
        if (refreshLayout != null) {
            refreshLayout.finishRefreshing();
        }
    }

    private void configureLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式
        // A repeat interval of 1100 ms; onReceiveLocation stops the client after the first fix
        // anyway.
        option.setScanSpan(1100);//设置发起定位请求的间隔时间
        // The address is needed so that the fix carries a city name for onReceiveLocation to read.
        option.setIsNeedAddress(true);//返回的定位结果是否包含地址信息
        option.setOpenGps(true);//设置是否使用 gps 定位
        option.setLocationNotify(true);
        option.setIsNeedLocationDescribe(true);//返回的定位结果是否包含地址描述信息
        option.setIsNeedLocationPoiList(true);
        option.setIgnoreKillProcess(false);//设置停止定位时是否不杀死定位进程
        option.SetIgnoreCacheException(false);  //设置是否收集 Crash
        option.setEnableSimulateGps(false); //设置是否需要过滤 GPS 仿真结果 false 需要过滤 GPS 仿真结果
        locationClient.setLocOption(option);
    }
}
