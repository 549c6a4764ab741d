/*
 * Asks the user to leave a store review. Tapping yes logs the tap to AppsFlyer and Firebase
 * Analytics, marks the user as having commented on the server, opens Google Play and closes with
 * JUMP_COMMENT_CODE. Tapping no closes with the same code but changes nothing, and the back icon
 * closes without setting a result.
 */
package com.quavetec.invoiceappgp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.quavetec.invoiceappgp.R;
import com.quavetec.invoiceappgp.activity.invoice.AddInvoiceNextActivity;
import com.quavetec.invoiceappgp.bean.BaseRspBean;
import com.quavetec.invoiceappgp.http.HttpUrl;
import com.quavetec.invoiceappgp.http.OkHttpBase;
import com.quavetec.invoiceappgp.http.OkHttpCallback;
import com.quavetec.invoiceappgp.util.AppsFlyerUtil;
import com.quavetec.invoiceappgp.util.CommonUtil;
import com.quavetec.invoiceappgp.util.JumpCode;
import com.quavetec.invoiceappgp.util.SPUtils;
import com.quavetec.invoiceappgp.util.ValueUtils;

import java.util.HashMap;

import okhttp3.Call;

public class CommentActivity extends BaseActivity implements View.OnClickListener{

    private ImageView iv_back_;
    private Button yes;
    private TextView no;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
    }

    @Override
    public void initTitle() {
        setMtitle(R.string.login_str1);
    }

    @Override
    public void initView() {
        iv_back_ = findViewById(R.id.iv_back_);
        yes = findViewById(R.id.yes);
        no = findViewById(R.id.no);
    }

    @Override
    public void setView() {
        yes.setOnClickListener(this);
        no.setOnClickListener(this);
        iv_back_.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Leaving by back sets no result, so the caller receives the default cancelled result
            // rather than JUMP_COMMENT_CODE.
            case R.id.iv_back_:
                finish();
                break;
            // setResult before finish lets the caller treat yes and no alike. The server update
            // runs asynchronously, so its callback may arrive after this activity has finished.
            case R.id.yes:
                AppsFlyerUtil.reviewAction(mContext);
                FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(mContext);
                mFirebaseAnalytics.logEvent("Tap_Review", new Bundle());
                changeIscomment();
                CommonUtil.takeGooglePlay(mContext);

                setResult(JumpCode.JUMP_COMMENT_CODE);
                finish();
                break;
            case R.id.no:
                setResult(JumpCode.JUMP_COMMENT_CODE);
                finish();
                break;
        }
    }
    /**
     * Posts isComment "1" for the logged-in user id from SPUtils.userMsgBean, so that bean must
     * already be set. On code "0" it mirrors the flag locally and sets
     * AddInvoiceNextActivity.isFinish; otherwise it shows the server message.
     */
    private void changeIscomment(){
        HashMap<String,String> param = new HashMap<String,String>();
        param.put("isComment","1");
        param.put("id", SPUtils.userMsgBean.getId());
        OkHttpBase okHttpBase3 = new OkHttpBase(HttpUrl.UPDATA_USER);
        String jsonStr3 = gson.toJson(param);
        okHttpBase3.sendPost(jsonStr3, new OkHttpCallback<String>(mContext) {
            @Override
            public void onSuccess(BaseRspBean baseRspBean) {
                CommonUtil.endLoading();
                if (ValueUtils.isNotEmpty(baseRspBean) && "0".equals(baseRspBean.getCode())) {
                    SPUtils.userMsgBean.setIscomment("1");
                    AddInvoiceNextActivity.isFinish = true;
                } else {
                    CommonUtil.showToast(mContext, baseRspBean.getMsg());
                }
            }

            @Override
            public void onFailed(Call call, Exception e) {
                CommonUtil.endLoading();
            }
        });
    }
}
