package com.dranoto.cwxlm.activity.base;

import android.os.Bundle;
import android.view.View;

import com.dranoto.cwxlm.application.MyApplication;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

/**
 * Every screen's base: its requests end with it, and MyApplication knows it while it is open.
 */
public class BaseActivity extends RxAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((MyApplication) getApplication()).addActivity(this);
    }

    @Override
    protected void onDestroy() {
        ((MyApplication) getApplication()).removeActivity(this);
        super.onDestroy();
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int id) {
        return (T) findViewById(id);
    }
}
