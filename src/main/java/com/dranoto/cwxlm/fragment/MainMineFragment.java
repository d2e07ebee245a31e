/*
 * Shows the member center: avatar, login name, user name and six label/value rows whose meaning
 * depends on the user role read from the application. The role is read in onCreateView before
 * initViews, which uses it to relabel rows and hide entry buttons. onNext uses the role again to
 * decide which response field goes into each value row. One member request, built with the stored
 * token, is sent at start, on pull-to-refresh, and when the settings, buy-back or donation screens
 * return RESULT_OK. Entry buttons open further screens only while the network is available.
 */
package com.dranoto.cwxlm.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.exception.ApiException;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.http.HttpManager;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;
import com.makeramen.roundedimageview.RoundedImageView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.utils.AppUtil;
import com.dranoto.cwxlm.R;
import com.dranoto.cwxlm.activity.BuyBackActivity;
import com.dranoto.cwxlm.activity.DonationActivity;
import com.dranoto.cwxlm.activity.InvitationCodeActivity;
import com.dranoto.cwxlm.activity.MyLovingHeartActivity;
import com.dranoto.cwxlm.activity.MyStartUpBeanActivity;
import com.dranoto.cwxlm.activity.SettingActivity;
import com.dranoto.cwxlm.activity.StoreTurnoverActivity;
import com.dranoto.cwxlm.application.MyApplication;
import com.dranoto.cwxlm.entity.api.MemberCenterApi;
import com.dranoto.cwxlm.entity.resulte.BaseRetrofitEntity;
import com.dranoto.cwxlm.entity.resulte.UserCenterInfo;
import com.dranoto.cwxlm.util.LogUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.zhy.autolayout.AutoRelativeLayout;

import java.text.DecimalFormat;

public class MainMineFragment extends Fragment implements View.OnClickListener, HttpOnNextListener {

    private Activity activity;
    private MaterialRefreshLayout refreshLayout;
    private RoundedImageView avatarImage;
    private TextView userIdText;
    private TextView userNameText;
    private TextView labelText1;
    private TextView labelText2;
    private TextView labelText3;
    private TextView labelText4;
    private TextView labelText5;
    private TextView labelText6;
    private TextView itemText1;
    private TextView itemText2;
    private TextView itemText3;
    private TextView itemText4;
    private TextView itemText5;
    private TextView itemText6;

    private ImageLoader imageLoader;
    private HttpManager presenter;
    private MemberCenterApi memberApi;

    //当前用户的用户角色
    private int userRole = 1;
    /**
     * Built in onNext from the user logo name and passed to the settings screen; it is null before
     * the first successful response.
     */
    private String avatarUrl;

    /**
     * One placeholder serves for an empty URL, for loading and for failure. RGB_565 uses 2 bytes
     * per pixel instead of the 4 of ARGB_8888, which halves the memory for the avatar bitmap.
     */
    private DisplayImageOptions avatarOptions = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.mipmap.user_avatar_default_large)
            .showImageOnLoading(R.mipmap.user_avatar_default_large)
            .showImageOnFail(R.mipmap.user_avatar_default_large)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT)//加载的比例
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_main_mine, container, false);
        activity = getActivity();
        //得到当前用户的角色
        userRole = ((MyApplication) activity.getApplication()).getUserRole();
        initViews(view);
        imageLoader = ImageLoader.getInstance();
        // The cast requires the host activity to be an RxAppCompatActivity.
        presenter = new HttpManager(this, (RxAppCompatActivity) activity);
        memberApi = new MemberCenterApi();
        String token = ((MyApplication) activity.getApplication()).getToken();
        memberApi.setToken(token);
        memberApi.setFun("users");
        // The first request is sent before setShowProgress(false). Only later calls on this same
        // api object, from a refresh or from onActivityResult, carry the flag turned off.
        presenter.doHttpDeal(memberApi);
        memberApi.setShowProgress(false);
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    private void initViews(View view) {
        refreshLayout = (MaterialRefreshLayout) view.findViewById(R.id.refresh_mine_frag);
        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Resends the api object built in onCreateView; the listener can only fire after
                // that object has been set.
                presenter.doHttpDeal(memberApi);
            }
        });
        avatarImage = (RoundedImageView) view.findViewById(R.id.iv_user_avatar);
        userIdText = (TextView) view.findViewById(R.id.tv_user_id);
        userNameText = (TextView) view.findViewById(R.id.tv_user_name);
        labelText1 = (TextView) view.findViewById(R.id.txt_mine_label_1);
        labelText2 = (TextView) view.findViewById(R.id.txt_mine_label_2);
        labelText3 = (TextView) view.findViewById(R.id.txt_mine_label_3);
        labelText4 = (TextView) view.findViewById(R.id.txt_mine_label_4);
        labelText5 = (TextView) view.findViewById(R.id.txt_mine_label_5);
        labelText6 = (TextView) view.findViewById(R.id.txt_mine_label_6);
        //根据当前用户角色来初始化下面的显示
        if (userRole == 4) {
            labelText1.setText("我的服务商:");
            labelText2.setText("我的业务员:");
            labelText3.setText("我的创业豆:");
            labelText4.setText("上个激励日:");
            labelText5.setText("我的推荐:");
            labelText6.setText("推荐激励:");
        } else if (userRole == 5) {
            labelText1.setText("我的商家:");
            labelText2.setText("我的业务员:");
            labelText3.setText("我的创业豆:");
            labelText4.setText("上个激励日:");
            labelText5.setText("我的推荐:");
            labelText6.setText("推荐激励:");
        } else if (userRole == 6) {
            labelText1.setText("我的商家:");
            labelText2.setText("我的创业豆:");
            labelText3.setVisibility(View.GONE);
            labelText4.setText("上个激励日:");
            labelText5.setText("我的推荐:");
            labelText6.setText("推荐激励:");
        }
        itemText1 = (TextView) view.findViewById(R.id.tv_mine_item_1);
        itemText2 = (TextView) view.findViewById(R.id.tv_mine_item_2);
        itemText3 = (TextView) view.findViewById(R.id.tv_mine_item_3);
        itemText4 = (TextView) view.findViewById(R.id.tv_mine_item_4);
        itemText5 = (TextView) view.findViewById(R.id.tv_mine_item_5);
        itemText6 = (TextView) view.findViewById(R.id.tv_mine_item_6);
        avatarImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(activity, SettingActivity.class);
                intent.putExtra("user_avatar", avatarUrl);
                intent.putExtra("user_id", userIdText.getText().toString());
                intent.putExtra("user_name", userNameText.getText().toString());
                // The drawing cache is switched on so that getDrawingCache returns the avatar as a
                // Bitmap for the extra; the cache is destroyed after the intent has been handed
                // off.
                avatarImage.setDrawingCacheEnabled(true);
                intent.putExtra("bitmap", avatarImage.getDrawingCache());
                // Request code 600 makes a RESULT_OK return reload the member data in
                // onActivityResult.
                startActivityForResult(intent, 600);
                avatarImage.destroyDrawingCache();
            }
        });

        AutoRelativeLayout loveHeart = (AutoRelativeLayout) view.findViewById(R.id.ll_btn_love_heart);
        AutoRelativeLayout businessTurnover = (AutoRelativeLayout) view.findViewById(R.id.ll_btn_business_turnovert);
        AutoRelativeLayout startupBean = (AutoRelativeLayout) view.findViewById(R.id.ll_btn_startup_bean);
        AutoRelativeLayout buyBack = (AutoRelativeLayout) view.findViewById(R.id.ll_btn_buy_back);
        AutoRelativeLayout donation = (AutoRelativeLayout) view.findViewById(R.id.ll_btn_donation);
        AutoRelativeLayout referralCode = (AutoRelativeLayout) view.findViewById(R.id.ll_btn_referral_code);
        loveHeart.setOnClickListener(this);
        businessTurnover.setOnClickListener(this);
        startupBean.setOnClickListener(this);
        buyBack.setOnClickListener(this);
        donation.setOnClickListener(this);
        referralCode.setOnClickListener(this);
        // Role 1 sees the love heart entry but not business turnover, and roles 4, 5 and 6 see the
        // reverse. Other roles keep the layout's visibility.
        switch (userRole) {
            case 1:
                businessTurnover.setVisibility(View.GONE);
                break;
            case 4:
            case 5:
            case 6:
                loveHeart.setVisibility(View.GONE);
                businessTurnover.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

    }

    @Override
    public void onClick(View v) {
        // Every entry button is blocked with a toast while AppUtil.isNetworkAvailable reports false for the activity.
        if (!AppUtil.isNetworkAvailable(activity)) {
            Toast.makeText(activity, R.string.toast_network_error_plz_check, Toast.LENGTH_SHORT).show();
        } else {
            switch (v.getId()) {
                case R.id.ll_btn_love_heart://我的爱心
                    Intent intent1 = new Intent();
                    intent1.setClass(activity, MyLovingHeartActivity.class);
                    startActivity(intent1);
                    break;
                case R.id.ll_btn_business_turnovert://商家流水
                    Intent intent2 = new Intent();
                    intent2.setClass(activity, StoreTurnoverActivity.class);
                    // Role 6 opens the turnover screen with isSingle set; other roles send no such
                    // extra.
                    if (userRole == 6) {
                        intent2.putExtra("isSingle", true);
                    }
                    startActivity(intent2);
                    break;
                case R.id.ll_btn_startup_bean://创业豆
                    Intent intent3 = new Intent();
                    intent3.setClass(activity, MyStartUpBeanActivity.class);
                    startActivity(intent3);
                    break;
                case R.id.ll_btn_buy_back://回购
                    Intent intent4 = new Intent();
                    intent4.setClass(activity, BuyBackActivity.class);
                    // Codes 1110 here and 1313 below are matched in onActivityResult to reload the
                    // data after a RESULT_OK return.
                    startActivityForResult(intent4, 1110);
                    break;
                case R.id.ll_btn_donation://捐赠
                    Intent intent5 = new Intent();
                    intent5.setClass(activity, DonationActivity.class);
                    startActivityForResult(intent5, 1313);
                    break;
                case R.id.ll_btn_referral_code://推荐码
                    Intent intent6 = new Intent();
                    intent6.setClass(activity, InvitationCodeActivity.class);
                    startActivity(intent6);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returns with any result code other than RESULT_OK are ignored, and so are request codes
        // other than 600, 1110 and 1313.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 600:
                case 1110:
                case 1313:
                    //刷新会员中心这里的数据
                    if (presenter != null && memberApi != null) {
                        // When the presenter and api already exist, the same api object is resent.
                        presenter.doHttpDeal(memberApi);
                    } else {
                        // Otherwise both are rebuilt as in onCreateView with the current token,
                        // except that the progress flag is not turned off.
                        presenter = new HttpManager(this, (RxAppCompatActivity) activity);
                        memberApi = new MemberCenterApi();
                        String token = ((MyApplication) activity.getApplication()).getToken();
                        memberApi.setToken(token);
                        memberApi.setFun("users");
                        presenter.doHttpDeal(memberApi);
                    }
                    break;
                default:
                    break;

            }
        }
    }

    @Override
    public void onNext(String data, String mothed) {
        LogUtil.e("aaaaa", "会员中心：" + data);
        // Only the member request is parsed, but the refresh below is finished for any response.
        if (memberApi.getMothed().equals(mothed)) {
            BaseRetrofitEntity<UserCenterInfo> baseRetrofitEntity = JSONObject.parseObject(data, new TypeReference<BaseRetrofitEntity<UserCenterInfo>>() {
            });

            // A nonzero error leaves every displayed field as it was.
            if (baseRetrofitEntity.getError() == 0) {
                UserCenterInfo info = baseRetrofitEntity.getData();
                userIdText.setText(info.getLoginName());
                userNameText.setText(info.getUserName());

                // Example: cyd_z 3.5 and cyd_d 0.25 give 3.75, formatted as "3.75". The pattern
                // keeps at least one integer digit and exactly two decimals, so 0.5 becomes
                // "0.50".
                double totalDonation = info.getCyd_z() + info.getCyd_d();
                DecimalFormat df1 = new DecimalFormat("########0.00");
                String donation = df1.format(totalDonation);
                String cydz = df1.format(info.getCyd_z());
                String consume = info.getXfz_count();
                String recent = info.getJl_time();

                // Row placement by role: role 4 puts fws_count in row 1, while roles 5 and 6 put
                // sj_count there. Role 6 puts the total into row 2 and hides row 3. Role 1 starts
                // with the consume count, then ax, and ends with the formatted cyd_p in row 6.
                if (userRole == 4) {
                    itemText1.setText(info.getFws_count());
                    itemText2.setText(info.getYwy_count());
                    itemText3.setText(donation);
                    itemText4.setText(recent);
                    itemText5.setText(consume);
                    itemText6.setText(cydz);
                } else if (userRole == 5) {
                    itemText1.setText(info.getSj_count());
                    itemText2.setText(info.getYwy_count());
                    itemText3.setText(donation);
                    itemText4.setText(recent);
                    itemText5.setText(consume);
                    itemText6.setText(cydz);
                } else if (userRole == 6) {
                    itemText1.setText(info.getSj_count());
                    itemText2.setText(donation);
                    itemText3.setVisibility(View.GONE);
                    itemText4.setText(recent);
                    itemText5.setText(consume);
                    itemText6.setText(cydz);
                } else if (userRole == 1) {
                    itemText1.setText(consume);
                    itemText2.setText(info.getAx());
                    itemText3.setText(donation);
                    itemText4.setText(recent);
                    itemText5.setText(cydz);
                    itemText6.setText(df1.format(info.getCyd_p()));
                }
                // The logo file name is appended to a fixed upload path, and the result is also
                // kept for the settings screen.
                avatarUrl = "https://www.app-server.example/public/upload/images/" + info.getUserLogo();
                imageLoader.displayImage(avatarUrl, avatarImage, avatarOptions);
            }

        }
        // Runs on every onNext call, whether or not it succeeded, so the spinner stops after any
        // response.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
    }

    @Override
    public void onError(ApiException error) {
        // Ends the refresh animation when the member request fails.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }

    }
}
