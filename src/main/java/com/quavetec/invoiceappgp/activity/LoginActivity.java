/*
 * Signs a user in with an email and password. Clicking login checks the input, and getLogin then
 * posts the account, the password and the device IMEI as JSON to the login endpoint while a
 * loading indicator shows. On success the reply's data string is parsed into a UserMsgBean, stored
 * through SPUtils, and MainActivity is opened. Any other reply shows the server message as a
 * toast. The forgot-password link opens ForgPsw1Activity.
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
import com.quavetec.invoiceappgp.util.JumpCode;
import com.quavetec.invoiceappgp.util.JumpUtil;
import com.quavetec.invoiceappgp.util.SPUtils;
import com.quavetec.invoiceappgp.util.ValueUtils;
import com.quavetec.invoiceappgp.view.EditTextWithDelete;
import com.quavetec.invoiceappgp.view.EditTextWithPwd;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 登录页面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    // 登录
    private Button login;


    /**
     * 输入框
     */
    private EditTextWithDelete ed_email;
    private EditTextWithPwd ed_psd;
    private TextView tv_forget_psd;

    /**
     * onCreate only sets the layout; the view lookups and listeners are done in the initView and
     * setView overrides.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutView(R.layout.activity_login);
    }

    @Override
    public void initTitle() {
        setMtitle(R.string.login_str1);
    }

    @Override
    public void initView() {
        ed_email = findViewById(R.id.ed_email);
        ed_psd = findViewById(R.id.ed_psd);
        login = findViewById(R.id.login);
        tv_forget_psd = findViewById(R.id.tv_forget_psd);
    }

    /**
     * Uses the fields that initView assigns, so it must run after initView; before that login and
     * tv_forget_psd are null.
     */
    @Override
    public void setView() {
        login.setOnClickListener(this);
        tv_forget_psd.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login:// 登录
                try {
                    String email = ed_email.getText().toString().trim();
                    String psw = ed_psd.getText().toString().trim();
                    if (ValueUtils.isStrEmpty(email)) {
                        CommonUtil.showToast(mContext, R.string.login_str5);
                        return;
                    }

                    if (ValueUtils.isStrEmpty(psw)) {
                        CommonUtil.showToast(mContext, R.string.login_str6);
                        return;
                    }

                    // After the empty check above, this guard always holds, so every non-empty
                    // email reaches the format check.
                    if (ValueUtils.isStrNotEmpty(email))
                        if (!FileUtils.isEmail(email)) {
                            CommonUtil.showToast(mContext, R.string.email_setting10);
                            return;
                        }
                    getLogin(email, psw);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.tv_forget_psd://忘记密码
                JumpUtil.jump(mContext, ForgPsw1Activity.class);
                break;
            default:
                break;
        }
    }

    /**
     * 登录
     *
     * @param email
     * @param psw
     */
    private void getLogin(String email, String psw) {
        // Each reply path, onSuccess and onFailed, ends this loading indicator.
        CommonUtil.startLoading(mContext);

        Map<String, String> params = new HashMap<String, String>();
        params.put("account", email);
        params.put("password", psw);
        // The device IMEI goes to the server alongside the credentials in the same JSON body.
        params.put("imei", FileUtils.getImei(mContext));

        String url = HttpUrl.LOGIN;
        String json = gson.toJson(params);
        OkHttpBase okHttpBase = new OkHttpBase(url);
        okHttpBase.sendPost(json, new OkHttpCallback<String>(mContext) {
            @Override
            public void onSuccess(BaseRspBean<String> baseRspBean) {
                CommonUtil.endLoading();

                try {
                    // Success needs all three: a non-null reply, a code equal to the string "0",
                    // and non-empty data. The data is itself a JSON string that is parsed a second
                    // time into UserMsgBean.
                    if (ValueUtils.isNotEmpty(baseRspBean) && "0".equals(baseRspBean.getCode())
                            && ValueUtils.isNotEmpty(baseRspBean.getData())) {//请求成功
                        String data = baseRspBean.getData();
                        // When the guest flag is set, the locally stored business data is deleted
                        // before the signed-in user's data is saved, so guest records do not carry
                        // over to the account.
                        if (SPUtils.getIsYk(mContext)) {//从游客模式登录的 删除本地数据
                            SPUtils.delBusinesMsg(mContext);
                        }

                        UserMsgBean userMsgBean = gson.fromJson(data, UserMsgBean.class);
                        SPUtils.saveUserMsg(mContext, userMsgBean);
                        JumpUtil.jump(mContext, MainActivity.class);
                        // Finishing keeps the login screen off the back stack once MainActivity
                        // opens; the result closes LaunchActivity too.
                        setResult(JumpCode.JUMP_LOGIM_CODE);
                        finish();
                    } else {// 提示错误信息
                        String msg = baseRspBean.getMsg();
                        CommonUtil.showToast(mContext, msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(Call call, Exception e) {
                // On a network failure only the indicator is closed; no message is shown and the
                // screen stays open for another try.
                CommonUtil.endLoading();
            }
        });
    }



}
