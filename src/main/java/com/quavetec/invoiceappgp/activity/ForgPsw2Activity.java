/*
 * Collects a new password twice, checks that the two entries match, and posts it to the
 * forget-password endpoint with an email and code read from the launching intent's extras. Both
 * text watchers call setButtomBac to recolor the submit button whenever either field changes.
 * onClick validates the entries and then calls getChangePsd, whose callback opens LoginActivity on
 * a "0" response code and otherwise shows the server message. setView uses the views that initView
 * looks up, so initView must already have run.
 */
package com.quavetec.invoiceappgp.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import com.quavetec.invoiceappgp.R;
import com.quavetec.invoiceappgp.bean.BaseRspBean;
import com.quavetec.invoiceappgp.http.HttpUrl;
import com.quavetec.invoiceappgp.http.OkHttpBase;
import com.quavetec.invoiceappgp.http.OkHttpCallback;
import com.quavetec.invoiceappgp.util.CommonUtil;
import com.quavetec.invoiceappgp.util.JumpUtil;
import com.quavetec.invoiceappgp.util.ValueUtils;
import com.quavetec.invoiceappgp.view.EditTextWithPwd;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

//忘记密码 设置新密码
public class ForgPsw2Activity extends BaseActivity implements View.OnClickListener
{
    /**
     * et_psd holds the new password and et_psd_ its confirmation; both are always read trimmed, so
     * spaces alone count as empty.
     */
    private EditTextWithPwd et_psd, et_psd_;
    private Button login;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setLayoutView(R.layout.activity_forget_psd2);
    }

    /**
     * Only the background changes, not whether the button can be clicked. The focused drawable is
     * used when both trimmed fields are non-empty: "abc" and "abc" gives focused, while "abc" and
     * "" gives the normal drawable. The local mobileno holds et_psd's text.
     */
    public void setButtomBac()
    {
        String mobileno = et_psd.getText().toString().trim();
        String psd = et_psd_.getText().toString().trim();

        if (ValueUtils.isStrNotEmpty(mobileno) && ValueUtils.isStrNotEmpty(psd))
        {
            login.setBackgroundResource(R.drawable.buttom_focused_focus);
        } else
        {
            login.setBackgroundResource(R.drawable.buttom_nomal_focus);
        }
    }

    @Override
    public void initTitle()
    {
        setMtitle(R.string.forgot_password_str7);
    }

    @Override
    public void initView()
    {
        et_psd = findViewById(R.id.et_psd);
        et_psd_ = findViewById(R.id.et_psd_);
        login = findViewById(R.id.login);
    }

    @Override
    public void setView()
    {
        login.setOnClickListener(this);
        // Only afterTextChanged does any work, so each edit to either field re-evaluates the
        // button background.
        et_psd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                setButtomBac();
            }
        });
        et_psd_.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                setButtomBac();
            }
        });
    }

    @Override
    public void onClick(View v)
    {
        // The checks run in order: empty password, then empty confirmation, then mismatch. Each
        // shows its own toast and returns, so only the first failure is reported; "abc" against
        // "abd" passes the first two checks and stops at the equals check.
        if (v.getId() == R.id.login)
        {
            String psd = et_psd.getText().toString().trim();
            if (ValueUtils.isStrEmpty(psd))
            {
                CommonUtil.showToast(mContext, R.string.forgot_password_str11);
                return;
            }

            String confirmPsd = et_psd_.getText().toString().trim();
            if (ValueUtils.isStrEmpty(confirmPsd))
            {
                CommonUtil.showToast(mContext, R.string.forgot_password_str12);
                return;
            }

            if (!psd.equals(confirmPsd))
            {
                CommonUtil.showToast(mContext, R.string.forgot_password_str14);
                return;
            }

            // Without extras there is no email or code to send, so the click does nothing and
            // shows no message.
            if (getIntent() == null || getIntent().getExtras() == null)
                return;

            Bundle bundle = getIntent().getExtras();
            String email = bundle.getString("email");
            String code = bundle.getString("code");
            getChangePsd(email, psd, code);
        }
    }

    //忘记密码
    private void getChangePsd(String email, String psd, String code)
    {
        // The loading indicator started here is ended in both onSuccess and onFailed, so it does
        // not stay on screen.
        CommonUtil.startLoading(mContext);
        Map<String, String> map = new HashMap<>();
        map.put("account", email);
        map.put("password", psd);
        map.put("registerCode", code);
        // gson turns the map into a JSON object where the email goes under "account" and the code
        // under "registerCode".
        String json = gson.toJson(map);
        new OkHttpBase(HttpUrl.FORGET_PASSWORD).sendPost(json, new OkHttpCallback<String>(mContext)
        {
            @Override
            public void onSuccess(BaseRspBean<String> bean)
            {
                CommonUtil.endLoading();
                try
                {
                    // Only code "0" counts as success; finishing after the jump removes this
                    // screen, so back does not return to it.
                    if (ValueUtils.isNotEmpty(bean) && "0".equals(bean.getCode()))
                    {
                        JumpUtil.jump(ForgPsw2Activity.this.mContext, LoginActivity.class);
                        ForgPsw2Activity.this.finish();
                    } else
                    {
                        CommonUtil.showToast(ForgPsw2Activity.this.mContext, bean.getMsg());
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(Call call, Exception e)
            {
                // A failed request only dismisses the loader; no message is shown.
                CommonUtil.endLoading();
            }
        });
    }
}
