/*
 * Shows a share prompt whose button calls FileUtils.sendToShareGoogleApp with 3, where
 * LifeTime1Activity passes 2; the back arrow closes the screen.
 */
package com.quavetec.invoiceappgp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quavetec.invoiceappgp.R;
import com.quavetec.invoiceappgp.util.FileUtils;

public class LifeTime3Activity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_back_;
    private LinearLayout share_invoice_app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_life_time3);
    }


    @Override
    public void initTitle() {
        setMtitle(R.string.login_str1);
    }

    @Override
    public void initView() {
        iv_back_ = findViewById(R.id.iv_back_);
        share_invoice_app = findViewById(R.id.share_invoice_app);
    }

    @Override
    public void setView() {
        // Listeners go on views bound in initView, so that method must have run first.
        share_invoice_app.setOnClickListener(this);
        iv_back_.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back_:
                finish();
                break;
            case R.id.share_invoice_app:
                FileUtils.sendToShareGoogleApp(mContext,3);
                break;
        }
    }
}
