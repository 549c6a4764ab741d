/*
 * Runs the second step of the password change: the user types the new password twice. The screen
 * then posts it to the user-update endpoint, together with the email and code that
 * ChangePassword1Activity put into the intent extras. Although they are named ed_new_psw and
 * ed_code, the two fields hold the new password and its repetition. The button background follows
 * whether both fields are filled, and onClick checks emptiness and equality before changePassword
 * runs. The screen closes only when the server answers code "0"; any other answer shows the
 * server's message.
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
import com.quavetec.invoiceappgp.util.ValueUtils;
import com.quavetec.invoiceappgp.view.EditTextWithPwd;

import java.util.HashMap;

import okhttp3.Call;

public class ChangePassword2Activity extends BaseActivity implements View.OnClickListener {
    private EditTextWithPwd ed_new_psw, ed_code;
    private Button next;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutView(R.layout.activity_change_password2);
    }

    /**
     * The focused drawable appears only when both trimmed fields are non-empty, so "abc" with an
     * empty repeat gives the normal drawable. The button stays clickable in both states.
     */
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
        setMtitle(R.string.change_passeord_str1_);
    }

    @Override
    public void initView() {
        ed_new_psw = findViewById(R.id.ed_new_psw);
        ed_code = findViewById(R.id.ed_code);
        next = findViewById(R.id.next);
    }

    @Override
    public void setView() {
        next.setOnClickListener(this);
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
                // Both entries are trimmed before comparing, so "abc " and "abc" count as equal
                // and "abc" is what gets sent; spaces at either end never reach the server.
                String newPassword = ed_new_psw.getText().toString().trim();
                if (ValueUtils.isStrEmpty(newPassword)) {
                    CommonUtil.showToast(mContext, R.string.forgot_password_str11);
                    return;
                }
                String pwd = ed_code.getText().toString().trim();
                if (ValueUtils.isStrEmpty(pwd)) {
                    CommonUtil.showToast(mContext, R.string.forgot_password_str12);
                    return;
                }
                // The comparison is exact and case-sensitive, so "Abc" against "abc" shows
                // forgot_password_str14 and sends nothing.
                if(!newPassword.equals(pwd)){
                    CommonUtil.showToast(mContext, R.string.forgot_password_str14);
                    return;
                }
                // The email and code come only from the extras written by ChangePassword1Activity.
                // If the intent has no extras, the click does nothing and shows no message.
                if(getIntent() != null && getIntent().getExtras() != null){
                    Bundle bundle = getIntent().getExtras();
                    String email = bundle.getString("email");
                    String code = bundle.getString("code");
                    changePassword(email,pwd,code);
                }
                break;
        }
    }
    /**
     * Posts "account", "password" and "registerCode". The call above passes the email, the new
     * password and the code.
     */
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
                // A network failure only clears the loading indicator; the screen stays open, so
                // the user can tap next again.
                CommonUtil.endLoading();
            }
        });
    }
}
