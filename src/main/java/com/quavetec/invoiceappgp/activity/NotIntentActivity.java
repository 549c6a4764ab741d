/*
 * Shows a blocking screen while there is no network. Its button closes the screen only once
 * CommonUtil reports a connection. The running instance is exposed through the static NotIntent
 * field from onCreate until onDestroy.
 */
package com.quavetec.invoiceappgp.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.quavetec.invoiceappgp.R;
import com.quavetec.invoiceappgp.util.CommonUtil;

/**
 * 无网络弹窗
 */

public class NotIntentActivity extends BaseActivity implements View.OnClickListener {
    private Button login;

    /**
     * Null whenever no instance is alive. onDestroy clears it so the destroyed activity is not
     * kept reachable.
     */
    public static Activity NotIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutView(R.layout.activity_not_intent);
        NotIntent = this;
    }

    @Override
    public void initTitle() {
        setLeftImg(R.drawable.tob_left_close);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NotIntent = null;
    }

    @Override
    public void initView() {
        login = findViewById(R.id.login);
    }

    @Override
    public void setView() {
        login.setOnClickListener(NotIntentActivity.this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login:
                // Pressing while still offline leaves the screen open.
                if (CommonUtil.isNetworkAvailable(mContext)) {
                    finish();
                }
                break;
        }
    }
}
