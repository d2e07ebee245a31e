/*
 * Lets a signed-in user change a password with a form of old, new and repeated new password.
 * onClick checks the fields, hashes all three with MD5 and asks submit for the request, which it
 * keeps in submitApi and sends through presenter. onNext handles only the reply whose method
 * matches submitApi: it calls done on error 0 and toasts the server's info otherwise. Subclasses
 * change the request through submit and the ending through done. They may also hide the old
 * password field, which is then no longer required.
 */
package com.dranoto.cwxlm.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.dranoto.cwxlm.R;
import com.dranoto.cwxlm.activity.base.BaseActivity;
import com.dranoto.cwxlm.application.MyApplication;
import com.dranoto.cwxlm.entity.api.ModifyPwdApi;
import com.dranoto.cwxlm.util.HashUtil;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api.BaseApi;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.exception.ApiException;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.http.HttpManager;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;

/**
 * 修改登录密码: the old password and the new one twice, sent as MD5. The level-2 password screens
 * are this form with another request.
 */
public class ModifyPwdActivity extends BaseActivity implements View.OnClickListener, HttpOnNextListener {

    /**
     * Protected so subclasses can hide or read the fields once super.onCreate has found them.
     */
    protected EditText oldPwdEdit, newPwdEdit, newPwdConfirmEdit;
    protected HttpManager presenter;
    protected String token;
    /**
     * Null until the first valid submit, and onNext ignores every reply before that.
     */
    private BaseApi submitApi;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pwd_form);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_pwd_form);
        // The toolbar takes the activity's title, so the same layout shows whatever title each
        // subclass has.
        toolbar.setTitle(getTitle());
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        oldPwdEdit = findView(R.id.ed_old_pwd);
        newPwdEdit = findView(R.id.ed_new_pwd);
        newPwdConfirmEdit = findView(R.id.ed_new_pwd_confirm);
        findView(R.id.btn_pwd_form_submit).setOnClickListener(this);
        token = ((MyApplication) getApplication()).getToken();
        presenter = new HttpManager(this, this);
    }

    @Override
    public void onClick(View v) {
        String oldPwd = oldPwdEdit.getText().toString();
        String newPwd = newPwdEdit.getText().toString();
        String newPwdConfirm = newPwdConfirmEdit.getText().toString();
        // The old password is required only while its field is visible. A hidden field is skipped,
        // and its empty text is still hashed and passed to submit.
        if (oldPwdEdit.getVisibility() == View.VISIBLE && TextUtils.isEmpty(oldPwd)) {
            oldPwdEdit.setError("原密码不能为空");
        } else if (TextUtils.isEmpty(newPwd)) {
            newPwdEdit.setError("新密码不能为空");
        } else if (!newPwd.equals(newPwdConfirm)) {
            newPwdConfirmEdit.setError("请确认两次输入保持一致");
        } else {
            // All three fields are hashed here, so submit receives hashes rather than the typed
            // text.
            submitApi = submit(HashUtil.hash("MD5", oldPwd), HashUtil.hash("MD5", newPwd), HashUtil.hash("MD5", newPwdConfirm));
            presenter.doHttpDeal(submitApi);
        }
    }

    /** The request that changes the password, from the MD5 of the three fields. */
    protected BaseApi submit(String oldPwd, String newPwd, String newPwdConfirm) {
        ModifyPwdApi api = new ModifyPwdApi();
        api.setToken(token);
        api.setOpwd(oldPwd);
        api.setNpwd1(newPwd);
        api.setNpwd2(newPwdConfirm);
        api.setFun("updatePwd");
        return api;
    }

    /** After the server took the new password. */
    protected void done() {
        Toast.makeText(this, "登录密码修改成功", Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void onNext(String json, String method) {
        // The null check drops replies that arrive before any submit, and the method match keeps
        // out replies to other requests a subclass may send.
        if (submitApi != null && method.equals(submitApi.getMothed())) {
            JSONObject jsonObject = JSONObject.parseObject(json);
            // Error 0 means the server took the change; any other value shows its info text and
            // keeps the form open.
            if (jsonObject.getIntValue("error") == 0) {
                done();
            } else {
                Toast.makeText(this, jsonObject.getString("info"), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onError(ApiException exception) {
        Toast.makeText(this, exception.getDisplayMessage(), Toast.LENGTH_SHORT).show();
    }
}
