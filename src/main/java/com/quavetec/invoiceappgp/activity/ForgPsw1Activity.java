/*
 * Runs the first step of a password reset: the user enters an email, requests a verification code,
 * types the code and moves on. The send action checks the email and posts it to
 * HttpUrl.API_URL_NEWINDEX. On code "0" it starts a TimeCount on the send text. The next action
 * checks that the email is valid and the code is present, then hands both to ForgPsw2Activity in a
 * Bundle and closes this screen. The code itself is not checked on this screen. Text watchers on
 * both fields restyle the next button as the user types.
 */
package com.quavetec.invoiceappgp.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quavetec.invoiceappgp.R;
import com.quavetec.invoiceappgp.bean.BaseRspBean;
import com.quavetec.invoiceappgp.http.HttpUrl;
import com.quavetec.invoiceappgp.http.OkHttpBase;
import com.quavetec.invoiceappgp.http.OkHttpCallback;
import com.quavetec.invoiceappgp.util.CommonUtil;
import com.quavetec.invoiceappgp.util.FileUtils;
import com.quavetec.invoiceappgp.util.JumpUtil;
import com.quavetec.invoiceappgp.util.TimeCount;
import com.quavetec.invoiceappgp.util.ValueUtils;
import com.quavetec.invoiceappgp.view.EditTextWithDelete;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class ForgPsw1Activity extends BaseActivity implements View.OnClickListener{

    private EditTextWithDelete ed_email;
    private EditTextWithDelete ed_code;
    private TextView tv_send;
    private Button next;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutView(R.layout.activity_forget_psd1);
    }

    @Override
    public void initTitle() {
        setMtitle(R.string.forgot_password_str1);
    }

    @Override
    public void initView() {
        ed_email = findViewById(R.id.ed_email);
        ed_code = findViewById(R.id.ed_code);
        tv_send = findViewById(R.id.tv_send);
        next = findViewById(R.id.next);
    }

    /**
     * Only the background changes: focused style when both trimmed fields are non-empty, normal
     * style otherwise. The button stays clickable, and next() repeats the checks.
     */
    public void setButtomBac(){
        String email = ed_email.getText().toString().trim();
        String code = ed_code.getText().toString().trim();
        boolean b = ValueUtils.isStrNotEmpty(email)&&ValueUtils.isStrNotEmpty(code);
        if(b){
            next.setBackgroundResource(R.drawable.buttom_focused_focus);
        }else {
            next.setBackgroundResource(R.drawable.buttom_nomal_focus);
        }
    }

    @Override
    public void setView() {
        tv_send.setOnClickListener(this);
        next.setOnClickListener(this);
        // Both watchers call setButtomBac after every edit, so the button style tracks the current
        // input of either field.
        ed_email.addTextChangedListener(new TextWatcher() {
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

        ed_code.addTextChangedListener(new TextWatcher() {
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
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_send:
                String email = ed_email.getText().toString().trim();
                // An empty email shows register_str7. A non-empty one must pass FileUtils.isEmail,
                // or email_setting10 is shown and no request is sent.
                if (ValueUtils.isStrEmpty(email)){
                    CommonUtil.showToast(mContext,R.string.register_str7);
                    return;
                }
                if (ValueUtils.isStrNotEmpty(email)){
                    if (!FileUtils.isEmail(email)) {
                        CommonUtil.showToast(mContext,R.string.email_setting10);
                        return;
                    }
                }
                getEmailCode(email);
                break;
            case R.id.next:
                next();
                break;
            default:
                break;
        }
    }

    /**
     * get code
     */
    private void getEmailCode(String email){
        CommonUtil.startLoading(mContext);
        // The request body is a JSON object with three string entries: the account email, the code
        // type and the email subject line.
        Map<String,String> map = new HashMap<>();
        map.put("account",email);
        map.put("getRegisterCodeType","Change Password");
        map.put("registerCodeTitle","Your verify code for changing password - invoice app");

        String jsonData=gson.toJson(map);
        new OkHttpBase(HttpUrl.API_URL_NEWINDEX).sendPost(jsonData, new OkHttpCallback<String>(mContext) {
            @Override
            public void onSuccess(BaseRspBean t) {
                CommonUtil.endLoading();
                try {
                    if(ValueUtils.isNotEmpty(t)&& "0".equals(t.getCode())){
                        // Started only on code "0", with a 60000 ms span and 1000 ms interval on
                        // tv_send; what it shows is left to TimeCount.
                        new TimeCount(tv_send,60000,1000).start();
                    }else {
                        CommonUtil.showToast(mContext, t.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(Call call, Exception e) {
                // A failed request only hides the loading indicator; the user can tap send again.
                CommonUtil.endLoading();
            }
        });
    }

    /**
     * Checks the email (empty shows login_str5, bad format shows email_setting10), then requires a
     * non-empty code.
     */
    private void next(){
        String email = ed_email.getText().toString().trim();
        if (ValueUtils.isStrEmpty(email)){
            CommonUtil.showToast(mContext,R.string.login_str5);
            return;
        }
        if (ValueUtils.isStrNotEmpty(email)){
            if (!FileUtils.isEmail(email)) {
                CommonUtil.showToast(mContext,R.string.email_setting10);
                return;
            }
        }
        String code = ed_code.getText().toString().trim();
        if (ValueUtils.isStrEmpty(code)){
            CommonUtil.showToast(mContext,R.string.register_str10);
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("email",email);
        bundle.putString("code",code);
        // The values go under the keys "email" and "code". finish() removes this screen, so going
        // back from the next step does not return here.
        JumpUtil.jump(mContext,ForgPsw2Activity.class,bundle);
        finish();
    }
}
