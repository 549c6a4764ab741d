/*
 * Two-step screen for choosing how invoices look, with every choice kept in the business record
 * stored through SPUtils. Step one pairs a five-page ViewPager of invoice templates with a
 * 22-color grid. The header's right button moves to step two, where logo size, logo alignment and
 * the business-name and logo switches are set; pressing it again posts the stored record to the
 * server and closes the screen if that succeeds. Each color, size, alignment and switch change
 * reads the stored record, changes one field, saves it and then asks the fragment on the current
 * page to run getColorAndLogoMsg. initTitle keeps a snapshot of the record and onDestroy writes it
 * back, so stored edits outlast the screen only after a successful upload has replaced that
 * snapshot.
 */
package com.quavetec.invoiceappgp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import ch.ielse.view.SwitchView;

import com.bin.david.form.utils.DensityUtils;
import com.google.gson.Gson;
import com.quavetec.invoiceappgp.R;
import com.quavetec.invoiceappgp.adapter.LogoColorListAdapter;
import com.quavetec.invoiceappgp.bean.BaseRspBean;
import com.quavetec.invoiceappgp.bean.BusinesBean;
import com.quavetec.invoiceappgp.bean.LogoBean;
import com.quavetec.invoiceappgp.fragment.FragmentCustomizeNew1;
import com.quavetec.invoiceappgp.fragment.FragmentCustomizeNew2;
import com.quavetec.invoiceappgp.fragment.FragmentCustomizeNew3;
import com.quavetec.invoiceappgp.fragment.FragmentCustomizeNew4;
import com.quavetec.invoiceappgp.fragment.FragmentCustomizeNew5;
import com.quavetec.invoiceappgp.http.HttpUrl;
import com.quavetec.invoiceappgp.http.OkHttpBase;
import com.quavetec.invoiceappgp.http.OkHttpCallback;
import com.quavetec.invoiceappgp.util.CommonUtil;
import com.quavetec.invoiceappgp.util.JumpCode;
import com.quavetec.invoiceappgp.util.JumpUtil;
import com.quavetec.invoiceappgp.util.LogUtil;
import com.quavetec.invoiceappgp.util.SPUtils;
import com.quavetec.invoiceappgp.util.ValueUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Holds both steps in one layout and tells them apart by which bottom panel is visible:
 * ll_buttom_c means step one and ll_buttom_c1 means step two. onClick reads that visibility to
 * decide what the right and back buttons do.
 */
public class CustomizeInvoiceActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Lowest alpha and scale a pager page gets. The centered page is drawn at 1.0, and pages fade
     * and shrink toward these values as they move off center.
     */
    private final static float MAX_ALPHA = 0.7f;
    private final static float MAX_SCALE = 0.95f;

    private ImageView iv_size1, iv_size2, iv_size3, iv_ali1, iv_ali2, iv_ali3;
    private SwitchView button_SwitchView, button_SwitchView1;
    private GridView gv_list;
    private RelativeLayout rl_switch;
    private LinearLayout ll_fragment_tob, ll_buttom_c, ll_buttom_c1;
    private ViewPager mViewPager;
    /**
     * Snapshot of the stored business record, taken in initTitle and replaced only after a
     * successful upload. onDestroy saves it back over whatever the controls stored.
     */
    BusinesBean LocBean;

    /**
     * Two parallel arrays of 22 drawables, one entry per color choice. The stored invoice color is
     * an index into them, and the grid gets one flag per entry of colorBac1.
     */
    private int[] colorBac1 = {R.drawable.cus_inv1, R.drawable.cus_inv2, R.drawable.cus_inv3, R.drawable.cus_inv4, R.drawable.cus_inv5, R.drawable.cus_inv6
            , R.drawable.cus_inv7, R.drawable.cus_inv8, R.drawable.cus_inv9, R.drawable.cus_inv10, R.drawable.cus_inv11, R.drawable.cus_inv12
            , R.drawable.cus_inv13, R.drawable.cus_inv14, R.drawable.cus_inv15, R.drawable.cus_inv16, R.drawable.cus_inv17, R.drawable.cus_inv18
            , R.drawable.cus_inv19, R.drawable.cus_inv20, R.drawable.cus_inv21, R.drawable.cus_inv22};
    private int[] colorBac2 = {R.drawable.cus_inv1_, R.drawable.cus_inv2_, R.drawable.cus_inv3_, R.drawable.cus_inv4_, R.drawable.cus_inv5_, R.drawable.cus_inv6_
            , R.drawable.cus_inv7_, R.drawable.cus_inv8_, R.drawable.cus_inv9_, R.drawable.cus_inv10_, R.drawable.cus_inv11_, R.drawable.cus_inv12_
            , R.drawable.cus_inv13_, R.drawable.cus_inv14_, R.drawable.cus_inv15_, R.drawable.cus_inv16_, R.drawable.cus_inv17_, R.drawable.cus_inv18_
            , R.drawable.cus_inv19_, R.drawable.cus_inv20_, R.drawable.cus_inv21_, R.drawable.cus_inv22_};

    /**
     * Pages in display order, so list index equals page index, which equals the stored invoice
     * type minus one. updateFragment casts the entries by this index.
     */
    List<Fragment> aList = new ArrayList<Fragment>();
    List<LogoBean> listLogoBean = new ArrayList<LogoBean>();
    LogoColorListAdapter colorAdapter;
    /**
     * Index of the marked color. It stays 2 until setView reads the stored value.
     */
    int colorSeced = 2;
    /**
     * Index of the page now shown. updateFragment uses it to pick which fragment to refresh.
     */
    int secledFragment = 0;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Puts the snapshot back, undoing values the controls stored, unless UpdateBusiness
        // succeeded and refreshed LocBean first.
        SPUtils.saveBusinesMsg(mContext, LocBean);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any exception from creating the base screen or inflating the layout is swallowed here.
        try {
            super.onCreate(savedInstanceState);
            setLayoutView(R.layout.activity_customize_invoice);
        } catch (Exception e) {
        }
    }

    @Override
    public void initTitle() {
        // Taken before any control changes the stored record, so it holds the state that onDestroy
        // restores.
        LocBean = SPUtils.getBusinesMsg(mContext);
        LogUtil.d("===EmailStyleBean======:init", "init----" + new Gson().toJson(LocBean));
        ll_small_title.setVisibility(View.GONE);
        ll_base_bac.setBackgroundColor(mContext.getResources().getColor(R.color.colorBlack7));
        setRightText(R.string.choose_item_str6);
        tv_right_text.setOnClickListener(this);
        tv_title_t.setText(R.string.invoice_form6);
        tv_title_t.setVisibility(View.VISIBLE);
        iv_back.setOnClickListener(this);
    }

    @Override
    public void initView() {
        gv_list = findViewById(R.id.gv_list);
        rl_switch = findViewById(R.id.rl_switch);
        ll_buttom_c1 = findViewById(R.id.ll_buttom_c1);
        ll_buttom_c = findViewById(R.id.ll_buttom_c);
        // The screen starts in step one, with the template panel shown and the logo panel hidden.
        ll_buttom_c.setVisibility(View.VISIBLE);
        ll_buttom_c1.setVisibility(View.GONE);
        iv_size3 = findViewById(R.id.iv_size3);
        iv_size2 = findViewById(R.id.iv_size2);
        iv_size1 = findViewById(R.id.iv_size1);
        iv_ali1 = findViewById(R.id.iv_ali1);
        iv_ali2 = findViewById(R.id.iv_ali2);
        iv_ali3 = findViewById(R.id.iv_ali3);
        button_SwitchView = findViewById(R.id.button_SwitchView);
        button_SwitchView1 = findViewById(R.id.button_SwitchView1);
        ll_fragment_tob = findViewById(R.id.ll_fragment_tob);
        mViewPager = findViewById(R.id.vp_loop);
    }

    @Override
    public void setView() {
        try {
            // Relies on initView having bound every view. A missing view would throw, and the
            // catch at the end would skip the rest of this setup.
            rl_switch.setOnClickListener(this);
            iv_size3.setOnClickListener(this);
            iv_size2.setOnClickListener(this);
            iv_size1.setOnClickListener(this);
            iv_ali1.setOnClickListener(this);
            iv_ali2.setOnClickListener(this);
            iv_ali3.setOnClickListener(this);
            ll_fragment_tob.setOnClickListener(this);
            /**
             * 初始化Fragment
             */
            aList.add(new FragmentCustomizeNew1());
            aList.add(new FragmentCustomizeNew2());
            aList.add(new FragmentCustomizeNew3());
            aList.add(new FragmentCustomizeNew4());
            aList.add(new FragmentCustomizeNew5());

            // The adapter hands out the instances held in aList. These are the same objects that
            // updateFragment later casts and calls.
            MyFragmentPagerAdapter adapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), aList);
            mViewPager.setAdapter(adapter);
            // Page 0 is set before the listener is attached, so no style is stored here. The
            // stored page is selected further down.
            mViewPager.setCurrentItem(0);
            mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
            mViewPager.setOffscreenPageLimit(3);
            //设置页面间距
            mViewPager.setPageMargin(DensityUtils.dp2px(mContext, 0));
            mViewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
                @Override
                public void transformPage(View page, float position) {
                    // Pages fully off screen get the minimum look, so a page that scrolls back in
                    // starts from the same alpha and scale it left with.
                    if (position < -1f || position > 1f) { // outside [-1, 1]
                        page.setAlpha(MAX_ALPHA);
                        page.setScaleX(MAX_SCALE);
                        page.setScaleY(MAX_SCALE);
                    } else if (position <= 0f) {
                        // At position -1 this gives MAX_ALPHA, matching pages outside the range.
                        // At -0.5 it gives 0.7 + 0.5 * 0.3 = 0.85.
                        page.setAlpha(MAX_ALPHA + (1 + position) * (1 - MAX_ALPHA));
                        // Scale drops linearly with distance but is floored at 0.95, so it only
                        // varies within 0.05 of center: position -0.02 gives 0.98, and -0.3 gives
                        // 0.95.
                        float scale = Math.max(MAX_SCALE, 1 - Math.abs(position));
                        page.setScaleX(scale);
                        page.setScaleY(scale);
                    } else {
                        // Mirrors the left-side alpha. At position 0.25 it is 0.7 + 0.75 * 0.3 =
                        // 0.925, falling to 0.7 at position 1.
                        page.setAlpha(MAX_ALPHA + (1 - position) * (1 - MAX_ALPHA));
                        float scale = Math.max(MAX_SCALE, 1 - Math.abs(position));
                        page.setScaleX(scale);
                        page.setScaleY(scale);
                    }
                }
            });

            // The stored color is a decimal string index into the drawable arrays. If it is not a
            // number, parsing throws, the catch below skips the rest of setView, and the grid gets
            // no adapter.
            String InvoiceColor = SPUtils.getBusinesMsg(mContext).getInvoiceColor();
            colorSeced = new Integer(InvoiceColor);
            // Builds one flag per color and marks only the stored index; for example, a stored "5"
            // marks the sixth cell.
            for (int i = 0; i < colorBac1.length; i++) {
                LogoBean logoBean = new LogoBean();
                if (colorSeced == i) {
                    logoBean.setSeced(true);
                } else {
                    logoBean.setSeced(false);
                }
                listLogoBean.add(logoBean);
            }
            colorAdapter = new LogoColorListAdapter(mContext, listLogoBean, colorBac1, colorBac2);
            gv_list.setAdapter(colorAdapter);
            gv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Stores the tapped index as a string (the fifth cell stores "4"), then moves
                    // the mark from the old index to the new one and redraws the grid.
                    updateColor(position + "");
                    listLogoBean.get(colorSeced).setSeced(false);
                    listLogoBean.get(position).setSeced(true);
                    colorSeced = position;
                    colorAdapter.updateListView(listLogoBean);
                }
            });
            // The stored invoice type is 1-based while pages are 0-based. A stored 3 selects page
            // 2, which is FragmentCustomizeNew3, and updateStyle adds the 1 back.
            int InvoiceType = SPUtils.getBusinesMsg(mContext).getInvoiceType() - 1;
            // The page listener is already attached, so moving to another page here also runs
            // updateStyle, which stores the same type again.
            mViewPager.setCurrentItem(InvoiceType);
            secledFragment = InvoiceType;
            colorAdapter.updateListView(listLogoBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Brings the step-two controls in line with the stored record when that step opens. Size and
     * alignment are applied by simulating a tap, so onClick sets the icons, stores the same value
     * again and refreshes the page. Stored values other than 1 to 3 leave the icons untouched.
     */
    private void setNextView() {
        int InvoiceLogoSize = SPUtils.getBusinesMsg(mContext).getInvoiceLogoSize();
        switch (InvoiceLogoSize) {
            case 1:
                iv_size1.performClick();
                break;
            case 2:
                iv_size2.performClick();
                break;
            case 3:
                iv_size3.performClick();
                break;
        }
        int InvoiceAlignment = SPUtils.getBusinesMsg(mContext).getInvoiceAlignment();
        switch (InvoiceAlignment) {
            case 1:
                iv_ali1.performClick();
                break;
            case 2:
                iv_ali2.performClick();
                break;
            case 3:
                iv_ali3.performClick();
                break;
        }
        // Stored "1" means shown, as the pages render it. Turning it on saves "1".
        button_SwitchView.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView v) {
                v.toggleSwitch(true);
                updateShowNots("1");
            }

            @Override
            public void toggleToOff(SwitchView v) {
                v.toggleSwitch(false);
                updateShowNots("0");
            }
        });
        // Any stored value other than "1", including null, shows the switch as off.
        if ("1".equals(SPUtils.getBusinesMsg(mContext).getIsShowBusinessName())) {
            button_SwitchView.setOpened(true);
        } else {
            button_SwitchView.setOpened(false);
        }
        // The logo switch follows the same pattern: turning it on stores "1" through
        // updateShowLogo, and turning it off stores "0".
        button_SwitchView1.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView v) {
                v.toggleSwitch(true);
                updateShowLogo("1");
            }

            @Override
            public void toggleToOff(SwitchView v) {
                v.toggleSwitch(false);
                updateShowLogo("0");
            }
        });
        if ("1".equals(SPUtils.getBusinesMsg(mContext).getIsShowLogo())) {
            button_SwitchView1.setOpened(true);
        } else {
            button_SwitchView1.setOpened(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only when the logo list returns with its own code and some data. The data itself is
        // not read; the current page reloads its settings from storage instead.
        if (JumpCode.JUMP_LOGO_LIST == requestCode && JumpCode.JUMP_LOGO_LIST == resultCode && null != data) {
            try {
                updateFragment();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_right_text:
                // With step one showing, this moves to step two, stores activity tag 2 and the
                // logo background flag, and syncs the step-two controls. With step two showing, it
                // uploads and closes.
                if (ll_buttom_c1.getVisibility() == View.GONE) {
                    setRightText(R.string.create_invoice_str26);
                    ll_buttom_c.setVisibility(View.GONE);
                    ll_buttom_c1.setVisibility(View.VISIBLE);
                    updateActivityTag(2);
                    updateLogoBac(true);
                    setNextView();
                    tv_title_t.setText(R.string.invoice_form6_);
                } else {
                    UpdateBusiness();
                }
                break;
            case R.id.iv_back:
                // Back closes the screen from step one, but from step two it returns to step one
                // and stores tag 1. The logo background flag is stored as true on both paths.
                if (ll_buttom_c.getVisibility() == View.VISIBLE) {
                    finish();
                } else {
                    setRightText(R.string.choose_item_str6);
                    ll_buttom_c.setVisibility(View.VISIBLE);
                    ll_buttom_c1.setVisibility(View.GONE);
                    updateActivityTag(1);
                    updateLogoBac(true);
                    tv_title_t.setText(R.string.invoice_form6);
                }
                break;
            // Each size and alignment case gives the tapped button its highlighted drawable and
            // the other two their plain ones, then stores 1, 2 or 3. A drawable changed in one
            // case must be changed in the other two cases as well.
            case R.id.iv_size1:
                iv_size3.setImageResource(R.drawable.customize_buttom_icon1);
                iv_size2.setImageResource(R.drawable.customize_buttom_icon4);
                iv_size1.setImageResource(R.drawable.customize_buttom_icon8);
                updateLogoSize(1);
                break;
            case R.id.iv_size2:
                iv_size3.setImageResource(R.drawable.customize_buttom_icon1);
                iv_size2.setImageResource(R.drawable.customize_buttom_icon10);
                iv_size1.setImageResource(R.drawable.customize_buttom_icon2);
                updateLogoSize(2);
                break;
            case R.id.iv_size3:
                iv_size3.setImageResource(R.drawable.customize_buttom_icon7);
                iv_size2.setImageResource(R.drawable.customize_buttom_icon4);
                iv_size1.setImageResource(R.drawable.customize_buttom_icon2);
                updateLogoSize(3);
                break;

            case R.id.iv_ali1:
                iv_ali1.setImageResource(R.drawable.customize_buttom_icon12);
                iv_ali2.setImageResource(R.drawable.customize_buttom_icon5);
                iv_ali3.setImageResource(R.drawable.customize_buttom_icon3);
                updateLogoAlig(1);
                break;
            case R.id.iv_ali2:
                iv_ali1.setImageResource(R.drawable.customize_buttom_icon6);
                iv_ali2.setImageResource(R.drawable.customize_buttom_icon11);
                iv_ali3.setImageResource(R.drawable.customize_buttom_icon3);
                updateLogoAlig(2);
                break;
            case R.id.iv_ali3:
                iv_ali1.setImageResource(R.drawable.customize_buttom_icon6);
                iv_ali2.setImageResource(R.drawable.customize_buttom_icon5);
                iv_ali3.setImageResource(R.drawable.customize_buttom_icon9);
                updateLogoAlig(3);
                break;

            case R.id.ll_fragment_tob:
                // Opens the logo list with the stored logo URL and color index, sending 0 when no
                // color is stored. The result comes back through onActivityResult.
                Bundle bundle = new Bundle();
                bundle.putString("imgId", SPUtils.getBusinesMsg(mContext).getLogoUrl());
                bundle.putInt("secedId", !ValueUtils.isStrNotEmpty(SPUtils.getBusinesMsg(mContext).getLogoColor()) ? 0 : new Integer(SPUtils.getBusinesMsg(mContext).getLogoColor()));
                JumpUtil.jump(mContext, LogoListActivity.class, bundle, JumpCode.JUMP_LOGO_LIST);
                break;
        }
    }

    /**
     * Refreshes only the page at secledFragment by calling its getColorAndLogoMsg. Each page has
     * its own class, so each needs its own cast, and an index outside 0 to 4 does nothing. A new
     * page needs a case here as well as an entry in aList.
     */
    private void updateFragment() {
        switch (secledFragment) {
            case 0:
                FragmentCustomizeNew1 frag1 = (FragmentCustomizeNew1) aList.get(0);
                frag1.getColorAndLogoMsg();
                break;
            case 1:
                FragmentCustomizeNew2 frag2 = (FragmentCustomizeNew2) aList.get(1);
                frag2.getColorAndLogoMsg();
                break;
            case 2:
                FragmentCustomizeNew3 frag3 = (FragmentCustomizeNew3) aList.get(2);
                frag3.getColorAndLogoMsg();
                break;
            case 3:
                FragmentCustomizeNew4 frag4 = (FragmentCustomizeNew4) aList.get(3);
                frag4.getColorAndLogoMsg();
                break;
            case 4:
                FragmentCustomizeNew5 frag5 = (FragmentCustomizeNew5) aList.get(4);
                frag5.getColorAndLogoMsg();
                break;

        }
    }

    /**
     * Every update helper follows the same steps: read a fresh copy of the stored record, change
     * one field, save it, log the record as JSON, then refresh the current page so it can read the
     * value just saved.
     */
    private void updateShowNots(String isShow) {
        BusinesBean bean = SPUtils.getBusinesMsg(mContext);
        bean.setIsShowBusinessName(isShow);
        SPUtils.saveBusinesMsg(mContext, bean);
        LogUtil.d("===EmailStyleBean======:updateShowNots", "updateShowNots----" + new Gson().toJson(bean));
        updateFragment();
    }

    private void updateShowLogo(String isShow) {
        BusinesBean bean = SPUtils.getBusinesMsg(mContext);
        bean.setIsShowLogo(isShow);
        SPUtils.saveBusinesMsg(mContext, bean);
        LogUtil.d("===EmailStyleBean======:updateShowLogo", "updateShowLogo----" + new Gson().toJson(bean));
        updateFragment();
    }

    /**
     * Both step changes pass true, so this flag is stored as true whichever way the steps are
     * switched.
     */
    private void updateLogoBac(boolean is) {
        BusinesBean bean = SPUtils.getBusinesMsg(mContext);
        bean.setLogoBacIsShow(is);
        SPUtils.saveBusinesMsg(mContext, bean);
        LogUtil.d("===EmailStyleBean======:updateLogoBac", "updateLogoBac----" + new Gson().toJson(bean));
        updateFragment();
    }

    private void updateLogoAlig(int LogoSize) {
        BusinesBean bean = SPUtils.getBusinesMsg(mContext);
        bean.setInvoiceAlignment(LogoSize);
        SPUtils.saveBusinesMsg(mContext, bean);
        LogUtil.d("===EmailStyleBean======:updateLogoAlig", "updateLogoAlig----" + new Gson().toJson(bean));
        updateFragment();
    }

    private void updateLogoSize(int LogoSize) {
        BusinesBean bean = SPUtils.getBusinesMsg(mContext);
        bean.setInvoiceLogoSize(LogoSize);
        SPUtils.saveBusinesMsg(mContext, bean);
        LogUtil.d("===EmailStyleBean======:updateLogoSize", "updateLogoSize----" + new Gson().toJson(bean));
        updateFragment();
    }

    private void updateColor(String InvoiceColor) {
        BusinesBean bean = SPUtils.getBusinesMsg(mContext);
        bean.setInvoiceColor(InvoiceColor);
        SPUtils.saveBusinesMsg(mContext, bean);
        LogUtil.d("===EmailStyleBean======:updateColor", "updateColor----" + new Gson().toJson(bean));
        updateFragment();
    }

    /**
     * Unlike the other helpers, it refreshes no page, since it runs on a page change. It turns the
     * 0-based page index into the stored 1-based type; for example, page 4 stores 5.
     */
    private void updateStyle(int InvoiceType) {
        BusinesBean bean = SPUtils.getBusinesMsg(mContext);
        bean.setInvoiceType(InvoiceType + 1);
        SPUtils.saveBusinesMsg(mContext, bean);
        LogUtil.d("===EmailStyleBean======:updateStyle", "updateStyle----" + new Gson().toJson(bean));
    }

    private void updateActivityTag(int LogoSize) {
        BusinesBean bean = SPUtils.getBusinesMsg(mContext);
        bean.setActiviityTag(LogoSize);
        SPUtils.saveBusinesMsg(mContext, bean);
        LogUtil.d("===EmailStyleBean======:updateActivityTag", "updateActivityTag----" + new Gson().toJson(bean));
        updateFragment();
    }

    /**
     * Posts the stored record as JSON. Only a response with code "0" refreshes the snapshot and
     * closes the screen, so onDestroy then keeps the uploaded state. Any other code shows the
     * server's message and keeps the screen open, and a failed call only hides the loading
     * indicator.
     */
    private void UpdateBusiness() {
        CommonUtil.startLoading(mContext);
        new OkHttpBase(HttpUrl.UPDATE_BUSSINESS).sendPost(gson.toJson(SPUtils.getBusinesMsg(mContext)), new OkHttpCallback<String>(mContext) {
            @Override
            public void onSuccess(BaseRspBean rspBean) {
                CommonUtil.endLoading();
                if (ValueUtils.isNotEmpty(rspBean) && "0".equals(rspBean.getCode())) {
                    LogUtil.d("===EmailStyleBean======:UpdateBusiness", "UpdateBusiness----" + new Gson().toJson(SPUtils.getBusinesMsg(mContext)));
                    LocBean = SPUtils.getBusinesMsg(mContext);
                    finish();
                } else {
                    CommonUtil.showToast(mContext, rspBean.getMsg());
                }
            }

            @Override
            public void onFailed(Call call, Exception e) {
                CommonUtil.endLoading();
            }
        });
    }

    /**
     * Keeps secledFragment and the stored invoice type in step with the page the user swipes to.
     * Scroll progress and scroll state are ignored.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int arg0) {
            secledFragment = arg0;
            updateStyle(arg0);
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    }

    /**
     * Pager adapter over a fixed fragment list. getItem returns the listed instance for each page,
     * and the count is the list size.
     */
    public class MyFragmentPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> listfragment;

        private FragmentManager fragmetnmanager;

        public MyFragmentPagerAdapter(FragmentManager fm, List<Fragment> list) {
            super(fm);
            this.fragmetnmanager = fm;
            listfragment = list;
        }


        @Override
        public Fragment getItem(int arg0) {
            return listfragment.get(arg0);
        }

        @Override
        public float getPageWidth(int position) {
            // Returns the base width, so each page fills the whole pager.
            return super.getPageWidth(position);
        }

        @Override
        public int getCount() {
            return listfragment.size();
        }
    }

}
