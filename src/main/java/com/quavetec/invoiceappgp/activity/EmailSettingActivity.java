/*
 * Edits the CC and BCC addresses and the greeting choice stored in the business profile, then
 * sends the change to the server. getJumpDate fills the form from the locally stored profile and
 * replays the saved greeting ("1" to "4") as a click on the matching option, so highlighting and
 * the tag field are set through the same onClick path as a real tap. Tapping the right title text
 * checks each non-empty address, builds a BusinesBean from the profile id, both addresses and tag,
 * and posts it. On response code "0" the local profile is updated with the same values and the
 * screen closes.
 */
package com.quavetec.invoiceappgp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quavetec.invoiceappgp.R;
import com.quavetec.invoiceappgp.bean.BaseRspBean;
import com.quavetec.invoiceappgp.bean.BusinesBean;
import com.quavetec.invoiceappgp.http.HttpUrl;
import com.quavetec.invoiceappgp.http.OkHttpBase;
import com.quavetec.invoiceappgp.http.OkHttpCallback;
import com.quavetec.invoiceappgp.util.CommonUtil;
import com.quavetec.invoiceappgp.util.FileUtils;
import com.quavetec.invoiceappgp.util.SPUtils;
import com.quavetec.invoiceappgp.util.ValueUtils;

import okhttp3.Call;

/**
 *
 * 邮箱配置
 */
public class EmailSettingActivity extends BaseActivity implements View.OnClickListener{

    /**
     * tv_title1 to tv_title4 form a single-choice group of greeting options; onClick highlights
     * the tapped one and records its number in tag.
     */
    private TextView tv_title1;
    private EditText et_name1;
    private EditText et_name2;
    private TextView tv_title2;
    private TextView tv_title3;
    private TextView tv_title4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutView(R.layout.activity_email_setting);
    }

    @Override
    public void initTitle() {
        setMtitle(R.string.email_setting1);
        setRightText(R.string.add_client_str8);
        // The right title text acts as the save action and is handled by the tv_right_text case in
        // onClick.
        tv_right_text.setOnClickListener(this);
        tv_left_text.setText(SPUtils.getBusinesMsg(mContext).getName());
        tv_left_text.setVisibility(View.VISIBLE);
    }

    @Override
    public void initView() {
        tv_title1 = findViewById(R.id.tv_title1);
        tv_title2 = findViewById(R.id.tv_title2);
        tv_title3 = findViewById(R.id.tv_title3);
        tv_title4 = findViewById(R.id.tv_title4);

        et_name1 = findViewById(R.id.et_name1);
        et_name2 = findViewById(R.id.et_name2);

        // Replaces the "" field initializer, so until an option is clicked, the greeting sent on
        // save is this string resource rather than a number.
        tag = getString(R.string.email_setting3);
    }

    @Override
    public void setView() {
        tv_title1.setOnClickListener(this);
        tv_title2.setOnClickListener(this);
        tv_title3.setOnClickListener(this);
        tv_title4.setOnClickListener(this);

        // Runs after the listeners are attached, because the saved greeting is restored through
        // performClick, which only reaches onClick once a listener is set.
        getJumpDate();
    }

    /**
     * A missing profile leaves the form empty. An empty greeting, or any value other than "1" to
     * "4", leaves all options unhighlighted and tag at its default.
     */
    private void getJumpDate(){
        BusinesBean itemBean = SPUtils.getBusinesMsg(mContext);
        if(itemBean!=null){
            et_name1.setText(itemBean.getCc());
            et_name2.setText(itemBean.getBcc());

            if(ValueUtils.isStrNotEmpty(itemBean.getGreeting())){
                if("1".equals(itemBean.getGreeting())){
                    tv_title1.performClick();
                }else if("2".equals(itemBean.getGreeting())){
                    tv_title2.performClick();
                }else if("3".equals(itemBean.getGreeting())){
                    tv_title3.performClick();
                }else if("4".equals(itemBean.getGreeting())){
                    tv_title4.performClick();
                }
            }
        }
    }

    /**
     * Holds the chosen greeting: "1" to "4" after a click, otherwise the value set in initView.
     */
    String tag = "";
    @Override
    public void onClick(View v) {
        // Each option case gives the chosen view white text on email_setting_bac1 and the other
        // three black text on email_setting_bac2, so exactly one option looks selected.
        switch (v.getId()){
            case R.id.tv_title1:
                tv_title1.setTextColor(getResources().getColor(R.color.colorWhite));
                tv_title2.setTextColor(getResources().getColor(R.color.colorBlack));
                tv_title3.setTextColor(getResources().getColor(R.color.colorBlack));
                tv_title4.setTextColor(getResources().getColor(R.color.colorBlack));

                tv_title1.setBackgroundResource(R.drawable.email_setting_bac1);
                tv_title2.setBackgroundResource(R.drawable.email_setting_bac2);
                tv_title3.setBackgroundResource(R.drawable.email_setting_bac2);
                tv_title4.setBackgroundResource(R.drawable.email_setting_bac2);

                tag = "1";
                break;
            case R.id.tv_title2:
                tv_title1.setTextColor(getResources().getColor(R.color.colorBlack));
                tv_title2.setTextColor(getResources().getColor(R.color.colorWhite));
                tv_title3.setTextColor(getResources().getColor(R.color.colorBlack));
                tv_title4.setTextColor(getResources().getColor(R.color.colorBlack));

                tv_title1.setBackgroundResource(R.drawable.email_setting_bac2);
                tv_title2.setBackgroundResource(R.drawable.email_setting_bac1);
                tv_title3.setBackgroundResource(R.drawable.email_setting_bac2);
                tv_title4.setBackgroundResource(R.drawable.email_setting_bac2);

                tag = "2";
                break;
            case R.id.tv_title3:
                tv_title1.setTextColor(getResources().getColor(R.color.colorBlack));
                tv_title2.setTextColor(getResources().getColor(R.color.colorBlack));
                tv_title3.setTextColor(getResources().getColor(R.color.colorWhite));
                tv_title4.setTextColor(getResources().getColor(R.color.colorBlack));

                tv_title1.setBackgroundResource(R.drawable.email_setting_bac2);
                tv_title2.setBackgroundResource(R.drawable.email_setting_bac2);
                tv_title3.setBackgroundResource(R.drawable.email_setting_bac1);
                tv_title4.setBackgroundResource(R.drawable.email_setting_bac2);
                tag = "3";
                break;
            case R.id.tv_title4:
                tv_title1.setTextColor(getResources().getColor(R.color.colorBlack));
                tv_title2.setTextColor(getResources().getColor(R.color.colorBlack));
                tv_title3.setTextColor(getResources().getColor(R.color.colorBlack));
                tv_title4.setTextColor(getResources().getColor(R.color.colorWhite));

                tv_title1.setBackgroundResource(R.drawable.email_setting_bac2);
                tv_title2.setBackgroundResource(R.drawable.email_setting_bac2);
                tv_title3.setBackgroundResource(R.drawable.email_setting_bac2);
                tv_title4.setBackgroundResource(R.drawable.email_setting_bac1);

                tag = "4";
                break;
            case R.id.tv_right_text:
                try {
                    String name1 = et_name1.getText().toString().trim();
                    // Empty addresses are allowed and are saved as empty; only a non-empty address
                    // is checked, and the first invalid one shows a toast and stops the save
                    // before any request.
                    if(ValueUtils.isStrNotEmpty(name1)){
                        if (!FileUtils.isEmail(name1)) {
                            CommonUtil.showToast(mContext, R.string.email_setting10);
                            return;
                        }
                    }
                    String name2 = et_name2.getText().toString().trim();
                    if(ValueUtils.isStrNotEmpty(name2)){
                        if (!FileUtils.isEmail(name2)) {
                            CommonUtil.showToast(mContext, R.string.email_setting10);
                            return;
                        }
                    }

                    // A new bean is built rather than editing the stored one, so only the id, cc,
                    // bcc and greeting are set on what gets sent.
                    BusinesBean bus = new BusinesBean();
                    bus.setId((SPUtils.getBusinesMsg(mContext).getId()));

                    bus.setCc(name1);
                    bus.setBcc(name2);
                    bus.setGreeting(tag);
                    addTaxOrUpdate(bus);
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 修改or添加
     * @param itemBean
     */
    private void addTaxOrUpdate(final BusinesBean itemBean) {
        // The loading indicator shown here is ended in both onSuccess and onFailed.
        CommonUtil.startLoading(mContext);
        new OkHttpBase(HttpUrl.UPDATE_BUSSINESS).sendPost(gson.toJson(itemBean), new OkHttpCallback<String>(mContext) {
            @Override
            public void onSuccess(BaseRspBean baseBean) {
                CommonUtil.endLoading();
                if(ValueUtils.isNotEmpty(baseBean)&&"0".equals(baseBean.getCode())){
                    if(ValueUtils.isNotEmpty(baseBean)&&"0".equals(baseBean.getCode())){
                        // On code "0" the stored profile gets the new cc, bcc and the current tag,
                        // is saved back through SPUtils, and the screen closes so the caller sees
                        // the updated values.
                        BusinesBean businesBean = SPUtils.getBusinesMsg(mContext);
                        businesBean.setCc(itemBean.getCc());
                        businesBean.setBcc(itemBean.getBcc());
                        businesBean.setGreeting(tag);
                        SPUtils.saveBusinesMsg(mContext,businesBean);
                        finish();
                    }else {
                        CommonUtil.showToast(mContext, baseBean.getMsg());
                    }
                }else {
                    // A non-zero code shows the server's message and keeps the form open for
                    // another try.
                    CommonUtil.showToast(mContext,  baseBean.getMsg());
                }
            }

            @Override
            public void onFailed(Call call, Exception e) {
                // A failed request only hides the loading indicator; no message is shown and the
                // form keeps its input.
                CommonUtil.endLoading();
            }
        });
    }
}
