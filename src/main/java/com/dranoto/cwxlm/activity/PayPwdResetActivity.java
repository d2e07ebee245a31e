/*
 * Resets the level-2 password with an SMS code instead of the old password. It reuses the pay
 * password form: onCreate hides the old password field and shows the code row, so the base checks
 * cover only the new passwords. For the code button, onClick sends the code request. For the
 * submit button, it requires a code and then lets the base form check and hash. submit posts the
 * typed code with the two new hashes to resetPayPwd. Code replies are toasted here, and all others
 * go to the base reply handling.
 */
package com.dranoto.cwxlm.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.dranoto.cwxlm.R;
import com.dranoto.cwxlm.entity.api.HasLoginVCodeApi;
import com.dranoto.cwxlm.entity.api.SimplePostApi;
import com.dranoto.cwxlm.view.TimeButton;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api.BaseApi;

import java.util.HashMap;
import java.util.Map;

/**
 * 忘记二级密码: a code sent by SMS to the signed-in user's phone and the new level-2 password twice;
 * RESULT_OK once reset.
 */
public class PayPwdResetActivity extends PayPwdModifyActivity {

    private EditText codeEdit;
    private TimeButton codeButton;
    private HasLoginVCodeApi vcodeApi;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hidden so the base onClick no longer requires the old password.
        oldPwdEdit.setVisibility(View.GONE);
        findView(R.id.ll_reset_code).setVisibility(View.VISIBLE);
        codeEdit = findView(R.id.ed_reset_code);
        codeButton = findView(R.id.btn_get_reset_code);
        codeButton.setOnClickListener(this);
        // The timer button follows the activity's lifecycle: it gets the saved state here, and its
        // onDestroy runs before super.onDestroy.
        codeButton.onCreate(savedInstanceState);
        vcodeApi = new HasLoginVCodeApi();
        vcodeApi.setToken(token);
        vcodeApi.setFun("loginVerify");
    }

    @Override
    protected void onDestroy() {
        codeButton.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_get_reset_code) {
            presenter.doHttpDeal(vcodeApi);
        } else if (TextUtils.isEmpty(codeEdit.getText())) {
            codeEdit.setError("验证码不能为空");
        } else {
            super.onClick(v);
        }
    }

    @Override
    protected BaseApi submit(String oldPwd, String newPwd, String newPwdConfirm) {
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("token", token);
        // The code is sent as typed, not hashed.
        paramMap.put("verify", codeEdit.getText().toString());
        paramMap.put("npwd1", newPwd);
        paramMap.put("npwd2", newPwdConfirm);
        SimplePostApi api = new SimplePostApi();
        api.setFun("resetPayPwd");
        api.setParamMap(paramMap);
        return api;
    }

    @Override
    public void onNext(String json, String method) {
        if (method.equals(vcodeApi.getMothed())) {
            JSONObject jsonObject = JSONObject.parseObject(json);
            // Error 0 shows the fixed sent message, and any other value shows the server's info.
            Toast.makeText(this, jsonObject.getIntValue("error") == 0 ? getString(R.string.toast_vCoer_be_sent_out)
                    : jsonObject.getString("info"), Toast.LENGTH_SHORT).show();
        } else {
            super.onNext(json, method);
        }
    }
}
