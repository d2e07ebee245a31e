/*
 * Lets the signed-in user set a second-level password by giving the login password plus the new
 * password twice. A tap on the complete button checks the fields in order and marks only the first
 * one that fails. When all pass, the three values are MD5-hashed and posted through one reused
 * SimplePostApi whose function is "setPayPwd". onNext then either closes the screen on success or
 * shows the server's message and clears the form.
 */
package com.dranoto.cwxlm.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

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
 * 设置二级密码
 */
public class Level2PwdSettingActivity extends BaseActivity implements View.OnClickListener, HttpOnNextListener {

    private ImageView backButton;
    private EditText signinPwdEdit, level2PwdEdit, level2PwdConfirmEdit;
    private Button completeButton;

    /**
     * Read once in onCreate, so a token changed while this screen is open is not picked up.
     */
    private String token;
    /**
     * Created once; each valid submit replaces its whole parameter map before the request is sent.
     */
    private SimplePostApi setPayPwdApi;

    private HttpManager presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_level2pwd_setting);

        token = ((MyApplication) getApplication()).getToken();
        bindView();

        presenter = new HttpManager(this, this);

        //设置二级密码请求
        setPayPwdApi = new SimplePostApi();
        // Fixes which remote function the generic post call reaches, and onNext uses the resulting
        // method name to recognise the reply.
        setPayPwdApi.setFun("setPayPwd");
    }

    //绑定视图
    private void bindView() {
        backButton = findView(R.id.iv_level2_pwd_back);

        signinPwdEdit = findView(R.id.ed_signin_pwd);
        level2PwdEdit = findView(R.id.ed_level2_pwd);
        level2PwdConfirmEdit = findView(R.id.ed_level2_pwd_confirm);

        completeButton = findView(R.id.btn_level2_pwd_set_complete);

        backButton.setOnClickListener(this);
        completeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_level2_pwd_back:
                finish();
                break;
            case R.id.btn_level2_pwd_set_complete:
                String signinPwd = signinPwdEdit.getText().toString();
                String level2Pwd = level2PwdEdit.getText().toString();
                String level2PwdConfirm = level2PwdConfirmEdit.getText().toString();
                //视图校验
                if (TextUtils.isEmpty(signinPwd)) {
                    signinPwdEdit.setError("登录密码不能为空");
                } else if (TextUtils.isEmpty(level2Pwd)) {
                    level2PwdEdit.setError("二级密码不能为空");
                } else if (TextUtils.isEmpty(level2PwdConfirm) || !level2PwdConfirm.equals(level2Pwd)) {
                    level2PwdConfirmEdit.setError("请确认两次输入保持一致");
                } else {
                    Map<String, Object> paramMap = new HashMap<>();
                    paramMap.put("token", token);
                    // Each password is sent only as its MD5 hash from HashUtil, never as typed, so
                    // the server must compare against hashes of the same form.
                    paramMap.put("pwd", HashUtil.hash("MD5", signinPwd));
                    paramMap.put("npwd1", HashUtil.hash("MD5", level2Pwd));
                    // Validation has already made both new values equal, so npwd1 and npwd2 always
                    // carry the same hash.
                    paramMap.put("npwd2", HashUtil.hash("MD5", level2PwdConfirm));
                    setPayPwdApi.setParamMap(paramMap);
                    presenter.doHttpDeal(setPayPwdApi);
                }
                break;
        }
    }

    /**
     * 设置二级密码请求成功回调
     *
     * @param json   服务器返回的json数据
     * @param method 请求的方法
     */
    @Override
    public void onNext(String json, String method) {
        // Only the setPayPwd reply is handled, matched by method name as for other requests on
        // this HttpManager.
        if (method.equals(setPayPwdApi.getMothed())) {
            JSONObject jsonObject = JSONObject.parseObject(json);
            int error = jsonObject.getIntValue("error");
            if (error == 0) {
                Toast.makeText(Level2PwdSettingActivity.this, "二级密码设置成功", Toast.LENGTH_SHORT).show();
                finish();
            } else if (error == 1) {
                Toast.makeText(Level2PwdSettingActivity.this, jsonObject.getString("info"), Toast.LENGTH_SHORT).show();
                signinPwdEdit.setText("");
                level2PwdEdit.setText("");
                level2PwdConfirmEdit.setText("");
            }
        }
    }

    /**
     * 设置二级密码请求失败回调
     *
     * @param exception 异常
     */
    @Override
    public void onError(ApiException exception) {

    }

}
