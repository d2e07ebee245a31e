/*
 * Builds the home tab: an auto-turning image banner, a pager of union cards with arrow buttons,
 * and a flipper of notice titles. All of them are filled from two server requests sent through one
 * HttpManager. Both responses arrive in onNext, which tells them apart by comparing the method
 * name against each api object, then rebuilds the banner pages, the pager's list or the flipper
 * children. Pull-to-refresh resends both requests, and onError or a successful home response ends
 * the refresh animation. onResume and onPause start and stop the banner and flipper, and a tap on
 * the flipper opens a dialog for the notice at the shown position.
 */
package com.dranoto.cwxlm.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.exception.ApiException;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.http.HttpManager;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.dranoto.cwxlm.R;
import com.dranoto.cwxlm.adapter.UnionInfoPagerAdapter;
import com.dranoto.cwxlm.activity.OperationNoticeActivity;
import com.dranoto.cwxlm.bean.PubOfUnion;
import com.dranoto.cwxlm.entity.api.NoticeApi;
import com.dranoto.cwxlm.entity.api.SimplePostApi;
import com.dranoto.cwxlm.entity.resulte.BaseRetrofitEntity;
import com.dranoto.cwxlm.entity.resulte.NoticeModel;
import com.dranoto.cwxlm.entity.resulte.SubBaseRetEntity;
import com.dranoto.cwxlm.transformer.ScaleAlphaTransformer;
import com.dranoto.cwxlm.util.LogUtil;
import com.dranoto.cwxlm.view.BannerHolder;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.zhy.autolayout.AutoLinearLayout;
import me.drakeet.materialdialog.MaterialDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Home tab fragment. It shows an image banner, a pager of union info cards with left/right arrow
 * buttons, and a flipper of operation notices. It also receives the server results for both
 * requests through the onNext and onError callbacks.
 */
public class MainIndexFragment extends Fragment implements ViewPager.OnPageChangeListener, View.OnClickListener, HttpOnNextListener {
    private Activity activity;
    private ImageView noticeIcon;
    private ConvenientBanner banner;
    private AutoLinearLayout noticeContainer;
    private ViewPager indexPager;
    private ViewFlipper noticeFlipper;
    private ImageView turnLeftButton;
    private ImageView turnRightButton;
    /**
     * Index of the selected pager page. onPageSelected keeps it in step, and the arrow buttons use
     * it to move one page back or forward.
     */
    private int currentPosition = 0;
    private MaterialRefreshLayout refreshLayout;
    private HttpManager presenter;
    private SimplePostApi homeApi;
    private NoticeApi noticeApi;
    private UnionInfoPagerAdapter adapter;
    /**
     * Null until the first successful home response, then replaced as a whole on each one.
     */
    private List<PubOfUnion> unions;
    /**
     * Kept so the flipper click handler can map the displayed child index back to its notice,
     * since children are added in this list's order.
     */
    private List<NoticeModel> notices;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_main_index, container, false);
        activity = getActivity();
        noticeIcon = (ImageView) view.findViewById(R.id.iv_notice);
        noticeIcon.setOnClickListener(this);
        banner = (ConvenientBanner) view.findViewById(R.id.convenientBanner);
        refreshLayout = (MaterialRefreshLayout) view.findViewById(R.id.refreshView_index_main);
        // The listener fires only after onCreateView returns, by which point homeApi, noticeApi
        // and presenter have been set further down.
        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Refreshes reuse the same homeApi with its progress flag turned off; the first
                // load is sent before this can run.
                homeApi.setShowProgress(false);
                presenter.doHttpDeal(homeApi);
                presenter.doHttpDeal(noticeApi);
            }
        });
        noticeContainer = (AutoLinearLayout) view.findViewById(R.id.ll_notice_view);
        noticeFlipper = (ViewFlipper) view.findViewById(R.id.flipper);
        turnLeftButton = (ImageView) view.findViewById(R.id.iv_pager_turn_left);
        turnRightButton = (ImageView) view.findViewById(R.id.iv_pager_turn_right);
        turnLeftButton.setOnClickListener(this);
        turnRightButton.setOnClickListener(this);
        indexPager = (ViewPager) view.findViewById(R.id.index_viewPager);
        indexPager.setPageTransformer(true, new ScaleAlphaTransformer());
        adapter = new UnionInfoPagerAdapter(activity);
        indexPager.setAdapter(adapter);
        // Registers this fragment as the page listener, so that onPageSelected can update the arrow
        // visibility on each page change.
        indexPager.addOnPageChangeListener(this);
        // The pager starts on page 0, so there is no earlier page to go back to.
        turnLeftButton.setVisibility(View.GONE);

        //请求首页服务器返回的数据
        presenter = new HttpManager(this, (RxAppCompatActivity) activity);
        homeApi = new SimplePostApi();
        homeApi.setFun("sy");
        homeApi.setParamMap(new HashMap<>());
        presenter.doHttpDeal(homeApi);
        //获取运营通知
        noticeApi = new NoticeApi("Yytz");
        // Notices are always requested as page 1, without a progress indicator.
        noticeApi.setPage(1);
        noticeApi.setShowProgress(false);
        presenter.doHttpDeal(noticeApi);
        return view;
    }

    //活动，商家通知（公共资源商家）的详情dialog
    private void showNoticeDialog(NoticeModel notice) {
        // Wraps the text in a ScrollView so long notice content can scroll inside the dialog.
        final ScrollView scrollView = new ScrollView(activity);
        final TextView content = new TextView(activity);
        content.setText(notice.getContent());
        scrollView.addView(content);
        final MaterialDialog dialog = new MaterialDialog(activity);
        dialog.setTitle(notice.getTitle());
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(scrollView);
        dialog.setPositiveButton("关闭", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Resumes the flipping that the flipper click handler stopped before opening this
                // dialog.
                noticeFlipper.startFlipping();
            }
        });
        // The negative button has no listener and uses the notice's cTime value as its label.
        dialog.setNegativeButton(notice.getcTime(), null);
        dialog.show();
    }
    @Override
    public void onResume() {
        super.onResume();
        //开始轮播
        banner.startTurning(3000);
        // Flipping a single child would show no change, so flipping starts only with two or more
        // notices; onNext makes the same check after loading.
        if (noticeFlipper.getChildCount() > 1) {
            //开始滚动
            noticeFlipper.startFlipping();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        //停止翻页
        banner.stopTurning();
        noticeFlipper.stopFlipping();
    }

    private void setupBanner(List<String> urls) {
        // Builds one BannerHolder page per URL. The item click listener is empty, so taps on
        // banner images do nothing.
        banner.setPages(new CBViewHolderCreator<BannerHolder>() {
            @Override
            public BannerHolder createHolder() {
                return new BannerHolder();
            }
        }, urls)
                //设置两个点图片作为翻页指示器
                .setPageIndicator(new int[]{R.mipmap.ic_page_indicator, R.mipmap.ic_page_indicator_focused})
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        //banner点击事件
                    }
                });
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        currentPosition = position;
        //设置箭头图标显示
        if (unions != null && unions.size() >= 2) {
            if (position == 0) {
                turnLeftButton.setVisibility(View.GONE);
            }
            if (position > 0) {
                turnLeftButton.setVisibility(View.VISIBLE);
            }

            if (position == unions.size() - 1) {
                turnRightButton.setVisibility(View.GONE);
            }
            if (position < unions.size() - 1) {
                turnRightButton.setVisibility(View.VISIBLE);
            }
        } else {
            turnLeftButton.setVisibility(View.GONE);
            turnRightButton.setVisibility(View.GONE);
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_notice://运营通知
                startActivity(new Intent(activity, OperationNoticeActivity.class));
                break;
            case R.id.iv_pager_turn_left:
                // The arrows are hidden on the first and last page, so a tap normally stays within
                // the adapter range.
                indexPager.setCurrentItem(currentPosition - 1);
                break;
            case R.id.iv_pager_turn_right:
                indexPager.setCurrentItem(currentPosition + 1);
                break;
            default:
                break;
        }

    }


    @Override
    public void onNext(String data, String mothed) {
        // Both requests report here. The method name decides which branch parses the text, and a
        // name matching neither is ignored.
        if (mothed.equals(homeApi.getMothed())) {
            //轮播的图片和商家信息
            LogUtil.e("ssssss", "首页返回数据===" + data);
            JSONObject jsonData = JSONObject.parseObject(data);
            // A nonzero error leaves the banner, the cards and the refresh state unchanged.
            int error = jsonData.getIntValue("error");
            if (error == 0) {
                JSONObject mainJson = jsonData.getJSONObject("data");
                JSONArray imgs = mainJson.getJSONArray("img");
                List<String> urls = new ArrayList<>();
                for (int i = 0; i < imgs.size(); i++) {
                    JSONObject img = imgs.getJSONObject(i);
                    // Each image entry's i_img file name is appended to a fixed upload path to
                    // form the banner URL.
                    urls.add("https://www.app-server.example/public/upload/images/" + img.getString("i_img"));
                }
                setupBanner(urls);

                JSONArray sjs = mainJson.getJSONArray("sj");
                // A new list replaces the old one, so a refresh never appends duplicates. onPageSelected
                // reads this field to decide arrow visibility.
                unions = new ArrayList<>();
                for (int i = 0; i < sjs.size(); i++) {
                    JSONObject sj = sjs.getJSONObject(i);
                    PubOfUnion union = new PubOfUnion();
                    union.setName1(sj.getString("name1"));
                    union.setName2(sj.getString("name2"));
                    union.setName3(sj.getString("name3"));
                    union.setVal1(sj.getString("val1"));
                    union.setVal2(sj.getString("val2"));
                    union.setVal3(sj.getString("val3"));
                    unions.add(union);
                }
                // Hands the new list to the adapter; onPageSelected then reads this same list when
                // deciding arrow visibility.
                adapter.setPubOfUnions(unions);

                // Only the home response ends the refresh; the notice branch never calls
                // finishRefresh.
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                }
            }
        }

        //运营通知
        if (mothed.equals(noticeApi.getMothed())) {
            LogUtil.e("ssssss", "首页通知返回数据===" + data);
            // Parsed with a TypeReference so fastjson keeps the nested generic types down to the
            // List of NoticeModel.
            BaseRetrofitEntity<SubBaseRetEntity<List<NoticeModel>>> retEntity = JSONObject.parseObject(data, new TypeReference<BaseRetrofitEntity<SubBaseRetEntity<List<NoticeModel>>>>() {
            });
            if (retEntity.getError() == 0) {
                notices  = retEntity.getData().getData();
                int size = notices.size();
                // Clearing first makes a reload replace the old titles instead of appending to
                // them.
                noticeFlipper.removeAllViews();
                for (int i = 0; i < size; i++) {
                    View flipperChild = View.inflate(activity, R.layout.item_flipper, null);
                    TextView content = (TextView) flipperChild.findViewById(R.id.tv_content);
                    content.setText(notices.get(i).getTitle());
                    noticeFlipper.addView(flipperChild);
                    // The listener is set on the flipper itself, not on each child, so setting it
                    // on every iteration still leaves one listener in place.
                    noticeFlipper.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //显示当前通知的详情并停止滚动
                            int index = noticeFlipper.getDisplayedChild();
                            // The displayed child index equals the notice index because the
                            // children were added in list order.
                            NoticeModel noticeModel = notices.get(index);
                            showNoticeDialog(noticeModel);
                            noticeFlipper.stopFlipping();
                        }
                    });

                }
                if (noticeFlipper.getChildCount() > 1) {
                    noticeFlipper.startFlipping();
                }
            }
        }
    }

    @Override
    public void onError(ApiException error) {
        // Ends the refresh animation when either request fails.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }

    }
}
