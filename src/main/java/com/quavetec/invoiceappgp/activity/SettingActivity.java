/*
 * Builds the settings screen: it binds a fixed set of rows and labels, gives every row one shared
 * click handler, and sends each tap either to another activity through JumpUtil or to a helper in
 * FileUtils or CommonUtil. Displayed values come from SPUtils, both the static userMsgBean and
 * stored business data. onResume reads them again so that edits made on screens opened from here
 * show on return. Which of two row blocks is visible depends on SPUtils.getIsYk, which is checked
 * in setView and again on every resume. The views must be bound by initView before setView or
 * onResume touch them.
 */
package com.quavetec.invoiceappgp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import ch.ielse.view.SwitchView;

import com.quavetec.invoiceappgp.R;
import com.quavetec.invoiceappgp.bean.BusinesBean;
import com.quavetec.invoiceappgp.http.HttpUrl;
import com.quavetec.invoiceappgp.util.CommonUtil;
import com.quavetec.invoiceappgp.util.FileUtils;
import com.quavetec.invoiceappgp.util.JumpUtil;
import com.quavetec.invoiceappgp.util.SPUtils;
import com.quavetec.invoiceappgp.util.ValueUtils;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Switch whose state is copied into isTax by the listener registered in setView.
     */
    private SwitchView button;
    private LinearLayout ll_yk_login;
    private TextView ll_fragment_1;
    private LinearLayout ll_fragment_2;
    private LinearLayout ll_fragment_3;
    private LinearLayout ll_fragment_4;
    private TextView ll_fragment_5;
    private LinearLayout ll_fragment_6;
    private LinearLayout ll_fragment_7;
    private LinearLayout ll_fragment_8;
    private LinearLayout ll_fragment_9;
    private LinearLayout ll_fragment_10;
    private LinearLayout ll_fragment_11;
    private LinearLayout ll_fragment_12;
    private TextView ll_fragment_13;
    private LinearLayout ll_fragment_14;
    private LinearLayout ll_fragment_15;
    private TextView ll_fragment_16;
    private LinearLayout ll_fragment_17;
    private LinearLayout ll_fragment_18;
    private LinearLayout ll_fragment_19;
    private LinearLayout ll_fragment_20;
    private LinearLayout ll_fragment_21;
    private LinearLayout ll_fragment_22;
    private TextView ll_fragment_23;
    private LinearLayout ll_fragment_24;
    private TextView tv_fragment4_2, tv_fragment4_3, tv_fragment4_10, tv_fragment4_11, tv_fragment4_18, tv_fragment4_19, tv_fragment4_6,
            tv_fragment4_1, tv_fragment4_15, tv_fragment4_17, tv_fragment4_7, tv_fragment4_8, tv_fragment4_9, tv_fragment4_12,
            tv_fragment4_13, tv_fragment4_14, tv_fragment4_20, tv_fragment4_21, tv_fragment4_22, tv_fragment4_16, tv_fragment4_23;
    /**
     * This block and ll_yk_no_visible are alternatives; setYKOrPT shows exactly one of them.
     */
    private LinearLayout ll_yk_login_con;
    private LinearLayout ll_yk_no_visible;
    private TextView tv_fragment4_5;
    private TextView tv_fragment4_4;

    /**
     * Value labels beside the row captions; in this class only tv_fragment4_4_ (email),
     * tv_fragment4_8_ (currency) and tv_fragment4_11_ (tax year start) get text.
     */
    private TextView tv_fragment4_2_, tv_fragment4_3_, tv_fragment4_10_, tv_fragment4_11_, tv_fragment4_18_, tv_fragment4_19_, tv_fragment4_6_,
            tv_fragment4_1_, tv_fragment4_17_, tv_fragment4_7_, tv_fragment4_8_, tv_fragment4_9_, tv_fragment4_12_,
            tv_fragment4_13_, tv_fragment4_14_, tv_fragment4_20_, tv_fragment4_21_, tv_fragment4_22_, tv_fragment4_16_;
    private TextView tv_fragment4_4_, tv_fragment4_5_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutView(R.layout.activity_setting);
    }

    @Override
    public void initTitle() {
        setMtitle(R.string.main_str33);
    }

    @Override
    public void onResume() {
        super.onResume();
        // "4".equals(...) is false for any other value, including a null type, so for example type
        // "2" or null shows the row and only "4" hides it.
        if (!"4".equals(SPUtils.userMsgBean.getSubscriptionType())) {
            ll_fragment_2.setVisibility(View.VISIBLE);
        }else{
            ll_fragment_2.setVisibility(View.GONE);
        }

        if (SPUtils.userMsgBean != null) {
            // Refreshed on each resume so a changed account email appears after returning from
            // another screen.
            tv_fragment4_4_.setText(SPUtils.userMsgBean.getEmail());
        }
        // Re-evaluated here because the flag may change while LaunchActivity or another screen is
        // in front.
        setYKOrPT();
        // Currency and tax year are set on screens opened from here, so they are read again too.
        tv_fragment4_8_.setText(SPUtils.getCurrentyByBusinesMsg(mContext));

        // The label is only overwritten when a non-empty start value is stored; otherwise it keeps
        // whatever text it already had, from the layout or an earlier resume.
        BusinesBean businesBean = SPUtils.getBusinesMsg(mContext);
        if (businesBean != null && ValueUtils.isStrNotEmpty(businesBean.getTaxYearStarts())) {
            tv_fragment4_11_.setText(businesBean.getTaxYearStarts());

        }
    }

    @Override
    public void initView() {
        // Every later method dereferences these fields without checks (except setYKOrPT), so this
        // binding has to happen before setView and onResume run.
        button = findViewById(R.id.button);
        ll_yk_login = findViewById(R.id.ll_yk_login);

        ll_fragment_1 = findViewById(R.id.ll_fragment_1);
        ll_fragment_2 = findViewById(R.id.ll_fragment_2);
        ll_fragment_3 = findViewById(R.id.ll_fragment_3);
        ll_fragment_4 = findViewById(R.id.ll_fragment_4);
        ll_fragment_5 = findViewById(R.id.ll_fragment_5);
        ll_fragment_6 = findViewById(R.id.ll_fragment_6);
        ll_fragment_7 = findViewById(R.id.ll_fragment_7);
        ll_fragment_8 = findViewById(R.id.ll_fragment_8);
        ll_fragment_9 = findViewById(R.id.ll_fragment_9);
        ll_fragment_10 = findViewById(R.id.ll_fragment_10);
        ll_fragment_11 = findViewById(R.id.ll_fragment_11);
        ll_fragment_12 = findViewById(R.id.ll_fragment_12);
        ll_fragment_13 = findViewById(R.id.ll_fragment_13);
        ll_fragment_14 = findViewById(R.id.ll_fragment_14);
        ll_fragment_15 = findViewById(R.id.ll_fragment_15);
        ll_fragment_16 = findViewById(R.id.ll_fragment_16);
        ll_fragment_17 = findViewById(R.id.ll_fragment_17);
        ll_fragment_18 = findViewById(R.id.ll_fragment_18);
        ll_fragment_19 = findViewById(R.id.ll_fragment_19);
        ll_fragment_20 = findViewById(R.id.ll_fragment_20);
        ll_fragment_21 = findViewById(R.id.ll_fragment_21);
        ll_fragment_22 = findViewById(R.id.ll_fragment_22);
        ll_fragment_23 = findViewById(R.id.ll_fragment_23);
        tv_fragment4_2 = findViewById(R.id.tv_fragment4_2);
        tv_fragment4_3 = findViewById(R.id.tv_fragment4_3);
        tv_fragment4_4 = findViewById(R.id.tv_fragment4_4);
        tv_fragment4_6 = findViewById(R.id.tv_fragment4_6);
        tv_fragment4_7 = findViewById(R.id.tv_fragment4_7);
        tv_fragment4_8 = findViewById(R.id.tv_fragment4_8);
        tv_fragment4_9 = findViewById(R.id.tv_fragment4_9);
        tv_fragment4_10 = findViewById(R.id.tv_fragment4_10);
        tv_fragment4_11 = findViewById(R.id.tv_fragment4_11);
        tv_fragment4_12 = findViewById(R.id.tv_fragment4_12);
        tv_fragment4_14 = findViewById(R.id.tv_fragment4_14);
        tv_fragment4_15 = findViewById(R.id.tv_fragment4_15);
        tv_fragment4_17 = findViewById(R.id.tv_fragment4_17);
        tv_fragment4_18 = findViewById(R.id.tv_fragment4_18);
        tv_fragment4_19 = findViewById(R.id.tv_fragment4_19);
        tv_fragment4_20 = findViewById(R.id.tv_fragment4_20);
        tv_fragment4_21 = findViewById(R.id.tv_fragment4_21);
        tv_fragment4_22 = findViewById(R.id.tv_fragment4_22);
        tv_fragment4_2_ = findViewById(R.id.tv_fragment4_2_);
        tv_fragment4_3_ = findViewById(R.id.tv_fragment4_3_);
        tv_fragment4_4_ = findViewById(R.id.tv_fragment4_4_);
        tv_fragment4_6_ = findViewById(R.id.tv_fragment4_6_);
        tv_fragment4_7_ = findViewById(R.id.tv_fragment4_7_);
        tv_fragment4_8_ = findViewById(R.id.tv_fragment4_8_);
        tv_fragment4_9_ = findViewById(R.id.tv_fragment4_9_);
        tv_fragment4_10_ = findViewById(R.id.tv_fragment4_10_);
        tv_fragment4_11_ = findViewById(R.id.tv_fragment4_11_);
        tv_fragment4_12_ = findViewById(R.id.tv_fragment4_12_);
        tv_fragment4_14_ = findViewById(R.id.tv_fragment4_14_);
        tv_fragment4_17_ = findViewById(R.id.tv_fragment4_17_);
        tv_fragment4_18_ = findViewById(R.id.tv_fragment4_18_);
        tv_fragment4_19_ = findViewById(R.id.tv_fragment4_19_);
        tv_fragment4_20_ = findViewById(R.id.tv_fragment4_20_);
        tv_fragment4_21_ = findViewById(R.id.tv_fragment4_21_);
        tv_fragment4_22_ = findViewById(R.id.tv_fragment4_22_);
        ll_fragment_24 = findViewById(R.id.ll_fragment_24);
        ll_yk_login_con = findViewById(R.id.ll_yk_login_con);
        ll_yk_no_visible = findViewById(R.id.ll_yk_no_visible);

    }

    /**
     * When SPUtils.getIsYk is true, it hides ll_yk_no_visible and shows ll_yk_login_con; when
     * false, it does the reverse, so the two blocks never show together.
     */
    private void setYKOrPT() {
        // Makes the method a no-op until initView has bound the views, which lets it be called
        // from both setView and onResume.
        if(ll_yk_no_visible!=null&&ll_yk_login!=null){
            if (SPUtils.getIsYk(mContext)) {
                ll_yk_no_visible.setVisibility(View.GONE);
                ll_yk_login_con.setVisibility(View.VISIBLE);
            } else {
                ll_yk_login_con.setVisibility(View.GONE);
                ll_yk_no_visible.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public void setView() {
        setYKOrPT();
        // All rows share this activity as their listener; onClick tells them apart by view id, so
        // a row whose id has no case there does nothing when tapped.
        ll_fragment_1.setOnClickListener(this);
        ll_fragment_2.setOnClickListener(this);
        ll_fragment_3.setOnClickListener(this);
        ll_fragment_4.setOnClickListener(this);
        ll_fragment_5.setOnClickListener(this);
        ll_fragment_6.setOnClickListener(this);
        ll_fragment_7.setOnClickListener(this);
        ll_fragment_8.setOnClickListener(this);
        ll_fragment_9.setOnClickListener(this);
        ll_fragment_10.setOnClickListener(this);
        ll_fragment_11.setOnClickListener(this);
        ll_fragment_12.setOnClickListener(this);
        ll_fragment_13.setOnClickListener(this);
        ll_fragment_14.setOnClickListener(this);
        ll_fragment_15.setOnClickListener(this);
        ll_fragment_16.setOnClickListener(this);
        ll_fragment_17.setOnClickListener(this);
        ll_fragment_18.setOnClickListener(this);
        ll_fragment_19.setOnClickListener(this);
        ll_fragment_20.setOnClickListener(this);
        ll_fragment_21.setOnClickListener(this);
        ll_fragment_22.setOnClickListener(this);
        ll_fragment_23.setOnClickListener(this);
        ll_fragment_24.setOnClickListener(this);
        ll_yk_login.setOnClickListener(this);

        if (SPUtils.userMsgBean != null) {
            // The same email fill as in onResume, so the label is set even before the first
            // resume.
            tv_fragment4_4_.setText(SPUtils.userMsgBean.getEmail());
        }
        // Each callback confirms the toggle on the view itself and then records the new state in
        // isTax, keeping the field and the switch in step.
        button.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                view.toggleSwitch(true);
                isTax = true;
            }

            @Override
            public void toggleToOff(SwitchView view) {
                view.toggleSwitch(false);
                isTax = false;
            }
        });
        // Starts the switch off, matching isTax's default of false, so both agree until the user
        // toggles it.
        button.setOpened(false);

        // Shows the local app version with a "V" prefix, for example version 1.2.0 gives "V1.2.0".
        ll_fragment_23.setText("V" + CommonUtil.getAPPLocalVersion(mContext));
    }


    /**
     * Written only by the switch callbacks above; it starts false like any boolean field.
     */
    boolean isTax;

    @Override
    public void onClick(View v) {
        // Only the cases that pass extras create a Bundle; the rest call JumpUtil without one.
        Bundle bundle = null;
        switch (v.getId()) {
            case R.id.ll_yk_login:
                bundle = new Bundle();
                // LaunchActivity receives the extra "tag" with value "1".
                bundle.putString("tag", "1");
                JumpUtil.jump(mContext, LaunchActivity.class, bundle);
                break;
            case R.id.ll_fragment_2:
                JumpUtil.jump(mContext, GetFreePremiumActivity.class);
                break;
            case R.id.ll_fragment_3:
                // Uses the same "4" subscription test as onResume, so a type of "4" opens
                // LifeTime3Activity and any other value, including null, opens LifeTime1Activity.
                if (!"4".equals(SPUtils.userMsgBean.getSubscriptionType())) {
                    JumpUtil.jump(mContext, LifeTime1Activity.class);
                }else{
                    JumpUtil.jump(mContext, LifeTime3Activity.class);
                }

                break;

            case R.id.ll_fragment_4:
                JumpUtil.jump(mContext, AccountActivity.class);
                break;
            case R.id.ll_fragment_6:
                JumpUtil.jump(mContext, BusinesListActivity.class);
                break;
            case R.id.ll_fragment_7:
                JumpUtil.jump(mContext, CustomizeInvoiceActivity.class);
                break;
            case R.id.ll_fragment_8:
                JumpUtil.jump(mContext, CurrencyListActivity.class);
                break;
            case R.id.ll_fragment_9:

                JumpUtil.jump(mContext, PaymentInfoActivity.class);
                break;
            case R.id.ll_fragment_10:
                JumpUtil.jump(mContext, TaxListActivity.class);
                break;
            case R.id.ll_fragment_11:
                JumpUtil.jump(mContext, TaxYearStartsActivity.class);
                break;
            case R.id.ll_fragment_12:
                JumpUtil.jump(mContext, EmailSettingActivity.class);
                break;
            case R.id.ll_fragment_18:
                // This row and the next two hand off to helpers with the current context instead
                // of opening an activity from this class.
                FileUtils.sendToFactBookEmail(mContext);
                break;
            case R.id.ll_fragment_19:
                // The helper is passed the constant 1 as its second argument.
                FileUtils.sendToShareGoogleApp(mContext, 1);
                break;
            case R.id.ll_fragment_20:
                CommonUtil.takeGooglePlay(mContext);
                break;
            case R.id.ll_fragment_21:
                bundle = new Bundle();
                // WebViewActivity reads the address to load from the "url" extra, here the fixed
                // HttpUrl.URL1.
                bundle.putString("url", HttpUrl.URL1);
                JumpUtil.jump(mContext, WebViewActivity.class, bundle);
                break;
            case R.id.ll_fragment_24:
                JumpUtil.jump(mContext, DefaultTermActivity.class);
                break;
        }
    }


}
