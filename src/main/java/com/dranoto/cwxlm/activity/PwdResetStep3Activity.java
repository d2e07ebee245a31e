/*
 * Last step of a password reset. It checks that a new password was entered twice and identically,
 * hashes it with MD5, and sends it as a "findPwd" request through HttpManager together with the
 * phone number, verification code and user type id passed from the previous step. The HttpManager
 * is built with this activity as its listener. onNext gets the raw response and, only when it
 * belongs to this request's method, parses the error field and either shows a success toast and
 * opens SignInActivity or shows a failure toast. onError only logs.
 */
package com.dranoto.cwxlm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.exception.ApiException;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.http.HttpManager;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.dranoto.cwxlm.R;
import com.dranoto.cwxlm.activity.base.BaseActivity;
import com.dranoto.cwxlm.entity.api.RetrievePwdApi;
import com.dranoto.cwxlm.entity.resulte.BaseRetrofitEntity;
import com.dranoto.cwxlm.util.HashUtil;
import com.dranoto.cwxlm.util.LogUtil;

/**
 * 设置密码
 */

public class PwdResetStep3Activity extends BaseActivity implements View.OnClickListener, HttpOnNextListener {

    private static final String TAG = "PwdResetStep3Activity";
    private ImageView backButton;
    private EditText passwordInput,confirmInput;
    private Button nextButton;
    //全局数据
    private String vCode,tel;
    private int userTypeId;
    private HttpManager presenter;
    private RetrievePwdApi retrievePwdApi;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pwd_reset_step3);
        vCode = getIntent().getStringExtra("vCode");
        tel = getIntent().getStringExtra("tel");
        // When no "userTypeId" extra is present, the value 0 is sent as the type id.
        userTypeId = getIntent().getIntExtra("userTypeId", 0);

        backButton = findView(R.id.iv_resetPwd_step3_back);
        passwordInput= findView(R.id.ed_resetPwd_step3_input);
        confirmInput= findView(R.id.ed_resetPwd_step3_input_confirm);
        nextButton= findView(R.id.btn_resetPwd_step3_next);
        backButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        // Both objects are created once here and reused. Every press of the next button refills
        // the same RetrievePwdApi before resubmitting it.
        presenter=new HttpManager(this,this);
        retrievePwdApi=new RetrievePwdApi();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_resetPwd_step3_back:
                this.finish();
                break;
            case R.id.btn_resetPwd_step3_next: {
                String pwd1 = passwordInput.getText().toString();
                String pwd2 = confirmInput.getText().toString();
                // The checks run in order: empty password, then empty confirmation, then mismatch.
                // Only the first failing check sets an error, and the click returns without
                // sending anything.
                if (TextUtils.isEmpty(pwd1)) {
                    passwordInput.setError("请输入新密码");
                    return;
                }
                if (TextUtils.isEmpty(pwd2)) {
                    confirmInput.setError("请确认新密码");
                    return;
                }
                if (!pwd1.equals(pwd2)) {
                    confirmInput.setError("请确认两次输入保持一致");
                    return;
                }
                // Only the MD5 hash goes into the request. Because the two inputs are already
                // known to be equal, the same hash fills both pwd1 and pwd2.
                String md5Pwd = HashUtil.hash("MD5", pwd2);
                retrievePwdApi.setTypeId(userTypeId);
                retrievePwdApi.setTel(tel);
                retrievePwdApi.setVerify(vCode);
                retrievePwdApi.setPwd1(md5Pwd);
                retrievePwdApi.setPwd2(md5Pwd);
                retrievePwdApi.setFun("findPwd");
                presenter.doHttpDeal(retrievePwdApi);
            }
                break;
        }
    }

    @Override
    public void onNext(String result, String mothed) {
        LogUtil.e("PwdResetStep3Activity",result);
        // Responses tagged with any other method are ignored. Within this request, an error value
        // of 0 is the only success case.
        if(mothed.equals(retrievePwdApi.getMothed())){
            BaseRetrofitEntity retEntity = JSONObject.parseObject(result,
                    new TypeReference<BaseRetrofitEntity>(){});
            if(retEntity.getError()==0){
                Toast.makeText(this, R.string.toast_changePwd_success,Toast.LENGTH_SHORT).show();
                Intent intent=new Intent();
                intent.setClass(this,SignInActivity.class);
                // SignInActivity is started without finishing this activity.
                startActivity(intent);
            }else{
                Toast.makeText(this, R.string.toast_changePwd_defeat,Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onError(ApiException e) {
        // Request failures give the user no visible message; only the code and display message are
        // logged.
        LogUtil.e(TAG,"失败："+e.getCode()+"msg:"+e.getDisplayMessage());
    }
}
