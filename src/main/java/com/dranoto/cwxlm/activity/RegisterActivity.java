/*
 * Runs the sign-up screen. onCreate inflates the layout, makes this activity the click listener
 * for the views, and creates one HttpManager that reports every response back through onNext.
 * Clicking the code button sends a verification-code request for the typed phone number. Clicking
 * register checks the form in order, hashes both passwords and posts them together with the phone,
 * code and referral code. onNext tells the two replies apart by comparing the method name with
 * each API's getMothed, shows a toast for success or failure, and closes the screen after a
 * successful registration.
 */
package com.dranoto.cwxlm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.dranoto.cwxlm.R;
import com.dranoto.cwxlm.activity.base.BaseActivity;
import com.dranoto.cwxlm.entity.api.GetVcodeApi;
import com.dranoto.cwxlm.entity.api.SimplePostApi;
import com.dranoto.cwxlm.entity.resulte.BaseRetrofitEntity;
import com.dranoto.cwxlm.util.HashUtil;
import com.dranoto.cwxlm.view.TimeButton;
import com.dranoto.cwxlm.view.loadingview_ow.OverWatchLoadingView;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.exception.ApiException;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.http.HttpManager;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;

import java.util.HashMap;
import java.util.Map;

/**
 * <dl>
 * <dt>RegisterActivity</dt>
 * <dd>功能说明：注册</dd>
 * </dl>
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener, HttpOnNextListener {
    private static final String TAG = "RegisterActivity";
    private HttpManager presenter;
    private GetVcodeApi vcodeApi;
    private ImageView backButton;
    private SimplePostApi registerApi;
    private EditText referralCodeEdit;
    private EditText phoneEdit;
    private EditText verificationCodeEdit;
    private EditText passwordEdit;
    private EditText passwordConfirmEdit;
    private TimeButton verificationCodeButton;
    private Button registerButton;
    private AppCompatCheckBox termsCheckBox;
    private TextView termsTextView;
    private OverWatchLoadingView loadingView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initViews(savedInstanceState);
        // Both arguments are this activity, which is at once the context and the
        // HttpOnNextListener that receives results. The two API objects below are built once and
        // reused for every click.
        presenter = new HttpManager(this, this);
        registerApi = new SimplePostApi();
        vcodeApi = new GetVcodeApi();
    }

    private void initViews(@Nullable Bundle savedInstanceState) {
        referralCodeEdit = findView(R.id.ed_referral_code);
        phoneEdit = findView(R.id.ed_phone_num);
        verificationCodeEdit = findView(R.id.ed_verification_code);
        passwordEdit = findView(R.id.ed_pwd);
        passwordConfirmEdit = findView(R.id.ed_pwd_confirm);
        loadingView = findView(R.id.loadingView);
        backButton = findView(R.id.iv_register_back);
        backButton.setOnClickListener(this);
        verificationCodeButton = findView(R.id.btn_get_verification_code);
        // The TimeButton gets the saved state here and is released in onDestroy, so these two
        // calls stay paired with the activity lifecycle.
        verificationCodeButton.onCreate(savedInstanceState);
        verificationCodeButton.setOnClickListener(this);
        registerButton = findView(R.id.btn_register);
        registerButton.setOnClickListener(this);
        termsCheckBox = findView(R.id.cb_terms_of_service);
        termsTextView = findView(R.id.tv_terms_of_service);
        termsTextView.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        verificationCodeButton.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_get_verification_code:
                // An empty phone field stops here before anything is sent. The button's flag is
                // set false in that case and true otherwise, before the request is built.
                if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
                    phoneEdit.setError("\u8bf7\u8f93\u5165\u624b\u673a\u53f7");
                    verificationCodeButton.setFlag(false);
                    return;
                } else {
                    verificationCodeButton.setFlag(true);
                }

                // Type id 1 and the current phone number are set on the shared vcodeApi on each
                // click, and the result comes back in onNext under that API's method name.
                vcodeApi.setTypeId(1);
                vcodeApi.setTel(phoneEdit.getText().toString());
                vcodeApi.setFun("verifyCode");
                presenter.doHttpDeal(vcodeApi);
                break;
            case R.id.iv_register_back:
                finish();
                break;
            case R.id.tv_terms_of_service:
                startActivity(new Intent(this, TermsActivity.class));
                break;
            case R.id.btn_register:
                String referralCode = referralCodeEdit.getText().toString();
                String phone = phoneEdit.getText().toString();
                String verifyCode = verificationCodeEdit.getText().toString();
                String pwd = passwordEdit.getText().toString();
                String pwdConfirm = passwordConfirmEdit.getText().toString();

                // Both hashes are computed before validation runs, so they exist even when a check
                // below returns early. The server receives only these MD5 values, while the match
                // check below compares the plain texts.
                String pwdMd5 = HashUtil.hash("MD5", pwd);
                String pwdConfirmMd5 = HashUtil.hash("MD5", pwdConfirm);

                // Checks run in field order and stop at the first failure, so only one error is
                // shown at a time. An empty phone, code, password or confirmation each marks its
                // own field.
                if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
                    phoneEdit.setError("\u8bf7\u8f93\u5165\u6b63\u786e\u624b\u673a\u53f7");
                    return;
                }
                if (TextUtils.isEmpty(verificationCodeEdit.getText().toString())) {
                    verificationCodeEdit.setError("\u8bf7\u8f93\u5165\u9a8c\u8bc1\u7801");
                    return;
                }
                if (TextUtils.isEmpty(passwordEdit.getText().toString())) {
                    passwordEdit.setError("\u8bf7\u8f93\u5165\u5bc6\u7801");
                    return;
                }
                if (TextUtils.isEmpty(passwordConfirmEdit.getText().toString())) {
                    passwordConfirmEdit.setError("\u8bf7\u786e\u8ba4\u5bc6\u7801");
                    return;
                }
                // Matching is done on the raw strings, so "abc" and "abc " count as different, and
                // the error goes on the confirmation field.
                if (!pwd.equals(pwdConfirm)) {
                    passwordConfirmEdit.setError("\u8bf7\u786e\u8ba4\u4e24\u6b21\u8f93\u5165\u4fdd\u6301\u4e00\u81f4");
                    return;
                }
                // Terms acceptance is checked last, after every field is filled and the passwords
                // match. It is reported with a toast rather than a field error.
                if (!termsCheckBox.isChecked()) {
                    Toast.makeText(RegisterActivity.this, "\u8bf7\u9605\u8bfb\u5e76\u540c\u610f\u670d\u52a1\u534f\u8bae", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The referral code is sent even when empty, since no check above looks at it.
                // Both hashed passwords are sent, as pwd1 and pwd2.
                Map<String, Object> map = new HashMap<>();
                map.put("tj", referralCode);
                map.put("tel", phone);
                map.put("verify", verifyCode);
                map.put("pwd1", pwdMd5);
                map.put("pwd2", pwdConfirmMd5);

                registerApi.setParamMap(map);
                registerApi.setFun("reg");

                presenter.doHttpDeal(registerApi);
                break;
        }
    }

    @Override
    public void onNext(String result, String method) {
        // Responses are routed by method name. Each branch parses the JSON into a
        // BaseRetrofitEntity and treats error 0 as success and any other value as failure.
        if (method.equals(vcodeApi.getMothed())) {
            BaseRetrofitEntity<String> responseInfo = JSONObject.parseObject(result, new TypeReference<BaseRetrofitEntity<String>>() {
            });
            if (responseInfo.getError() == 0) {
                Toast.makeText(RegisterActivity.this, R.string.toast_vCoer_be_sent_out, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(RegisterActivity.this, R.string.toast_getvCoer_defeat, Toast.LENGTH_SHORT).show();
            }
        }

        if (method.equals(registerApi.getMothed())) {
            BaseRetrofitEntity responseInfo = JSONObject.parseObject(result, new TypeReference<BaseRetrofitEntity>() {
            });
            // Only a successful registration closes the screen, returning to the previous
            // activity. A failure keeps the form filled for another try.
            if (responseInfo.getError() == 0) {
                Toast.makeText(RegisterActivity.this, R.string.toast_reg_success, Toast.LENGTH_SHORT).show();
                finish();
            } else {
                Toast.makeText(RegisterActivity.this, R.string.toast_reg_defeat, Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Request failures from either API reach this method, which shows nothing, so only onNext
     * produces toasts.
     */
    @Override
    public void onError(ApiException error) {

    }
}
