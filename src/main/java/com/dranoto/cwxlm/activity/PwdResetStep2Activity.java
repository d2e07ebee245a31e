/*
 * Second step of a password reset. It takes the expected verification code, phone number and user
 * type id from the launching intent and checks the code the user types against the expected one.
 * On a match, it forwards all three values unchanged to PwdResetStep3Activity.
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

import com.dranoto.cwxlm.R;
import com.dranoto.cwxlm.activity.base.BaseActivity;

/**
 * 重置密码第二步
 */
public class PwdResetStep2Activity extends BaseActivity implements View.OnClickListener{

    private static final String TAG = "PwdResetStep2Activity";
    private ImageView backButton;
    private EditText inputEdit;
    private Button nextButton;

    private String vCode,tel;
    private int userTypeId;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pwd_reset_step2);
        // These extras are only compared and passed on. A missing "userTypeId" becomes 0. A
        // missing "vCode" stays null, and String.equals(null) is false, so no typed input can then
        // pass the check.
        vCode = getIntent().getStringExtra("vCode");
        tel = getIntent().getStringExtra("tel");
        userTypeId = getIntent().getIntExtra("userTypeId", 0);

        backButton = findView(R.id.iv_resetPwd_step2_back);
        inputEdit= findView(R.id.ed_resetPwd_step2_input);
        nextButton= findView(R.id.btn_resetPwd_step2_next);
        backButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case  R.id.iv_resetPwd_step2_back:
                this.finish();
                break;
            case R.id.btn_resetPwd_step2_next: {
                String inputVCode = inputEdit.getText().toString();
                // The empty check runs first, then an exact, case-sensitive match. On failure the
                // field is cleared, so the user must retype the whole code.
                if (TextUtils.isEmpty(inputVCode) || !inputVCode.equals(vCode)) {
                    inputEdit.setError("请输入正确验证码");
                    inputEdit.setText("");
                    return;
                }
                Intent intent = new Intent();
                intent.setClass(this, PwdResetStep3Activity.class);
                intent.putExtra("vCode", vCode);
                intent.putExtra("tel",tel);
                intent.putExtra("userTypeId", userTypeId);
                startActivity(intent);
                // The field is cleared after step 3 is started, so coming back to this screen
                // shows an empty input rather than the accepted code.
                inputEdit.setText("");
            }
                break;
        }
    }
}
