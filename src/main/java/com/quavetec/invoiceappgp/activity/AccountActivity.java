/*
 * Lays out the account screen on BaseActivity's hooks: onCreate sets the layout, initView looks up
 * the rows, and setView binds clicks to the fields initView filled, so initView must run first.
 * onResume refills the email from the shared SPUtils.userMsgBean each time the screen returns, so
 * a change made on ChangeEmailAddressActivity shows on coming back. Logging out needs a yes in
 * ConfirmLogoutDialog. Deleting sends the request at once and logs out only after its success
 * notice is closed.
 */
package com.quavetec.invoiceappgp.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quavetec.invoiceappgp.R;
import com.quavetec.invoiceappgp.bean.BaseRspBean;
import com.quavetec.invoiceappgp.http.HttpUrl;
import com.quavetec.invoiceappgp.http.OkHttpBase;
import com.quavetec.invoiceappgp.http.OkHttpCallback;
import com.quavetec.invoiceappgp.util.CommonUtil;
import com.quavetec.invoiceappgp.util.JumpUtil;
import com.quavetec.invoiceappgp.util.SPUtils;
import com.quavetec.invoiceappgp.util.ValueUtils;
import com.quavetec.invoiceappgp.view.ConfirmDelUserSuccessDialog;
import com.quavetec.invoiceappgp.view.ConfirmLogoutDialog;

import java.util.HashMap;

import okhttp3.Call;

/**
 * Account screen, opened from Settings: shows the stored user's email and leads to changing the
 * email or the password, logging out, and deleting the account. Log out and a delete both drop
 * the stored user, close every screen and open LaunchActivity.
 */
public class AccountActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Looked up once in initView. tv_email only shows text; the other four are clickable rows that
     * onClick tells apart by view id.
     */
    private TextView tv_email, tv_change_email, tv_change_password, tv_log_out, tv_del_user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutView(R.layout.activity_account);
    }

    @Override
    public void initTitle() {
        setMtitle(R.string.account_str1);
        // tv_left_text comes from BaseActivity and is made visible here so this screen shows its
        // label.
        tv_left_text.setText(R.string.main_str33);
        tv_left_text.setVisibility(View.VISIBLE);
    }

    @Override
    public void initView() {
        tv_email = findViewById(R.id.tv_email);
        tv_change_email = findViewById(R.id.tv_change_email);
        tv_change_password = findViewById(R.id.tv_change_password);
        tv_log_out = findViewById(R.id.tv_log_out);
        tv_del_user = findViewById(R.id.tv_del_user);
    }

    @Override
    public void setView() {
        tv_change_email.setOnClickListener(this);
        tv_change_password.setOnClickListener(this);
        tv_log_out.setOnClickListener(this);
        tv_del_user.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skipped when no user is stored, which leaves the layout's own text.
        if (SPUtils.userMsgBean != null) {
            tv_email.setText(SPUtils.userMsgBean.getEmail());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_change_email:
                JumpUtil.jump(mContext, ChangeEmailAddressActivity.class);
                break;
            case R.id.tv_change_password:
                JumpUtil.jump(mContext, ChangePassword1Activity.class);
                break;
            case R.id.tv_log_out:
                new ConfirmLogoutDialog(mContext, getString(R.string.account_log_out), getString(R.string.account_log_out_msg),
                        getString(R.string.account_log_out)).setOnChoosedListener(new ConfirmLogoutDialog.OnChoosedListener() {
                    @Override
                    public void Choosed(int num) {
                        // The dialog reports the tapped choice as a number. Only 1 logs out; any
                        // other value leaves the user signed in.
                        if (num == 1) {
                            logOut();
                        }
                    }
                });
                break;
            case R.id.tv_del_user:
                // There is no confirmation step for delete on this screen: the request goes out on
                // the first tap.
                removeUser();
                break;
        }
    }

    /**
     * Deletes the account on the server. On success the notice is shown, and closing it logs out.
     */
    private void removeUser() {
        // The spinner started here is ended in both callbacks, so it closes whether the request
        // succeeds or fails.
        CommonUtil.startLoading(mContext);
        // The body is an empty map serialised by gson, "{}", so the request names no user in its
        // body.
        new OkHttpBase(HttpUrl.REMOVE_USER).sendPost(gson.toJson(new HashMap<String, String>()), new OkHttpCallback<String>(mContext) {
            @Override
            public void onSuccess(BaseRspBean<String> bean) {
                CommonUtil.endLoading();
                // Success needs a non-empty response with code "0". Anything else shows the
                // server's message as a toast and keeps the user logged in.
                if (ValueUtils.isNotEmpty(bean) && "0".equals(bean.getCode())) {
                    ConfirmDelUserSuccessDialog dialog = new ConfirmDelUserSuccessDialog(mContext);
                    // logOut is tied to dismiss, not run at once, so the notice stays up until the
                    // user closes it, however it is closed.
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface d) {
                            logOut();
                        }
                    });
                    dialog.show();
                } else {
                    CommonUtil.showToast(mContext, bean.getMsg());
                }
            }

            @Override
            public void onFailed(Call call, Exception e) {
                // A failed request only hides the spinner; the stored user is kept.
                CommonUtil.endLoading();
            }
        });
    }

    /**
     * Shared by both exits: drops the stored user through SPUtils.delUserMsg, closes the open
     * screens with deleteAllActivity, then starts LaunchActivity.
     */
    private void logOut() {
        SPUtils.delUserMsg(mContext);
        deleteAllActivity();
        JumpUtil.jump(mContext, LaunchActivity.class);
    }
}
