/*
 * Shows the service terms layout; its only behaviour is that the toolbar's navigation button acts
 * as the back button.
 */
package com.dranoto.cwxlm.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.dranoto.cwxlm.R;
import com.dranoto.cwxlm.activity.base.BaseActivity;

/**
 * 服务协议
 */
public class TermsActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The toolbar is looked up after setContentView, since no view exists to find before it.
        setContentView(R.layout.activity_terms);
        Toolbar toolbar = findView(R.id.toolbar_terms);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
