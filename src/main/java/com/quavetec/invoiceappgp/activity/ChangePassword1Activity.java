/*
 * Runs the first step of a two-screen password change: it collects an email address and a
 * verification code and forwards them to ChangePassword2Activity. No request checks the code at
 * this step. Although the field is named ed_new_psw, it holds the email address. Tapping tv_send
 * validates that address and posts it to request a code, while tapping next validates both fields
 * and passes them on in a Bundle. The watchers on both fields call setButtomBac so that the
 * button's look shows whether both are filled.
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

import okhttp3.Call;

public class ChangePassword1Activity extends BaseActivity implements View.OnClickListener {
    /**
     * ed_new_psw holds the account email on this screen, not a password; ed_code holds the code
     * that was emailed.
     */
    private EditTextWithDelete ed_new_psw, ed_code;
    private TextView tv_send;
    private Button next;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutView(R.layout.activity_change_password1);
    }

    public void setButtomBac() {
        String new_psw = ed_new_psw.getText().toString().trim();
        String code = ed_code.getText().toString().trim();
        if (ValueUtils.isStrNotEmpty(new_psw) && ValueUtils.isStrNotEmpty(code)){
            next.setBackgroundResource(R.drawable.buttom_focused_focus);
        }else{
            next.setBackgroundResource(R.drawable.buttom_nomal_focus);
        }
    }

    @Override
    public void initTitle() {
        setMtitle(R.string.change_passeord_str1);
    }

    @Override
    public void initView() {
        ed_new_psw = findViewById(R.id.ed_new_psw);
        ed_code = findViewById(R.id.ed_code);
        tv_send = findViewById(R.id.tv_send);
        next = findViewById(R.id.next);
    }

    @Override
    public void setView() {
        next.setOnClickListener(this);
        tv_send.setOnClickListener(this);
        // Both watchers call the same method, so the look depends on the pair of fields and not
        // only on the one that changed.
        ed_new_psw.addTextChangedListener(new TextWatcher() {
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next:
                // The checks run in order and the first failure ends the click. An empty email
                // shows forgot_password_str13, an address that FileUtils.isEmail rejects shows
                // email_setting10, and an empty code shows register_str10.
                String email = ed_new_psw.getText().toString().trim();
                if (ValueUtils.isStrEmpty(email)) {
                    CommonUtil.showToast(mContext, R.string.forgot_password_str13);
                    return;
                }
                if(ValueUtils.isStrNotEmpty(email) && !FileUtils.isEmail(email)){
                    CommonUtil.showToast(mContext, R.string.email_setting10);
                    return;
                }
                String code = ed_code.getText().toString().trim();
                if (ValueUtils.isStrEmpty(code)) {
                    CommonUtil.showToast(mContext, R.string.register_str10);
                    return;
                }
                // ChangePassword2Activity reads the "email" and "code" keys and sends them with
                // the new password, so a wrong code is only reported on that screen.
                Bundle bundle = new Bundle();
                bundle.putString("email", email);
                bundle.putString("code",code);
                JumpUtil.jump(mContext, ChangePassword2Activity.class, bundle);
                // Finishing takes this screen off the back stack, so leaving the next screen does
                // not return here.
                finish();
                break;
            case R.id.tv_send:
                // The code request uses the same two checks as next, so a code is only asked for a
                // well-formed address.
                String email_ = ed_new_psw.getText().toString().trim();
                if (ValueUtils.isStrEmpty(email_)) {
                    CommonUtil.showToast(mContext, R.string.forgot_password_str13);
                    return;
                }
                if(ValueUtils.isStrNotEmpty(email_) && !FileUtils.isEmail(email_)){
                    CommonUtil.showToast(mContext, R.string.email_setting10);
                    return;
                }
                getEmailCode(email_);
                break;
        }
    }
    private void changePassword(String account, String password, String code) {
        CommonUtil.startLoading(mContext);
        HashMap<String, String> map = new HashMap<>();
        map.put("password", password);
        map.put("registerCode", code);
        map.put("account", account);
        new OkHttpBase(HttpUrl.UPDATA_USER).sendPost(gson.toJson(map), new OkHttpCallback<String>(mContext) {
            @Override
            public void onSuccess(BaseRspBean bean) {
                CommonUtil.endLoading();
                if (ValueUtils.isNotEmpty(bean) && ("0".equals(bean.getCode()))) {
                    finish();
                } else {
                    CommonUtil.showToast(mContext, bean.getMsg());
                }
            }

            @Override
            public void onFailed(Call call, Exception e) {
                CommonUtil.endLoading();
            }
        });
    }
    private void getEmailCode(String email) {
        CommonUtil.startLoading(mContext);
        HashMap<String, String> map = new HashMap<>();
        map.put("account", email);
        // These type and title strings differ from those of the email-change screen, though both
        // go to the same endpoint.
        map.put("getRegisterCodeType", "Change Password");
        map.put("registerCodeTitle", "Your verify code for changing password - invoice app");
        new OkHttpBase(HttpUrl.API_URL_NEWINDEX).sendPost(gson.toJson(map), new OkHttpCallback<String>(mContext) {
            @Override
            public void onSuccess(BaseRspBean<String> bean) {
                CommonUtil.endLoading();
                try {
                    if (ValueUtils.isNotEmpty(bean) && ("0".equals(bean.getCode()))) {
                        // On code "0", tv_send gets a TimeCount built with 60000 and 1000; any
                        // other code shows the server's message. Exceptions here are printed and
                        // swallowed.
                        new TimeCount(tv_send, 60000 * 1, 1000).start();
                    } else {
                        CommonUtil.showToast(mContext, bean.getMsg());
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(Call call, Exception e) {
                // A network failure only ends the loading indicator, with no message shown.
                CommonUtil.endLoading();
            }
        });
    }
}
