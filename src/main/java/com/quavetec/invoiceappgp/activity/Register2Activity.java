/*
 * Second step of sign-up. It shows the email from the previous step, takes a six-character
 * verification code, and registers the account. A successful register call leads straight into a
 * login with the same email and password. The login reply is parsed into a UserMsgBean and stored
 * with SPUtils, then MainActivity opens and this screen closes. Name, email and password are read
 * again from the launch extras at click time rather than kept in fields.
 */
package com.quavetec.invoiceappgp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quavetec.invoiceappgp.R;
import com.quavetec.invoiceappgp.bean.BaseRspBean;
import com.quavetec.invoiceappgp.bean.UserMsgBean;
import com.quavetec.invoiceappgp.http.HttpUrl;
import com.quavetec.invoiceappgp.http.OkHttpBase;
import com.quavetec.invoiceappgp.http.OkHttpCallback;
import com.quavetec.invoiceappgp.util.CommonUtil;
import com.quavetec.invoiceappgp.util.FileUtils;
import com.quavetec.invoiceappgp.util.JumpUtil;
import com.quavetec.invoiceappgp.util.SPUtils;
import com.quavetec.invoiceappgp.util.ValueUtils;
import com.quavetec.invoiceappgp.view.PhoneCode;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 注册第二步
 */
public class Register2Activity extends BaseActivity implements View.OnClickListener {

    private TextView tv_name;
    private Button complete;
    /**
     * Code entry view, read through getPhoneCode when complete is clicked.
     */
    PhoneCode pc_1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutView(R.layout.activity_register2);
    }

    @Override
    public void initTitle() {
        setMtitle(R.string.register_str1);
    }

    @Override
    public void initView() {
        tv_name = findViewById(R.id.tv_name);
        complete = findViewById(R.id.complete);
        pc_1 = findViewById(R.id.pc_1);
        pc_1.setOnInputListener(new PhoneCode.OnInputListener() {
            @Override
            public void onSucess(String code) {

            }

            @Override
            public void onInput() {

            }
        });
    }

    @Override
    public void setView() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            String name = bundle.getString("name");
            String email = bundle.getString("email");
            String psd = bundle.getString("psd");
            // The label shows the email address, not the name.
            tv_name.setText(email);

        }
        complete.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.complete://注册
                String code = pc_1.getPhoneCode();
                // An empty code and a wrong-length code get the same toast. For example, "12345"
                // has five characters, fails the length check below, and no request is sent.
                if (ValueUtils.isStrEmpty(code)) {
                    CommonUtil.showToast(mContext, R.string.register_str10);
                    return;
                }
                if (code.length() != 6) {
                    CommonUtil.showToast(mContext, R.string.register_str10);
                    return;
                }
                // Without extras nothing is sent and no message appears.
                if (getIntent() != null && getIntent().getExtras() != null) {
                    Bundle bundle = getIntent().getExtras();
                    String name = bundle.getString("name");
                    String email = bundle.getString("email");
                    String psd = bundle.getString("psd");
                    // The argument order differs from the bundle keys: email goes in as account
                    // and name as businessName.
                    getSignIn(email, name, psd, code);
                }

                break;
        }
    }

    /**
     * 注册
     *
     * @param account
     * @param businessName
     * @param password
     * @param registerCode
     */
    private void getSignIn(String account, String businessName, String password, String registerCode) {
        // Each request opens its own loading indicator and closes it in its onSuccess and
        // onFailed. The login call therefore opens a second indicator after the register call has
        // closed the first.
        CommonUtil.startLoading(mContext);
        Map<String, Object> map = new HashMap<>();
        map.put("account", account);
        map.put("businessName", businessName);
        map.put("password", password);
        // The device identifier from FileUtils.getImei is added next; the login request sends it
        // as well.
        map.put("registerCode", registerCode);
        /**imei*/
        map.put("imei", FileUtils.getImei(mContext));
        OkHttpBase okHttpBase = new OkHttpBase(HttpUrl.REGISTER);
        okHttpBase.sendPost(gson.toJson(map), new OkHttpCallback<String>(mContext) {
            @Override
            public void onSuccess(BaseRspBean result) {
                CommonUtil.endLoading();
                if (ValueUtils.isNotEmpty(result) && "0".equals(result.getCode())) {
                    // Registration alone does not sign the user in, so the same credentials are
                    // posted to LOGIN next.
                    getLogin(account, businessName, password);
                } else {
                    CommonUtil.showToast(mContext, result.getMsg());
                }

            }

            @Override
            public void onFailed(Call call, Exception e) {
                CommonUtil.endLoading();
            }
        });
    }


    /**
     * Logs in by posting account, password and device id. Success requires code "0" and non-empty
     * data, which holds the user record as JSON.
     */
    private void getLogin(String account, String businessName, String password) {
        CommonUtil.startLoading(mContext);
        Map<String, Object> map = new HashMap<>();
        map.put("account", account);
        map.put("password", password);
        /**imei*/
        map.put("imei", FileUtils.getImei(mContext));
        OkHttpBase okHttpBase = new OkHttpBase(HttpUrl.LOGIN);
        okHttpBase.sendPost(gson.toJson(map), new OkHttpCallback<String>(mContext) {
            @Override
            public void onSuccess(BaseRspBean<String> result) {
                CommonUtil.endLoading();
                try {
                    if (ValueUtils.isNotEmpty(result) && "0".equals(result.getCode()) && ValueUtils.isNotEmpty(result.getData())) {

                        /**保存用户信息*/
                        UserMsgBean userMsgBean = gson.fromJson(result.getData(), UserMsgBean.class);
                        // In visitor mode, the visitor's business data is deleted before the new
                        // user is saved.
                        if(SPUtils.getIsYk(mContext)){
                            //下次登录删除游客数据！！
                            SPUtils.delBusinesMsg(mContext);
                        }
                        // The user is stored only after the visitor cleanup above has run.
                        SPUtils.saveUserMsg(mContext, userMsgBean);
                        JumpUtil.jump(mContext, MainActivity.class);
                        // Closes this step once the main screen has been opened.
                        finish();
                    } else {
                        // A failed login shows the server message and leaves the user on this
                        // screen, even though registration already succeeded.
                        CommonUtil.showToast(mContext, result.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailed(Call call, Exception e) {
                CommonUtil.endLoading();
            }
        });
    }

}
