/*
 * First step of resetting the login password without a session. The next button checks the phone,
 * reads the user type from the tag of the checked radio button and posts both to verifyCode. On
 * error 0, the reply's data, the phone and the type id go to step 2 as the extras vCode, tel and
 * userTypeId. Any other error shows a fixed failure toast.
 */
package com.dranoto.cwxlm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.dranoto.cwxlm.R;
import com.dranoto.cwxlm.activity.base.BaseActivity;
import com.dranoto.cwxlm.entity.api.GetVcodeApi;
import com.dranoto.cwxlm.entity.resulte.BaseRetrofitEntity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.exception.ApiException;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.http.HttpManager;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;

/**
 * 重置密码第一步: the phone and the user type ask for a code, which goes on to step 2 with them.
 */
public class PwdResetStep1Activity extends BaseActivity implements View.OnClickListener, HttpOnNextListener {
    private EditText phoneEdit;
    private RadioGroup userTypeGroup;
    private HttpManager presenter;
    /**
     * Reused for every request. Its tel and typeId stay set after sending, so onNext reads them
     * back for step 2.
     */
    private GetVcodeApi vcodeApi;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pwd_reset_step1);
        phoneEdit = findView(R.id.ed_resetPwd_step1_phone);
        userTypeGroup = findView(R.id.rg_resetPwd_step1_user_type);
        // The back image ends this step without a result.
        findViewById(R.id.iv_resetPwd_step1_back).setOnClickListener(this);
        findViewById(R.id.btn_resetPwd_step1_next).setOnClickListener(this);
        presenter = new HttpManager(this, this);
        vcodeApi = new GetVcodeApi();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_resetPwd_step1_back:
                finish();
                break;
            case R.id.btn_resetPwd_step1_next:
                // Only emptiness is checked; the format of the number is left to the server.
                if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
                    phoneEdit.setError("请输入手机号");
                    return;
                }
                // each user type's button carries its id as the tag
                View userType = findViewById(userTypeGroup.getCheckedRadioButtonId());
                // A button must be checked, since its id is looked up directly. The tag is a
                // string, so it is parsed; for example, a tag of "4" gives type id 4.
                vcodeApi.setTypeId(Integer.parseInt((String) userType.getTag()));
                vcodeApi.setTel(phoneEdit.getText().toString());
                vcodeApi.setFun("verifyCode");
                presenter.doHttpDeal(vcodeApi);
                break;
        }
    }

    @Override
    public void onNext(String result, String method) {
        if (method.equals(vcodeApi.getMothed())) {
            BaseRetrofitEntity<String> answer = JSONObject.parseObject(result, new TypeReference<BaseRetrofitEntity<String>>() {
            });
            if (answer.getError() == 0) {
                Intent intent = new Intent(this, PwdResetStep2Activity.class);
                // The data field holds the code as a string and is passed on unchanged.
                intent.putExtra("vCode", answer.getData());
                intent.putExtra("tel", vcodeApi.getTel());
                intent.putExtra("userTypeId", vcodeApi.getTypeId());
                // This step stays open under step 2, so pressing back from step 2 returns here.
                startActivity(intent);
            } else {
                // Any nonzero error shows the same fixed toast; the server's info is not shown.
                Toast.makeText(this, R.string.toast_getvCoer_defeat, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onError(ApiException error) {
        Toast.makeText(this, error.getDisplayMessage(), Toast.LENGTH_SHORT).show();
    }
}
