/*
 * First step of sign-up. It collects a business name, email and password, checks them, and asks
 * the server to email a verification code. Only the email is sent at this step. When the reply has
 * code "0", all three values are forwarded as bundle extras to Register2Activity, which submits
 * them together with the code. This screen is not finished after the jump, so going back returns
 * here.
 */
package com.quavetec.invoiceappgp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.quavetec.invoiceappgp.R;
import com.quavetec.invoiceappgp.bean.BaseRspBean;
import com.quavetec.invoiceappgp.http.HttpUrl;
import com.quavetec.invoiceappgp.http.OkHttpBase;
import com.quavetec.invoiceappgp.http.OkHttpCallback;
import com.quavetec.invoiceappgp.util.CommonUtil;
import com.quavetec.invoiceappgp.util.FileUtils;
import com.quavetec.invoiceappgp.util.JumpUtil;
import com.quavetec.invoiceappgp.util.ValueUtils;
import com.quavetec.invoiceappgp.view.EditTextWithPwd;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 注册第一步
 */
public class Register1Activity extends BaseActivity implements View.OnClickListener {
    private EditText ed_name;
    private EditText ed_email;
    private EditTextWithPwd ed_psd;
    private Button next;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutView(R.layout.activity_register1);
    }

    @Override
    public void initTitle() {
        setMtitle(R.string.register_str1);

    }

    @Override
    public void initView() {
        ed_name = findViewById(R.id.ed_name);
        ed_email = findViewById(R.id.ed_email);
        ed_psd = findViewById(R.id.ed_psd);
        next = findViewById(R.id.next);
    }

    @Override
    public void setView() {
        next.setOnClickListener(this);
    }

    /**
     * Checks run in this order: name, email present, email format, password. The first failure
     * shows its toast and stops, so each click produces at most one message. Values are trimmed
     * first, so leading or trailing spaces are neither validated nor forwarded.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next:
                try {
                    String name = ed_name.getText().toString().trim();
                    String email = ed_email.getText().toString().trim();
                    String psd = ed_psd.getText().toString().trim();
                    if (ValueUtils.isStrEmpty(name)) {
                        CommonUtil.showToast(mContext, R.string.register_str6);
                        return;
                    }
                    if (ValueUtils.isStrEmpty(email)) {
                        CommonUtil.showToast(mContext, R.string.register_str7);
                        return;
                    }
                    if (ValueUtils.isStrNotEmpty(email) && !FileUtils.isEmail(email)) {
                        CommonUtil.showToast(mContext, R.string.email_setting10);
                        return;
                    }
                    if (ValueUtils.isStrEmpty(psd)) {
                        CommonUtil.showToast(mContext, R.string.register_str8);
                        return;
                    }
                    // Reached only when all four checks pass.
                    getEmailCode(name, email, psd);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
        }

    }

    private void getEmailCode(String name, String email, String psd) {

        // The loading indicator is ended in both onSuccess and onFailed.
        CommonUtil.startLoading(mContext);
        // The body carries the email as account, plus two fixed strings giving the code type and
        // the email subject. The name and password are not sent here.
        Map<String, Object> map = new HashMap<>();
        map.put("account", email);
        map.put("getRegisterCodeType", "Sign Up");
        map.put("registerCodeTitle", "Your verify code for sign up - invoice app");

        OkHttpBase okHttpBase = new OkHttpBase(HttpUrl.API_URL_NEWINDEX);
        okHttpBase.sendPost(gson.toJson(map), new OkHttpCallback<String>(mContext) {
            @Override
            public void onSuccess(BaseRspBean result) {
                CommonUtil.endLoading();
                if (ValueUtils.isNotEmpty(result) && "0".equals(result.getCode())) {

                    // The three inputs are passed in the bundle so that Register2Activity can send
                    // them along with the code.
                    Bundle bundle = new Bundle();
                    bundle.putString("name", name);
                    bundle.putString("email", email);
                    bundle.putString("psd", psd);
                    JumpUtil.jump(mContext, Register2Activity.class, bundle);

                } else {
                    // On any code other than "0" the server message is shown and the user stays on
                    // this screen.
                    CommonUtil.showToast(mContext, result.getMsg());
                }

            }

            @Override
            public void onFailed(Call call, Exception e) {
                CommonUtil.endLoading();
            }
        });


    }

}
