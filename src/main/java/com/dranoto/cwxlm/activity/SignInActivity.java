/*
 * Signs the user in by posting the phone and an MD5 of the password to the login fun. onClick
 * checks both fields before posting, or opens registration or the first password reset step. On
 * error 0, onNext stores the token and the user type id (as the role) in MyApplication and saves
 * the phone under account in the loginInfo prefs. It then opens the main screen and finishes, so
 * back does not return here. Any other error shows the server's info.
 */
package com.dranoto.cwxlm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dranoto.cwxlm.R;
import com.dranoto.cwxlm.activity.base.BaseActivity;
import com.dranoto.cwxlm.application.MyApplication;
import com.dranoto.cwxlm.entity.api.SimplePostApi;
import com.dranoto.cwxlm.util.HashUtil;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.exception.ApiException;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.http.HttpManager;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录: the phone and the password (MD5) go to the sign-in fun. On success the token and the role go
 * to MyApplication and the account to the prefs loginInfo, and the main screen opens.
 */
public class SignInActivity extends BaseActivity implements View.OnClickListener, HttpOnNextListener {
    private HttpManager presenter;
    /**
     * Created once, and each sign-in tap replaces its parameter map.
     */
    private SimplePostApi signInApi;
    private EditText phoneEdit;
    private EditText passwordEdit;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);
        phoneEdit = findView(R.id.ed_signin_phone);
        passwordEdit = findView(R.id.ed_signin_password);
        // the account kept on log-out
        phoneEdit.setText(PreferenceManager.getDefaultSharedPreferences(this).getString("userAccount", ""));
        findViewById(R.id.btn_sign_in).setOnClickListener(this);
        findViewById(R.id.tv_signin_register).setOnClickListener(this);
        findViewById(R.id.tv_signin_forget_pwd).setOnClickListener(this);
        presenter = new HttpManager(this, this);
        signInApi = new SimplePostApi();
        signInApi.setFun("login");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sign_in:
                // The phone is checked first, so with both fields empty only the phone shows an
                // error.
                if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
                    phoneEdit.setError("请输入手机号");
                    return;
                }
                if (TextUtils.isEmpty(passwordEdit.getText().toString())) {
                    passwordEdit.setError("请输入密码");
                    return;
                }
                Map<String, Object> map = new HashMap<>();
                map.put("tel", phoneEdit.getText().toString());
                // The password is sent only as its MD5 hash.
                map.put("pwd", HashUtil.hash("MD5", passwordEdit.getText().toString()));
                signInApi.setParamMap(map);
                presenter.doHttpDeal(signInApi);
                break;
            case R.id.tv_signin_register:
                startActivity(new Intent(this, RegisterActivity.class));
                break;
            case R.id.tv_signin_forget_pwd:
                startActivity(new Intent(this, PwdResetStep1Activity.class));
                break;
        }
    }

    @Override
    public void onNext(String result, String method) {
        if (method.equals(signInApi.getMothed())) {
            JSONObject answer = JSON.parseObject(result);
            if (answer.getIntValue("error") == 0) {
                JSONObject data = answer.getJSONObject("data");
                MyApplication application = (MyApplication) getApplication();
                application.setToken(data.getString("token"));
                // MainActivity reads this role to decide which tabs lie between home, alliance and
                // member centre.
                application.setUserRole(data.getIntValue("userTypeId"));
                // apply writes in the background, so the main screen opens without waiting for the
                // write.
                getSharedPreferences("loginInfo", MODE_PRIVATE).edit()
                        .putString("account", phoneEdit.getText().toString()).apply();
                // Started before finish, so the main screen replaces sign-in in the back stack.
                startActivity(new Intent(this, MainActivity.class));
                finish();
            } else {
                Toast.makeText(this, answer.getString("info"), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onError(ApiException error) {
        Toast.makeText(this, error.getDisplayMessage(), Toast.LENGTH_SHORT).show();
    }
}
