/*
 * Shows the signed-in user's referral code as a QR image and lets the user share it or open their
 * recommendation record. onCreate reads the token from the application and sends one ByTokenApi
 * request through the HttpManager, and the reply comes back in onNext or onError. On success the
 * code is encoded into a bitmap and a long press opens the share panel. On failure a fallback
 * image is shown and tapping it resends the same request. Share results reach shareListener only
 * because onActivityResult hands every result on to the share library.
 */
package com.dranoto.cwxlm.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.exception.ApiException;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.http.HttpManager;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;

import com.alibaba.fastjson.JSONObject;
import com.google.zxing.WriterException;
import com.dranoto.cwxlm.R;
import com.dranoto.cwxlm.activity.base.BaseActivity;
import com.dranoto.cwxlm.application.MyApplication;
import com.dranoto.cwxlm.entity.api.ByTokenApi;
import com.dranoto.cwxlm.util.LogUtil;
import com.dranoto.cwxlm.zxing.encoding.QrCodeEncoder;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * 我的邀请码
 */

public class InvitationCodeActivity extends BaseActivity
        implements View.OnClickListener, View.OnLongClickListener, HttpOnNextListener {

    /**
     * Built with this activity as both context and listener, so every reply to doHttpDeal lands in
     * onNext or onError below.
     */
    private HttpManager presenter;

    private TextView tipsText1, tipsText2, recommendRecordView;
    private ImageView qrImageView;
    private ByTokenApi byTokenApi;

    private Bitmap qrBitmap;
    /**
     * Set only when the server reports error 0; onLongClick reads it, which is safe because the
     * long-press listener is attached only after it is set.
     */
    private String referralCode;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invitation_code);

        String token = ((MyApplication) getApplication()).getToken();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_my_invitation_code);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        qrImageView = findView(R.id.iv_invitation_qr_code);
        tipsText1 = findView(R.id.tv_referral_code_tips1);
        tipsText2 = findView(R.id.tv_referral_code_tips2);
        recommendRecordView = findView(R.id.tv_invitation_recommend_record);
        recommendRecordView.setOnClickListener(this);

        // Must exist before the first doHttpDeal at the end of onCreate and before any retry tap.
        presenter = new HttpManager(this, this);

        //初始化推荐码数据请求
        byTokenApi = new ByTokenApi("tjm");
        // The request object is kept in a field so a retry tap can resend it unchanged, token
        // included.
        byTokenApi.setToken(token);
        presenter.doHttpDeal(byTokenApi);
    }

    //UMSocial回调
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            LogUtil.debug("plat", "platform" + platform);
            Toast.makeText(InvitationCodeActivity.this, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(InvitationCodeActivity.this, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
            if (t != null) {
                LogUtil.debug("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {

        }
    };

    //推荐码获取成功回调
    @Override
    public void onNext(String json, String method) {
        // The listener is shared by every request made through presenter, so a reply is handled
        // only when its method name matches the referral-code request.
        if (method.equals(byTokenApi.getMothed())) {
            LogUtil.error("ssssss","推荐码==="+json);
            JSONObject jsonObject = JSONObject.parseObject(json);
            int error = jsonObject.getIntValue("error");
            // error 0 means data holds the code; any other value, like a transport failure, ends
            // in showFetchFailure.
            if (error == 0) {
                referralCode = jsonObject.getString("data");
                try {
                    // Encodes the raw code string with size argument 300; if this throws, the
                    // tips, image and listeners are left as they were.
                    qrBitmap = QrCodeEncoder.encode(referralCode, 300);
                    tipsText1.setText(getString(R.string.txt_invitation_code_tips_1));
                    tipsText2.setText(getString(R.string.txt_invitation_code_tips_2));
                    qrImageView.setImageBitmap(qrBitmap);
                    // The click and long-click listeners are swapped as a pair, so the image
                    // either retries or shares and never does both.
                    qrImageView.setOnClickListener(null);
                    qrImageView.setOnLongClickListener(this);
                } catch (WriterException e) {
                    e.printStackTrace();
                }
            } else {
                showFetchFailure();
            }
        }
    }

    //推荐码获取失败回调
    @Override
    public void onError(ApiException exception) {
        showFetchFailure();
    }

    //Tips 提示失败
    private void showFetchFailure() {
        // Leaves referralCode as it was but removes the long-press listener, so no share can start
        // after a failed fetch.
        qrImageView.setImageResource(R.mipmap.defeat_referral_code);
        tipsText1.setText("推荐码获取失败");
        tipsText2.setText("请点击图标重新获取");
        qrImageView.setOnLongClickListener(null);
        qrImageView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //查看推荐记录
            case R.id.tv_invitation_recommend_record:
                Intent intent = new Intent();
                intent.setClass(this, RecommendRecordActivity.class);
                startActivity(intent);
                break;
            //二维码图片点击
            case R.id.iv_invitation_qr_code:
                // Resends the same ByTokenApi object, so the retry uses the token read in
                // onCreate.
                presenter.doHttpDeal(byTokenApi);
                break;
        }
    }

    //二维码图标长按事件
    @Override
    public boolean onLongClick(View v) {
        UMImage imageMedia = new UMImage(this, R.mipmap.app_icon_thumb);
        // The referral code itself becomes the shared web link, with the app icon as thumbnail.
        UMWeb webMedia = new UMWeb(referralCode);
        webMedia.setTitle("《示例应用》");
        webMedia.setThumb(imageMedia);
        webMedia.setDescription("致力于成就百万位创客，赶紧成为我们的创客吧！");
        new ShareAction(this).withMedia(webMedia)
                .setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.EMAIL, SHARE_MEDIA.QZONE, SHARE_MEDIA.SMS, SHARE_MEDIA.TENCENT, SHARE_MEDIA.WEIXIN_CIRCLE)
                .setCallback(shareListener)
                .open();
        // Returning true consumes the long press, so Android does not also fire a click on the
        // image.
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Needed so the share library can finish a share that went through another app and then
        // call shareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

}
