/*
 * Entry screen offering login, sign-up, two web pages and a visitor login. Without a "tag" extra
 * it acts as the starting point: the back arrow is hidden and the right title text starts a
 * visitor login. With the extra it shows a back arrow instead. Login is opened for a result, and
 * when it comes back with the login code this screen closes.
 */
package com.quavetec.invoiceappgp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.quavetec.invoiceappgp.R;
import com.quavetec.invoiceappgp.bean.BaseRspBean;
import com.quavetec.invoiceappgp.bean.UserMsgBean;
import com.quavetec.invoiceappgp.http.HttpUrl;
import com.quavetec.invoiceappgp.http.OkHttpBase;
import com.quavetec.invoiceappgp.http.OkHttpCallback;
import com.quavetec.invoiceappgp.util.AppsFlyerUtil;
import com.quavetec.invoiceappgp.util.CommonUtil;
import com.quavetec.invoiceappgp.util.FileUtils;
import com.quavetec.invoiceappgp.util.JumpCode;
import com.quavetec.invoiceappgp.util.JumpUtil;
import com.quavetec.invoiceappgp.util.SPUtils;
import com.quavetec.invoiceappgp.util.ValueUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class LaunchActivity extends BaseActivity implements View.OnClickListener {
    private Button b_login, b_register;
    private TextView tv_buttom_t1, tv_buttom_t2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutView(R.layout.activity_launch);
    }

    @Override
    public void initTitle() {
        Bundle bundle = new Bundle();
        bundle.putString("tag", "1");
        // Any non-empty "tag" extra counts as being opened from inside the app.
        if (getIntent() == null || getIntent().getExtras() == null || !ValueUtils.isStrNotEmpty(getIntent().getExtras().getString("tag"))) {
            iv_back.setVisibility(View.GONE);
            tv_right_text.setText(R.string.launch_str6);
            tv_right_text.setVisibility(View.VISIBLE);
            tv_right_text.setOnClickListener(this);
        } else {
            iv_back.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initView() {
        b_login = findViewById(R.id.b_login);
        b_register = findViewById(R.id.b_register);
        tv_buttom_t1 = findViewById(R.id.tv_buttom_t1);
        tv_buttom_t2 = findViewById(R.id.tv_buttom_t2);
    }

    @Override
    public void setView() {
        // The right text listener is set here in both cases, not only when initTitle shows the
        // text.
        tv_right_text.setOnClickListener(this);
        b_register.setOnClickListener(this);
        b_login.setOnClickListener(this);
        tv_buttom_t1.setOnClickListener(this);
        tv_buttom_t2.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must equal JUMP_LOGIM_CODE; any other result keeps this screen open.
        if (requestCode == JumpCode.JUMP_LOGIM_CODE && resultCode == JumpCode.JUMP_LOGIM_CODE) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.b_login:
                // Started with a request code so that onActivityResult can close this screen after
                // login.
                JumpUtil.jump(mContext, LoginActivity.class, JumpCode.JUMP_LOGIM_CODE);
                break;
            case R.id.b_register:
                // Sign-up taps are reported to AppsFlyer and as a Firebase "Tap_SignUp" event
                // before the register screen opens.
                AppsFlyerUtil.registerAction(mContext);
                FirebaseAnalytics.getInstance(mContext).logEvent("Tap_SignUp", new Bundle());
                JumpUtil.jump(mContext, Register1Activity.class);
                break;
            case R.id.tv_buttom_t1:
                Bundle bundle = new Bundle();
                bundle.putString("url", HttpUrl.URL2);
                JumpUtil.jump(mContext, WebViewActivity.class, bundle);
                break;
            case R.id.tv_buttom_t2:
                bundle = new Bundle();
                bundle.putString("url", HttpUrl.URL3);
                JumpUtil.jump(mContext, WebViewActivity.class, bundle);
                break;
            case R.id.tv_right_text:
                getYKLogin();
                break;
        }
    }

    private void getYKLogin() {
        CommonUtil.startLoading(mContext);
        Map<String, Object> params = new HashMap<>();
        // Each tap builds a new account name from the current time in milliseconds plus the
        // "@invoiceapp" suffix. It is sent with the device IMEI as a JSON POST.
        String account = System.currentTimeMillis() + "@invoiceapp";
        params.put("account", account);
        params.put("imei", FileUtils.getImei(mContext));
        OkHttpBase okHttpBase = new OkHttpBase(HttpUrl.VISITOR_LOGIN);
        okHttpBase.sendPost(gson.toJson(params), new OkHttpCallback<String>(mContext) {

            @Override
            public void onSuccess(BaseRspBean<String> baseRspBean) {
                CommonUtil.endLoading();
                try {

                    if (ValueUtils.isNotEmpty(baseRspBean) && "0".equals(baseRspBean.getCode())) {

                        // On code "0" the data string is parsed as the user message.
                        UserMsgBean bean = gson.fromJson(baseRspBean.getData(), UserMsgBean.class);
                        boolean isyk = SPUtils.getIsYk(mContext);
                        // Stored business details are deleted unless the stored flag says the
                        // current session is already a visitor, so the new visitor does not start
                        // with another account's business data.
                        if (!isyk) {
                            SPUtils.delBusinesMsg(mContext);
                        }
                        SPUtils.saveUserMsg(mContext, bean);
                        JumpUtil.jump(mContext, MainActivity.class);
                        // This screen is finished so that pressing back from the main screen does
                        // not return here.
                        finish();
                    } else {
                        CommonUtil.showToast(mContext, baseRspBean.getMsg());
                    }
                } catch (Exception e) {
                    // Parsing or saving errors are printed and swallowed; the spinner is already
                    // hidden and the user stays on this screen.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(Call call, Exception e) {
                // A network failure only hides the spinner, with no message shown.
                CommonUtil.endLoading();
            }
        });
    }
}
