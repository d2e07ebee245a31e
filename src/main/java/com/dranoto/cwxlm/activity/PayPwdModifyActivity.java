/*
 * Reuses the login password form for the level-2 password and posts the three hashes to
 * updatePayPwd.
 */
package com.dranoto.cwxlm.activity;

import com.dranoto.cwxlm.entity.api.SimplePostApi;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api.BaseApi;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改二级密码 (the pay password): the old one and the new one twice; RESULT_OK once changed.
 */
public class PayPwdModifyActivity extends ModifyPwdActivity {

    @Override
    protected BaseApi submit(String oldPwd, String newPwd, String newPwdConfirm) {
        // The same keys as the login password request, passed as a plain parameter map.
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("token", token);
        paramMap.put("opwd", oldPwd);
        paramMap.put("npwd1", newPwd);
        paramMap.put("npwd2", newPwdConfirm);
        SimplePostApi api = new SimplePostApi();
        api.setFun("updatePayPwd");
        api.setParamMap(paramMap);
        return api;
    }

    /**
     * Ends with RESULT_OK and no toast, unlike the login password form.
     */
    @Override
    protected void done() {
        setResult(RESULT_OK);
        finish();
    }
}
