/*
 * Shows the discount offer from values passed in the launching intent: "key0" is the percentage
 * text, while "key1" and "key2" hold the full-price and discounted SkuDetails as JSON, which gson
 * turns back into objects for their prices. Tapping the animation opens LifeTime3Activity, and the
 * back arrow closes the screen.
 */
package com.quavetec.invoiceappgp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.android.billingclient.api.SkuDetails;
import com.quavetec.invoiceappgp.R;
import com.quavetec.invoiceappgp.util.JumpUtil;

public class LifeTime2Activity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_back_;
    private LottieAnimationView lottie_likeanim;
    private TextView tv_buy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_life_time2);
    }


    private TextView tv_buy_;

    @Override
    public void initTitle() {
        setMtitle(R.string.login_str1);
    }

    @Override
    public void initView() {
        // setView registers listeners on these views, so this method must run before it.
        iv_back_ = findViewById(R.id.iv_back_);
        tv_bl = findViewById(R.id.tv_bl);
        lottie_likeanim = findViewById(R.id.lottie_likeanim);
        lottie_likeanim.playAnimation();
        tv_buy = findViewById(R.id.tv_buy);
        tv_buy_ = findViewById(R.id.tv_buy_);
    }

    private TextView tv_bl;

    @Override
    public void setView() {
        try {
            iv_back_.setOnClickListener(this);
            tv_buy.setOnClickListener(this);
            lottie_likeanim.setOnClickListener(this);
            // Without extras the price texts keep their layout values. Any exception while parsing
            // or filling in the texts is caught and printed, leaving whatever was already set in
            // place.
            if (getIntent() != null && getIntent().getExtras() != null) {
                Bundle extras = getIntent().getExtras();
                String value0 = extras.getString("key0");
                tv_bl.setText(value0);

                String value1 = extras.getString("key1");
                SkuDetails skuDetails1 = gson.fromJson(value1, SkuDetails.class);

                String value2 = extras.getString("key2");
                SkuDetails skuDetails2 = gson.fromJson(value2, SkuDetails.class);

                // The full-price text gets the same "-" plus life_time_4 suffix as the buy button
                // in LifeTime1Activity.
                String s0 = skuDetails1.getPrice() + "-" + getString(R.string.life_time_4);
                tv_buy.setText(s0);
                tv_buy_.setText(skuDetails2.getPrice());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back_:
                finish();
                break;
            case R.id.lottie_likeanim:
                JumpUtil.jump(mContext, LifeTime3Activity.class);
                break;
        }
    }
}
