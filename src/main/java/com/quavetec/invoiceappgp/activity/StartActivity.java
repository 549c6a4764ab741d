package com.quavetec.invoiceappgp.activity;

import android.os.Bundle;
import android.widget.Button;

import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.quavetec.invoiceappgp.bean.UserMsgBean;
import com.quavetec.invoiceappgp.util.JumpUtil;
import com.quavetec.invoiceappgp.util.SPUtils;
import com.quavetec.invoiceappgp.util.ValueUtils;

/**
 * 起始activity
 */
public class StartActivity extends BaseActivity {

    private Button b_login, b_register;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FirebaseAnalytics.getInstance(this);
        isGotoHome();
        // Finished at once so this routing screen is not left in the back stack.
        finish();
    }

    private void initGoogleSevers() {
        MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");
        FirebaseAnalytics.getInstance(this);
    }

    private void isGotoHome() {
        UserMsgBean userMsgBean = SPUtils.getUserMsg(mContext);
        // A missing user record or an empty token sends the user to LaunchActivity, through the
        // consent screen until it is accepted; any stored token goes straight to MainActivity.
        if (userMsgBean == null || !ValueUtils.isStrNotEmpty(userMsgBean.getToken())) {
            JumpUtil.jump(mContext, SPUtils.getUserPrivate(mContext) ? LaunchActivity.class : PrivateActivity.class);
        } else {
            JumpUtil.jump(mContext, MainActivity.class);
        }
    }

    @Override
    public void initView() {

    }

    @Override
    public void initTitle() {

    }

    @Override
    public void setView() {

    }

}
