/*
 * Lets the user replace the account email address in two network steps. Tapping tv_send posts the
 * typed address to request a verification code, and tapping next posts the address with the typed
 * code to update the user. Both clicks go through onClick, which checks the fields for emptiness
 * before either private request method runs. Each request shows a loading indicator and ends it in
 * both its success and failure callbacks, and a server code of "0" marks success. The views are
 * looked up in initView and used in setView, so initView must run first.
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
import com.quavetec.invoiceappgp.bean.UserMsgBean;
import com.quavetec.invoiceappgp.http.HttpUrl;
import com.quavetec.invoiceappgp.http.OkHttpBase;
import com.quavetec.invoiceappgp.http.OkHttpCallback;
import com.quavetec.invoiceappgp.util.CommonUtil;
import com.quavetec.invoiceappgp.util.SPUtils;
import com.quavetec.invoiceappgp.util.TimeCount;
import com.quavetec.invoiceappgp.util.ValueUtils;
import com.quavetec.invoiceappgp.view.EditTextWithDelete;

import java.util.HashMap;

import okhttp3.Call;

public class ChangeEmailAddressActivity extends BaseActivity implements View.OnClickListener {
    /**
     * ed_email holds the new address, used both for the code request and for the update; ed_code
     * holds the code typed by the user.
     */
    private EditTextWithDelete ed_email, ed_code;
    private TextView tv_send;
    private Button next;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutView(R.layout.activity_change_email_address);
    }

    @Override
    public void initTitle() {
        setMtitle(R.string.change_email_str1);
        tv_left_text.setText(R.string.account_str1);
        tv_left_text.setVisibility(View.VISIBLE);
    }

    @Override
    public void initView() {
        ed_email = findViewById(R.id.ed_email);
        ed_code = findViewById(R.id.ed_code);
        tv_send = findViewById(R.id.tv_send);
        next = findViewById(R.id.next);
        // A non-empty "title" extra replaces the label text that initTitle set, and the label is
        // made visible again.
        if(getIntent() != null && ValueUtils.isStrNotEmpty(getIntent().getStringExtra("title"))){
            tv_left_text.setText(getIntent().getStringExtra("title"));
            tv_left_text.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setView() {
        tv_send.setOnClickListener(this);
        next.setOnClickListener(this);
        // Only the code field drives the look of the next button: the focused drawable appears
        // once the code has at least one character, and the normal one returns when it is cleared.
        // The button stays clickable either way, so onClick repeats its own checks.
        ed_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                boolean username = s != null;
                boolean password = s.toString() != null;
                if (username & password && s.length() != 0) {
                    next.setBackgroundResource(R.drawable.buttom_focused_focus);
                } else {
                    next.setBackgroundResource(R.drawable.buttom_nomal_focus);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_send:
                // Only emptiness after trimming is checked before a code is requested, so " a@b "
                // is sent as "a@b" while a blank entry shows register_str7 and sends nothing.
                String email = ed_email.getText().toString().trim();
                if (ValueUtils.isStrEmpty(email)) {
                    CommonUtil.showToast(mContext, R.string.register_str7);
                    return;
                }
                getEmailCode(email);
                break;
            case R.id.next:
                // The address is read again at this point, so an address edited after the code
                // request is sent together with the code obtained for the earlier one.
                String newEmail = ed_email.getText().toString().trim();
                if (ValueUtils.isStrEmpty(newEmail)) {
                    CommonUtil.showToast(mContext, R.string.register_str7);
                    return;
                }

                String code = ed_code.getText().toString().trim();
                if (ValueUtils.isStrEmpty(code)) {
                    CommonUtil.showToast(mContext, R.string.register_str10);
                    return;
                }
                changeEmail(newEmail,code);
                break;
        }
    }
    private void getEmailCode(String email) {
        CommonUtil.startLoading(mContext);
        HashMap<String, String> map = new HashMap<>();
        map.put("account", email);
        // These fixed type and title strings go with the account to the same endpoint that
        // ChangePassword1Activity uses with its own pair.
        map.put("getRegisterCodeType", "Change new email address");
        map.put("registerCodeTitle", "Your verify code for change new email address - invoice app");
        new OkHttpBase(HttpUrl.API_URL_NEWINDEX).sendPost(gson.toJson(map), new OkHttpCallback<String>(mContext) {
            @Override
            public void onSuccess(BaseRspBean<String> bean) {
                CommonUtil.endLoading();
                try {
                    if (ValueUtils.isNotEmpty(bean) && ("0".equals(bean.getCode()))) {
                        // On code "0", tv_send is handed to a TimeCount built with 60000 * 1 =
                        // 60000 and 1000, which is 60 steps of 1000. Any exception in this handler
                        // is printed and not rethrown.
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
                // A network failure only clears the loading indicator; no message is shown, and
                // the user can tap again.
                CommonUtil.endLoading();
            }
        });
    }
    /**
     * Sends the new address as "email" together with the entered code. The screen stores the new
     * address and closes only when the server answers code "0".
     */
    private void changeEmail(String email, String code) {
        CommonUtil.startLoading(mContext);
        HashMap<String, String> map = new HashMap<>();
        map.put("email", email);
        map.put("registerCode", code);
        new OkHttpBase(HttpUrl.UPDATA_USER).sendPost(gson.toJson(map), new OkHttpCallback<String>(mContext) {
            @Override
            public void onSuccess(BaseRspBean bean) {
                CommonUtil.endLoading();
                if (ValueUtils.isNotEmpty(bean) && ("0".equals(bean.getCode()))) {
                    // Reads the stored UserMsgBean, changes only its email and saves it back, so
                    // the other saved fields keep their values.
                    UserMsgBean user = SPUtils.getUserMsg(mContext);
                    user.setEmail(email);
                    SPUtils.saveUserMsg(mContext, user);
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
}
