/*
 * Shows the privacy consent screen. Agreeing stores a fixed marker string through
 * SPUtils.saveUserPrivate, opens LaunchActivity and closes this screen; declining only closes it.
 * The two bottom text views open WebViewActivity with HttpUrl.URL2 and HttpUrl.URL3 respectively,
 * each passed under the "url" key.
 */
package com.quavetec.invoiceappgp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quavetec.invoiceappgp.R;
import com.quavetec.invoiceappgp.http.HttpUrl;
import com.quavetec.invoiceappgp.util.JumpCode;
import com.quavetec.invoiceappgp.util.JumpUtil;
import com.quavetec.invoiceappgp.util.SPUtils;

public class PrivateActivity extends BaseActivity implements View.OnClickListener {

    private Button b_yes;
    private TextView b_no;
    private TextView tv_buttom_t1;
    private TextView tv_buttom_t2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_private);
    }

    @Override
    public void initTitle() {

    }

    @Override
    public void initView() {
        b_yes = findViewById(R.id.b_yes);
        b_no = findViewById(R.id.b_no);
        tv_buttom_t1 = findViewById(R.id.tv_buttom_t1);
        tv_buttom_t2 = findViewById(R.id.tv_buttom_t2);
    }

    @Override
    public void setView() {
        b_yes.setOnClickListener(this);
        b_no.setOnClickListener(this);
        tv_buttom_t1.setOnClickListener(this);
        tv_buttom_t2.setOnClickListener(this);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Closes only when both the request code and the result code equal JUMP_LOGIM_CODE; any
        // other result leaves the screen open.
        if (requestCode == JumpCode.JUMP_LOGIM_CODE && resultCode == JumpCode.JUMP_LOGIM_CODE) {
            finish();
        }
    }

    @Override

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.b_yes:
                // The marker is saved before the jump and finish, so the choice is stored even
                // though this screen closes immediately.
                SPUtils.saveUserPrivate(mContext, "www");
                JumpUtil.jump(mContext, LaunchActivity.class);
                finish();
                break;
            case R.id.b_no:
                finish();
                break;
            case R.id.tv_buttom_t1:
                Bundle bundle = new Bundle();
                bundle.putString("url", HttpUrl.URL2);
                JumpUtil.jump(mContext, WebViewActivity.class, bundle);

                break;
            case R.id.tv_buttom_t2:
                Bundle bundle2 = new Bundle();
                bundle2.putString("url", HttpUrl.URL3);
                JumpUtil.jump(mContext, WebViewActivity.class, bundle2);

                break;

        }
    }
}
