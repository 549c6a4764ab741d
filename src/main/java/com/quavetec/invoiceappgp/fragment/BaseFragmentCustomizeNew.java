/*
 * Lays out an invoice as a stack of inflated section views and either shows it on screen or
 * renders it to page images. The sections are a header, a bill-to and date block, column titles,
 * one row per line item, totals, balance due, and a payment and notes footer, filled from an
 * InvoiceBean and a BusinesBean with built-in sample data as fallback. onCreateView stacks every
 * section inside a ScrollView as a preview. getPic instead packs the sections onto fixed-size
 * pages, adds a page of attached images, gives each page a numbered footer, saves each page as a
 * PNG through FileUtils and broadcasts the paths. The tag field tells the section builders which
 * of these two modes is running, and setLayoutItemVIew must run before viewList because the
 * setView methods inflate the layout ids it sets.
 */
package com.quavetec.invoiceappgp.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.quavetec.invoiceappgp.R;
import com.quavetec.invoiceappgp.activity.LogoListActivity;
import com.quavetec.invoiceappgp.activity.invoice.AddInvoiceNextActivity;
import com.quavetec.invoiceappgp.bean.BusinesBean;
import com.quavetec.invoiceappgp.bean.ClientBean;
import com.quavetec.invoiceappgp.bean.HomeImageNewBean;
import com.quavetec.invoiceappgp.bean.InvoiceBean;
import com.quavetec.invoiceappgp.bean.ItemBean;
import com.quavetec.invoiceappgp.bean.TaxBean;
import com.quavetec.invoiceappgp.util.BigDecimalUtil;
import com.quavetec.invoiceappgp.util.CommonUtil;
import com.quavetec.invoiceappgp.util.DataUtil;
import com.quavetec.invoiceappgp.util.FileUtils;
import com.quavetec.invoiceappgp.util.LogUtil;
import com.quavetec.invoiceappgp.util.SPUtils;
import com.quavetec.invoiceappgp.util.ValueUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * The package-private methods setLayoutItemVIew, setViewFragment, updateTextColor, getItemBacColor
 * and getItemTextColor, and the public updateColor, can be overridden to change layouts and
 * colours. Here they are fixed or empty.
 */
public class BaseFragmentCustomizeNew extends BaseFragment implements View.OnClickListener {

    /**
     * Page and row sizes in pixels for rendered pages. onCreateView replaces picWidth and
     * itemWidth with MATCH_PARENT for the preview, and getPicBausi raises picHeight to 2200. The
     * packing loop in getPic subtracts from picHeight, so it must stay a real pixel height in page
     * mode.
     */
    int picWidth = 1240, picHeight = 1753, itemWidth = 1240;

    LinearLayout ll;
    LinearLayout ll_invoice_tob;
    TextView tv_invoice;
    ImageView tv_logo;
    TextView tv_company_name;
    TextView tv_ll1_tv1;
    TextView tv_ll1_tv2;
    TextView tv_ll1_tv3;
    TextView tv_ll1_tv4;
    TextView tv_ll1_tv5;
    TextView tv_ll1_tv6;

    LinearLayout ll_logo_bac;
    View ton_line_view;
    /**
     * Index into colorArr, parsed from the stored invoiceColor setting in getColorAndLogoMsg.
     */
    int id = 0;//模板颜色顺序id
    /**
     * setView2 reads this to pick between two bill-to labels: "1" gets one label and any other
     * value gets the other. getPic copies it from the invoice, but onCreateView leaves it at its
     * current value.
     */
    public String invoiceType = "1";

    LinearLayout ll_tob_con_bac;
    LinearLayout ll_tob_con_bac_;
    TextView tv_ll2_tv0;
    TextView tv_bill_to_ii;
    TextView tv_ll2_tv1;
    TextView tv_ll2_tv2;
    TextView tv_ll2_tv3;
    TextView tv_ll2_tv4;
    TextView tv_ll2_tv5;
    TextView tv_ll2_tv6;
    View view_left1;
    View view_left2;
    View view_left3;
    View view_2_2;

    LinearLayout ll_layout5;

    TextView tv_ll3_tv1_;
    TextView tv_ll3_tv1;
    TextView tv_ll3_tv2_;
    TextView tv_ll3_tv2;
    TextView tv_ll3_tv3_;
    TextView tv_ll3_tv3;
    TextView tv_ll3_tv4_;
    TextView tv_ll3_tv4;
    TextView tv_ll3_tv5_;
    TextView tv_ll3_tv5;
    TextView tv_tax_note;

    LinearLayout ll_item_list;
    LinearLayout ll_item_title;
    TextView tv_item_title_tv1;
    TextView tv_item_title_tv2;
    TextView tv_item_title_tv3;
    TextView tv_item_title_tv4;
    TextView tv_item_title_tv5;
    View view_line;


    ImageView iv_paid;
    LinearLayout ll_subtotal;
    TextView tv_total_sub_;
    TextView tv_total_dis_;

    TextView tv_total_tax_;
    TextView tv_total_total_;
    TextView tv_total_paid_;
    TextView tv_total_sub;
    TextView tv_total_dis;

    TextView tv_total_tax;
    TextView tv_total_total;
    TextView tv_total_paid;

    View view_3_1;
    LinearLayout rl_total;
    LinearLayout ll_total_;
    TextView tv_total_balance_due_;
    TextView tv_total_balance_due;

    LinearLayout ll_buttom_view_con;
    TextView tv_vp_;
    TextView tv_vp;
    TextView tv_by_check_;
    TextView tv_by_check;
    TextView tv_bt_;
    TextView tv_bt;

    View view_buttom_left1;

    LinearLayout ll_context_notes;
    TextView tv_notes;
    TextView tv_notes_str;

    LinearLayout ll_buttom_right;
    ImageView iv_name;
    TextView tv_date;

    TextView tv_buttom_tob_title;
    TextView tv_buttom_tag;
    LinearLayout ll_home_buttom;

    /**
     * Layout resource ids for the eight section kinds, assigned by setLayoutItemVIew. viewId1 to
     * viewId7 are the invoice sections in display order, and viewId8 is the footer added to every
     * rendered page.
     */
    int viewId1, viewId2, viewId3, viewId4, viewId5, viewId6, viewId7, viewId8;

    ScrollView ll_scroll;
    InvoiceBean invoiceBean;
    BusinesBean businesBean;
    /**
     * Sections built by viewList in display order, waiting to be stacked or paginated. getPic
     * removes each one from the front as it places it on a page.
     */
    List<View> viewList = new ArrayList<>();
    /**
     * Finished page containers in page order, each later rendered to one PNG.
     */
    List<LinearLayout> viewPicList = new ArrayList<>();
    List<String> picPathList = new ArrayList<>();
    /**
     * bitmap is the logo passed to getPic and read by setView1; signBitmap is the signature image
     * read by setView7. Both stay null in the preview unless an earlier getPic call set them.
     */
    Bitmap bitmap, signBitmap;
    /**
     * Set to true by setView4 when an item row is not taxed, and read by setView5 to show the tax
     * note. setView4 must therefore run before setView5.
     */
    boolean isShowTaXNote = false;
    /**
     * Cached height of the page footer, filled on the first call to getView8Height. Zero means it
     * has not been measured yet.
     */
    int bottomHeight = 0;
    String tag = "0";//"0" preview in the fragment, "1" render pages to images

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Preview mode: every section is stacked in one scrolling column instead of being split
        // into pages.
        super.onCreateView(inflater, container, savedInstanceState);
        tag = "0";
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.fragment_customize_new, container, false);

        // MATCH_PARENT makes the preview sections fill the screen width instead of the fixed 1240
        // px used for rendered pages.
        picWidth = ViewGroup.LayoutParams.MATCH_PARENT;
        itemWidth = ViewGroup.LayoutParams.MATCH_PARENT;
        mContext = getActivity();
        ll_scroll = inflate.findViewById(R.id.ll_scroll);
        // The layout ids must be set before viewList inflates them. The preview always uses the
        // built-in sample invoice and business, and stored styling is applied only after the views
        // it changes exist.
        setLayoutItemVIew();
        getDefInvoice();
        getDefNusiness();
        viewList();
        getColorAndLogoMsg();
        // This local container shadows the ll field that getPic uses for its open page.
        LinearLayout ll = new LinearLayout(mContext);
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setBackgroundColor(mContext.getResources().getColor(R.color.colorWhite));
        ll.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        for (int i = 0; i < viewList.size(); i++) {
            ll.addView(viewList.get(i));
        }
        // A ScrollView accepts only one direct child, so the old content is removed before the new
        // column is added. This also keeps a repeated onCreateView from stacking two copies.
        ll_scroll.removeAllViews();
        ll_scroll.addView(ll);
        ll_logo_bac.setBackgroundColor(Color.TRANSPARENT);

        return inflate;
    }

    /**
     * Twenty-two colour resources, indexed by the stored invoiceColor value (0 to 21). An index
     * outside that range throws inside getColorAndLogoMsg and is caught there, so no colour is
     * applied.
     */
    private int[] colorArr = {
            R.color.colorCustomizeInvoice1,
            R.color.colorCustomizeInvoice2,
            R.color.colorCustomizeInvoice3,
            R.color.colorCustomizeInvoice4,
            R.color.colorCustomizeInvoice5,
            R.color.colorCustomizeInvoice6,
            R.color.colorCustomizeInvoice7,
            R.color.colorCustomizeInvoice8,
            R.color.colorCustomizeInvoice9,
            R.color.colorCustomizeInvoice10,

            R.color.colorCustomizeInvoice11,
            R.color.colorCustomizeInvoice12,
            R.color.colorCustomizeInvoice13,
            R.color.colorCustomizeInvoice14,
            R.color.colorCustomizeInvoice15,
            R.color.colorCustomizeInvoice16,
            R.color.colorCustomizeInvoice17,
            R.color.colorCustomizeInvoice18,
            R.color.colorCustomizeInvoice19,
            R.color.colorCustomizeInvoice20,
            R.color.colorCustomizeInvoice21,
            R.color.colorCustomizeInvoice22
    };

    @Override
    public void initView(View view) {
    }

    @Override
    public void setView(View view) {
    }

    /**
     * Renders the invoice as pages 2200 px high. It passes no image attachments, so
     * addImageAttItem adds no image page, and no signature, so setView7 keeps the signature block
     * hidden.
     */
    public List<String> getPicBausi(Activity mContext, InvoiceBean invoiceBean, BusinesBean businesBean, Bitmap bitmap) {
        tag = "1";
        picHeight = 2200;
        return getPic(mContext, invoiceBean, businesBean, bitmap, null, null);
    }

    /**
     * 添加邮件附件图片
     *
     * @param mContext
     * @param invoiceBean
     * @param businesBean
     * @param bitmap
     */
    public List<String> getPic(Activity mContext, InvoiceBean invoiceBean, BusinesBean businesBean, Bitmap bitmap, List<HomeImageNewBean> homeImageNewBeanList, Bitmap signBitmap) {
        // Page mode: setView1 and updateLogoSizeAndAli use tag "1" to avoid reloading the logo
        // from stored settings. The method returns the saved PNG paths and also broadcasts them.
        tag = "1";
        LogUtil.d("BaseFragmentCustomize-----------111111:", "-999");
        // setView1 and setView7 read these fields, so they are stored before any section is built.
        this.mContext = mContext;
        this.bitmap = bitmap;
        this.signBitmap = signBitmap;
        // A null invoice falls back to the built-in sample. Either way this.invoiceBean is
        // non-null from here on.
        if (invoiceBean == null) {
            getDefInvoice();
        } else {
            this.invoiceBean = invoiceBean;
        }
        // setView2 reads invoiceType, so it is set here from the invoice, before viewList runs.
        invoiceType = this.invoiceBean.getType();

        LogUtil.d("BaseFragmentCustomize-----------999:", "-999");

        // The business comes from the argument if there is one, then from the settings stored
        // through SPUtils, and only then from the built-in sample.
        if (businesBean != null) {
            this.businesBean = businesBean;
        } else if (SPUtils.getBusinesMsg(mContext) != null) {
            this.businesBean = SPUtils.getBusinesMsg(mContext);
        } else if (businesBean == null) {
            getDefNusiness();
        }
        // Same build order as the preview: layout ids, then sections, then stored logo size,
        // alignment and colour applied to the new views.
        setLayoutItemVIew();
        LogUtil.d("BaseFragmentCustomize-----------888:", "888");
        viewList();
        getColorAndLogoMsg();
        ll_logo_bac.setBackgroundColor(Color.TRANSPARENT);//不管logo的默认颜色
        LogUtil.d("BaseFragmentCustomize-----------777:", "777");
        // A null ll means no page is open, so the next pass of the loop starts a new one.
        ll = null;
        // Sections are packed onto pages in list order. A section leaves viewList only once it
        // fits on the current page, or the page is still empty, so a section taller than a page
        // gets a page of its own. When it does not fit, ll is set to null to close the page, and
        // the next pass opens a fresh page for the same section.
        while (viewList.size() > 0) {
            if (ll == null) {
                // Each page gets the fixed picWidth by picHeight size and a colorBlack16
                // background.
                ll = getLinearLayout(mContext);

                ll.setLayoutParams(new LinearLayout.LayoutParams(picWidth, picHeight));
                ll.setBackgroundColor(mContext.getResources().getColor(R.color.colorBlack16));
                viewPicList.add(ll);
            }
            // measure(0, 0) passes an unspecified measure spec, so llHeight is the natural height
            // of the sections already on the page, not the fixed page height.
            ll.measure(0, 0);
            int llHeight = ll.getMeasuredHeight();
            // Room for the footer is reserved on every page. After the first call the height comes
            // from the cache.
            int bottomHeight = getView8Height(mContext, "1/1");
            View view = viewList.get(0);
            view.measure(0, 0);
            int viewHeight = view.getMeasuredHeight();

            LogUtil.d("BaseFragmentCustomize1:" + viewPicList.size(), picHeight + "-" + llHeight + "-" + bottomHeight + "=" + (picHeight - llHeight - bottomHeight) + "***" + viewHeight);
            // For example, with picHeight 2200, llHeight 1500 and a 120 px footer, 580 px are
            // free: a 400 px item row is added, while a 700 px row closes the page. The empty-page
            // test keeps a section taller than a page from looping forever.
            if ((picHeight - llHeight - bottomHeight) >= viewHeight || ll.getChildCount() == 0) {
                ll.addView(view);
                viewList.remove(0);
                ll.measure(0, 0);
                llHeight = ll.getMeasuredHeight();
                LogUtil.d("BaseFragmentCustomize:", "llHeight=:" + llHeight);
            } else {
                ll = null;//重新创建
            }
        }
        LogUtil.d("BaseFragmentCustomize-----------666:", "666");
        // The image page is appended after every invoice page, so it gets the last page number.
        addImageAttItem(mContext, homeImageNewBeanList);//加入图片描述

        LogUtil.d("BaseFragmentCustomize-----------5555:", "------------list2------------" + viewPicList.size());
        // Each page gets a footer whose height is the space left on it. With picHeight 2200 and
        // 1900 px of content the footer is 300 px, so every page measures exactly picHeight.
        for (int i = 0; i < viewPicList.size(); i++) {
            LinearLayout linearLayout = viewPicList.get(i);
            linearLayout.measure(0, 0);
            int llHeight = linearLayout.getMeasuredHeight();
            // A view can have only one parent, so a new footer is inflated for each page instead
            // of reusing one.
            View view = LayoutInflater.from(mContext).inflate(viewId8, null);
            view.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, picHeight - llHeight));
            // The tv_buttom_tag field is pointed at this page's footer, replacing whatever view it
            // held before.
            tv_buttom_tag = view.findViewById(R.id.tv_buttom_tag);
            if (homeImageNewBeanList == null) {
                homeImageNewBeanList = new ArrayList<>();
            }
            // Page labels count from 1 over every page, including the image page: the second of
            // three pages reads "2/3".
            tv_buttom_tag.setText((i + 1) + "/" + viewPicList.size());//添加尾数
            linearLayout.addView(view);
            linearLayout.measure(0, 0);
            LogUtil.d("BaseFragmentCustomize:", "add8***llHeight=:" + linearLayout.getMeasuredHeight());
            String businessId = businesBean != null ? businesBean.getId() : "";
            // The name joins the business id, the current time in milliseconds, "emailpic", the
            // page index and ".png". With the sample business id 42 this gives names like
            // "42<millis>emailpic0.png", distinct for each page and each call.
            String invoice_name = businessId + System.currentTimeMillis() + "emailpic" + i + ".png";

            String picPath = FileUtils.getBitmapByCanvas(mContext, linearLayout, invoice_name);
            // An empty path means the page was not saved. That page is left out, so the returned
            // list can be shorter than the number of pages.
            if (ValueUtils.isStrNotEmpty(picPath)) {
                picPathList.add(picPath);
            }
        }
        LogUtil.d("BaseFragmentCustomize-----------4444:", "------------list2------------" + new Gson().toJson(picPathList));
        // The path list is both broadcast as JSON, with the id of the invoice it belongs to, to
        // receivers of AddInvoiceNextActivity.actionReceiver and returned to the caller.
        Intent intent = new Intent();
        intent.setAction(AddInvoiceNextActivity.actionReceiver);
        intent.putExtra("picPathList", new Gson().toJson(picPathList));
        intent.putExtra("invoiceId", this.invoiceBean.getId());
        mContext.sendBroadcast(intent);
        return picPathList;
    }

    /**
     * Builds one extra page holding every attached image with its caption. Each row is one fifth
     * of the page height left after the footer and a 50 px margin: with picHeight 2200 and a 150
     * px footer, each row is (2200 - 150 - 50) / 5 = 400 px.
     */
    private void addImageAttItem(Activity mContext, List<HomeImageNewBean> homeImageNewBeanList) {
        LinearLayout ll = getLinearLayout(mContext);
        ll.setLayoutParams(new LinearLayout.LayoutParams(picWidth, picHeight));
        ll.setBackgroundColor(mContext.getResources().getColor(R.color.colorBlack16));
        // A null list adds no page. A non-null but empty list still adds an empty page, which then
        // gets a footer and a page number in getPic.
        if (homeImageNewBeanList != null && homeImageNewBeanList != null) {

            int bottomHeight = getView8Height(mContext, "1/1");
            int itemHeight = (picHeight - bottomHeight - 50) / 5;
            for (int i = 0; i < homeImageNewBeanList.size(); i++) {
                HomeImageNewBean homeImageNewBean = homeImageNewBeanList.get(i);
                LogUtil.d("BaseFragmentCustomize-----------:", "------------addImage1------------" + i);
                View view = LayoutInflater.from(mContext).inflate(R.layout.activity_add_next_img_item, null);

                view.setLayoutParams(new LinearLayout.LayoutParams(picWidth, itemHeight));
                ll.addView(view);
                TextView tv1 = view.findViewById(R.id.tv_1);
                TextView tv2 = view.findViewById(R.id.tv_2);
                String s = mContext.getString(R.string.create_invoice_str31);
                // Captions are numbered from 1, as the caption string followed by " #1", " #2" and
                // so on.
                tv1.setText(s + " #" + (i + 1));
                // The description line is made visible only when it has text. Otherwise it keeps
                // the visibility set in the layout.
                if (ValueUtils.isStrNotEmpty(homeImageNewBean.getDesc())) {
                    tv2.setVisibility(View.VISIBLE);
                    tv2.setText(homeImageNewBean.getDesc());
                }
                ImageView iv1 = view.findViewById(R.id.iv_1);
                iv1.setImageBitmap(homeImageNewBeanList.get(i).getmBitmap());
                ll.measure(0, 0);
            }
            viewPicList.add(ll);
        }
    }

    /**
     * Rebuilds the section list from scratch, in display and page order. setView4 must come before
     * setView5 because it sets the tax-note flag, and setView4 adds one view per item rather than
     * one per invoice.
     */
    private void viewList() {
        viewList.clear();
        setView1(mContext);
        setView2(mContext);
        setView3(mContext);
        setView4(mContext);
        setView5(mContext);
        setView6(mContext);
        setView7(mContext);
        setViewFragment();
    }

    /**
     * Empty here. It runs after every section is built, so an override sees the full viewList.
     */
    void setViewFragment() {

    }

    /**
     * Returns the white item background colour resource resolved through mContext.
     */
    int getItemBacColor() {
        return mContext.getResources().getColor(R.color.colorWhite);
    }

    /**
     * Returns the black item text colour resource resolved through mContext.
     */
    int getItemTextColor() {
        return mContext.getResources().getColor(R.color.colorBlack);
    }

    /**
     * New white vertical container sized MATCH_PARENT by WRAP_CONTENT. Both callers in this class
     * replace these layout params with the fixed page size.
     */
    private LinearLayout getLinearLayout(Context mContext) {
        LinearLayout ll = new LinearLayout(mContext);
        ll.setBackgroundColor(mContext.getResources().getColor(R.color.colorWhite));
        ll.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ll.setOrientation(LinearLayout.VERTICAL);
        return ll;
    }

    /**
     * Chooses the layout for each section. viewList and getView8Height inflate these ids, so this
     * must run first.
     */
    void setLayoutItemVIew() {
        viewId1 = R.layout.fragment_customize_new1_1;
        viewId2 = R.layout.fragment_customize_new1_2;
        viewId3 = R.layout.fragment_customize_new1_3;
        viewId4 = R.layout.fragment_customize_new1_4;
        viewId5 = R.layout.fragment_customize_new1_5;
        viewId6 = R.layout.fragment_customize_new1_6;
        viewId7 = R.layout.fragment_customize_new1_7;
        viewId8 = R.layout.fragment_customize_new1_8;
    }

    /**
     * Header section: document title, logo, business name and contact lines. It also stores the
     * header views in fields for updateLogoSizeAndAli and setLogoBitMap.
     */
    void setView1(Context context) {
        View view = LayoutInflater.from(context).inflate(viewId1, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        ll_invoice_tob = view.findViewById(R.id.ll_invoice_tob);
        tv_invoice = view.findViewById(R.id.tv_invoice);
        ll_logo_bac = view.findViewById(R.id.ll_logo_bac);
        tv_logo = view.findViewById(R.id.tv_logo);
        tv_company_name = view.findViewById(R.id.tv_company_name);
        ton_line_view = view.findViewById(R.id.ton_line_view);
        if (invoiceBean != null) {
            String type = invoiceBean.getType();
            // Invoice types "1" to "4" each select a title string. Any other type keeps the title
            // text from the layout.
            if ("1".equals(type)) {
                tv_invoice.setText(context.getString(R.string.create_invoice_str1_));
            } else if ("2".equals(type)) {
                tv_invoice.setText(context.getString(R.string.create_invoice_str2_));
            }
            if ("3".equals(type)) {
                tv_invoice.setText(context.getString(R.string.create_invoice_str3_));
            }
            if ("4".equals(type)) {
                tv_invoice.setText(context.getString(R.string.create_invoice_str4_));
            }
        }

        tv_ll1_tv1 = view.findViewById(R.id.tv_ll1_tv1);
        tv_ll1_tv2 = view.findViewById(R.id.tv_ll1_tv2);
        tv_ll1_tv3 = view.findViewById(R.id.tv_ll1_tv3);
        tv_ll1_tv4 = view.findViewById(R.id.tv_ll1_tv4);
        tv_ll1_tv5 = view.findViewById(R.id.tv_ll1_tv5);
        tv_ll1_tv6 = view.findViewById(R.id.tv_ll1_tv6);

        if (businesBean != null) {

            // A passed-in logo bitmap is shown only when the business has isShowLogo set to "1".
            // Without that setting, a bitmap in page mode leads to the INVISIBLE branch below.
            if (bitmap != null && "1".equals(businesBean.getIsShowLogo())) {
                tv_logo.setVisibility(View.VISIBLE);
                tv_logo.setImageBitmap(bitmap);

                String logoUrl = businesBean.getLogoUrl();
                int mId = 0;//logo颜色
                // A logoColor that does not parse as an integer leaves the tint index at 0.
                if (ValueUtils.isStrNotEmpty(businesBean.getLogoColor())) {
                    try {
                        mId = new Integer(businesBean.getLogoColor());
                    } catch (Exception e) {
                    }
                }
                // Built-in logos (non-empty, not an http address and not "1") are tinted with
                // LogoListActivity.colors[mId]; the sample logo "2" gets this tint. Network logos
                // and logo "1" get a 20 dp left padding instead.
                if (ValueUtils.isStrNotEmpty(logoUrl) && !logoUrl.startsWith("http") && !logoUrl.equals("1")) {
                    tv_logo.setColorFilter(context.getResources().getColor(LogoListActivity.colors[mId]));
                } else {
                    ll_logo_bac.setPadding(CommonUtil.dip2Px(mContext, 20), CommonUtil.dip2Px(mContext, 0), CommonUtil.dip2Px(mContext, 0), CommonUtil.dip2Px(mContext, 0));
                }

            } else if (bitmap == null && tag.equals("0")) {
                tv_logo.setVisibility(View.VISIBLE);
                setLogoBitMap(tv_logo);
            } else {
                tv_logo.setVisibility(View.INVISIBLE);
            }

            tv_company_name.setText(businesBean.getName());
            // The address is given a trailing newline. An empty address hides its line with GONE.
            String s = "";
            if (ValueUtils.isStrNotEmpty(businesBean.getAddress())) {
                s += businesBean.getAddress() + "\n";
            }
            if (ValueUtils.isStrNotEmpty(s)) {
                tv_ll1_tv1.setVisibility(View.VISIBLE);
                tv_ll1_tv1.setText(s);
            } else {
                tv_ll1_tv1.setVisibility(View.GONE);
            }
            // Each contact line is shown only when its field has text. When it is empty, the line
            // keeps the visibility from the layout. Phone, fax and tax number get a fixed label
            // suffix.
            if (ValueUtils.isStrNotEmpty(businesBean.getPhone())) {
                tv_ll1_tv2.setVisibility(View.VISIBLE);
                tv_ll1_tv2.setText(businesBean.getPhone() + "(Phone)");
            }
            if (ValueUtils.isStrNotEmpty(businesBean.getFax())) {
                tv_ll1_tv3.setVisibility(View.VISIBLE);
                tv_ll1_tv3.setText(businesBean.getFax() + "(Fax)");
            }
            if (ValueUtils.isStrNotEmpty(businesBean.getTaxRegN())) {
                tv_ll1_tv4.setVisibility(View.VISIBLE);
                tv_ll1_tv4.setText(businesBean.getTaxRegN() + "(Tax Reg N°)");
            }
            if (ValueUtils.isStrNotEmpty(businesBean.getWebsite())) {
                tv_ll1_tv5.setVisibility(View.VISIBLE);
                tv_ll1_tv5.setText(businesBean.getWebsite());
            }
            if (ValueUtils.isStrNotEmpty(businesBean.getEmail())) {
                tv_ll1_tv6.setVisibility(View.VISIBLE);
                tv_ll1_tv6.setText(businesBean.getEmail());
            }
        }
        viewList.add(view);
    }

    /**
     * Bill-to section: the client's details on one side and the invoice number, creation date and
     * due date on the other.
     */
    void setView2(Context context) {
        View view = LayoutInflater.from(context).inflate(viewId2, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        tv_ll2_tv0 = view.findViewById(R.id.tv_ll2_tv0);
        tv_ll2_tv1 = view.findViewById(R.id.tv_ll2_tv1);
        tv_ll2_tv2 = view.findViewById(R.id.tv_ll2_tv2);
        tv_ll2_tv3 = view.findViewById(R.id.tv_ll2_tv3);
        tv_ll2_tv4 = view.findViewById(R.id.tv_ll2_tv4);
        tv_ll2_tv5 = view.findViewById(R.id.tv_ll2_tv5);
        tv_ll2_tv6 = view.findViewById(R.id.tv_ll2_tv6);

        ll_tob_con_bac = view.findViewById(R.id.ll_tob_con_bac);
        tv_bill_to_ii = view.findViewById(R.id.tv_bill_to_ii);
        ll_tob_con_bac_ = view.findViewById(R.id.ll_tob_con_bac_);

        // findViewById returns null when a layout has no view with that id, so these checks let
        // layouts without these labels be used.
        if (tv_ll2_tv0 != null) {
            if ("1".equals(invoiceType)) {
                tv_ll2_tv0.setText(R.string.invoices_str9);
            } else {
                tv_ll2_tv0.setText(R.string.invoices_str9_);
            }
        }

        if (tv_bill_to_ii != null) {
            if ("1".equals(invoiceType)) {
                tv_bill_to_ii.setText(R.string.invoices_str9);
            } else {
                tv_bill_to_ii.setText(R.string.invoices_str9_);
            }
        }
        // Each client field is made visible only when it has text, so empty fields keep the
        // layout's default visibility.
        if (invoiceBean != null && invoiceBean.getClient() != null) {
            ClientBean client = invoiceBean.getClient();
            if (ValueUtils.isStrNotEmpty(client.getName())) {
                tv_ll2_tv1.setVisibility(View.VISIBLE);
                tv_ll2_tv1.setText(client.getName());
            }
            if (ValueUtils.isStrNotEmpty(client.getBillingAddress())) {
                tv_ll2_tv2.setText(client.getBillingAddress());
                tv_ll2_tv2.setVisibility(View.VISIBLE);
            }
            if (ValueUtils.isStrNotEmpty(client.getEmail())) {
                tv_ll2_tv3.setText(client.getEmail());
                tv_ll2_tv3.setVisibility(View.VISIBLE);
            }
            if (ValueUtils.isStrNotEmpty(client.getMobilePhone())) {
                tv_ll2_tv4.setText(client.getMobilePhone() + "(Phone)");
                tv_ll2_tv4.setVisibility(View.VISIBLE);
            }
            if (ValueUtils.isStrNotEmpty(client.getTelephone())) {
                tv_ll2_tv5.setText(client.getTelephone() + "(mobile)");
                tv_ll2_tv5.setVisibility(View.VISIBLE);
            }
            if (ValueUtils.isStrNotEmpty(client.getCompany())) {
                tv_ll2_tv6.setText(client.getCompany());
                tv_ll2_tv6.setVisibility(View.VISIBLE);
            }
        }

        view_left1 = view.findViewById(R.id.view_left1);
        view_left2 = view.findViewById(R.id.view_left2);
        view_left3 = view.findViewById(R.id.view_left3);
        tv_ll3_tv1_ = view.findViewById(R.id.tv_ll3_tv1_);
        tv_ll3_tv1 = view.findViewById(R.id.tv_ll3_tv1);
        tv_ll3_tv2_ = view.findViewById(R.id.tv_ll3_tv2_);
        tv_ll3_tv2 = view.findViewById(R.id.tv_ll3_tv2);
        tv_ll3_tv3_ = view.findViewById(R.id.tv_ll3_tv3_);
        tv_ll3_tv3 = view.findViewById(R.id.tv_ll3_tv3);

        if (invoiceBean != null) {
            // If any step throws, the rest of this block is skipped and the section is still added
            // with the fields set so far.
            try {
                if (ValueUtils.isStrNotEmpty(invoiceBean.getNo())) {
                    tv_ll3_tv1_.setVisibility(View.VISIBLE);
                    tv_ll3_tv1.setText(invoiceBean.getNo());
                    tv_ll3_tv1.setVisibility(View.VISIBLE);
                }
                if (ValueUtils.isStrNotEmpty(invoiceBean.getCreateTime())) {
                    tv_ll3_tv2_.setVisibility(View.VISIBLE);
                    // The dates are shown in the form DataUtil.getShowTimeForService produces from
                    // the stored string.
                    tv_ll3_tv2.setText(DataUtil.getShowTimeForService(mContext, invoiceBean.getCreateTime()));
                    tv_ll3_tv2.setVisibility(View.VISIBLE);
                }
                if (ValueUtils.isStrNotEmpty(invoiceBean.getDueDate())) {
                    tv_ll3_tv3_.setVisibility(View.VISIBLE);
                    tv_ll3_tv3.setText(DataUtil.getShowTimeForService(mContext, invoiceBean.getDueDate()));
                    tv_ll3_tv3.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        viewList.add(view);
    }

    /**
     * Column-title section. It holds no data; its views are only kept in fields.
     */
    void setView3(Context context) {
        View view = LayoutInflater.from(context).inflate(viewId3, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT));

        tv_item_title_tv1 = view.findViewById(R.id.tv_item_title_tv1);
        tv_item_title_tv2 = view.findViewById(R.id.tv_item_title_tv2);
        tv_item_title_tv3 = view.findViewById(R.id.tv_item_title_tv3);
        tv_item_title_tv4 = view.findViewById(R.id.tv_item_title_tv4);
        tv_item_title_tv5 = view.findViewById(R.id.tv_item_title_tv5);
        ll_item_title = view.findViewById(R.id.ll_item_title);
        viewList.add(view);
    }

    /**
     * Controls the divider line in every item row built by setView4.
     */
    boolean itemLineShow = true;

    /**
     * One row per line item. allOrderItems is used when it is non-empty, and orderItems otherwise.
     * Null items are skipped, and there are no rows when neither list exists.
     */
    void setView4(Context context) {
        List<ItemBean> itemBeans = null;
        if (invoiceBean != null && invoiceBean.getAllOrderItems() != null && invoiceBean.getAllOrderItems().size() != 0) {
            itemBeans = invoiceBean.getAllOrderItems();
        } else if (invoiceBean != null && invoiceBean.getOrderItems() != null) {
            itemBeans = invoiceBean.getOrderItems();
        }
        if (itemBeans != null) {
            for (int i = 0; i < itemBeans.size(); i++) {
                ItemBean itemBean = itemBeans.get(i);
                if (itemBean != null) {
                    View view = LayoutInflater.from(context).inflate(viewId4, null);
                    view.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT));

                    TextView tv1 = view.findViewById(R.id.tv1);
                    TextView tv2 = view.findViewById(R.id.tv2);
                    TextView tv3 = view.findViewById(R.id.tv3);
                    TextView tv4 = view.findViewById(R.id.tv4);
                    TextView tv5 = view.findViewById(R.id.tv5);
                    TextView tv6 = view.findViewById(R.id.tv6);
                    TextView tv7 = view.findViewById(R.id.tv7);
                    View view_line = view.findViewById(R.id.view_line);
                    if (itemLineShow) {
                        view_line.setVisibility(View.VISIBLE);
                    } else {
                        view_line.setVisibility(View.GONE);
                    }

                    // The name column holds the item name for types "1" and "2", and the formatted
                    // optTime for type "3". Any other type leaves it empty apart from the untaxed
                    // marker.
                    String itemType = itemBean.getType();
                    String str = "";
                    if ("1".equals(itemType) || "2".equals(itemType)) {
                        str = itemBean.getName();
                    } else if ("3".equals(itemType) && ValueUtils.isStrNotEmpty(itemBean.getOptTime())) {
                        str = DataUtil.getShowTimeForService(mContext, itemBean.getOptTime());
                    }
                    // Any isTax other than "1", including null, adds the untaxed marker to the row
                    // and turns on the tax note in setView5.
                    if (!"1".equals(itemBean.getIsTax())) {
                        isShowTaXNote = true;
                        str += context.getString(R.string.create_invoice_str61);
                    }
                    tv1.setText(str);
                    // Column two shows the stored totalPrice as a unit price with the currency
                    // applied.
                    if ("1".equals(itemType) || "3".equals(itemType)) {
                        tv2.setText(BigDecimalUtil.withCurrency(context, itemBean.getTotalPrice()));
                    } else if ("2".equals(itemType)) {
                        tv2.setText(BigDecimalUtil.withCurrency(context, itemBean.getTotalPrice()));
                    }
                    // A quantity that ValueUtils.isEmpty reports as empty is shown, and later
                    // multiplied, as 1.
                    if ("1".equals(itemType) || "2".equals(itemType)) {
                        int number = itemBean.getNumber();
                        if (ValueUtils.isEmpty(number)) {
                            number = 1;
                        }
                        tv3.setText(number + "");
                    } else if ("3".equals(itemType)) {
                        // the name holds a duration in seconds
                        try {
                            if (ValueUtils.isStrNotEmpty(itemBean.getName())) {
                                long val = new Long(itemBean.getName());
                                long sign = val / 3600;
                                val = val - sign * 3600;
                                tv3.setText(sign + "h " + (val / 60) + "m");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // The line amount is the unit price times the quantity. The sample row 1149.00
                    // × 5 gives 5745.00, and an empty price counts as "0".
                    String price = itemBean.getTotalPrice();
                    if (ValueUtils.isEmpty(price)) {
                        price = "0";
                    }
                    int number = itemBean.getNumber();
                    if (ValueUtils.isEmpty(number)) {
                        number = 1;
                    }
                    BigDecimal priceValue = BigDecimalUtil.multiply(price, number + "");
                    String discount = itemBean.getDiscount();
                    String discountType = itemBean.getDiscountType();
                    // Item discount type "2" is a percentage. A discount of "3" on 5745.00 is
                    // 5745.00 × 0.03 = 172.35, leaving 5572.65 before withCurrency formats them.
                    // "0", "0.0" and "0.00" count as no discount.
                    if ("2".equals(discountType) && ValueUtils.isStrNotEmpty(discount) && !discount.equals("0") && !discount.equals("0.0") && !discount.equals("0.00")) {
                        discount = discount.replace("%", "");
                        //单项商品折扣方式 1 固定 2 百分比
                        BigDecimal multiply = BigDecimalUtil.multiply(discount, "0.01");//打折百分比
                        BigDecimal multiply1 = BigDecimalUtil.multiply(priceValue.toString(), multiply.toString());
                        tv4.setText(BigDecimalUtil.withCurrency(context, multiply1));
                        BigDecimal subtract = BigDecimalUtil.subtract(priceValue.toString(), multiply1.toString());
                        tv5.setText(BigDecimalUtil.withCurrency(context, subtract));
                        tv7.setText("");

                    } else if ("1".equals(discountType) && ValueUtils.isStrNotEmpty(discount) && !discount.equals("0") && !discount.equals("0.0") && !discount.equals("0.00")) {
                        discount = discount.replace("%", "");
                        tv4.setText(BigDecimalUtil.withCurrency(context, discount));
                        BigDecimal subtract = BigDecimalUtil.subtract(priceValue.toString(), discount);
                        tv5.setText(BigDecimalUtil.withCurrency(context, subtract));
                        tv7.setText("");
                    } else {
                        tv5.setText(BigDecimalUtil.withCurrency(context, priceValue));
                        tv4.setText(BigDecimalUtil.withCurrency(context, "0.00"));
                        tv7.setText("");
                    }

                    viewList.add(view);
                }
            }
        }
    }

    /**
     * Totals section: subtotal, discount, tax, total and paid, the tax note and the Paid stamp.
     */
    void setView5(Context context) {
        View view = LayoutInflater.from(context).inflate(viewId5, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        iv_paid = view.findViewById(R.id.iv_paid);
        tv_total_sub_ = view.findViewById(R.id.tv_total_sub_);
        tv_total_dis_ = view.findViewById(R.id.tv_total_dis_);
        tv_total_tax_ = view.findViewById(R.id.tv_total_tax_);
        tv_total_total_ = view.findViewById(R.id.tv_total_total_);
        tv_total_paid_ = view.findViewById(R.id.tv_total_paid_);
        tv_total_sub = view.findViewById(R.id.tv_total_sub);
        tv_total_dis = view.findViewById(R.id.tv_total_dis);
        tv_total_tax = view.findViewById(R.id.tv_total_tax);
        tv_total_total = view.findViewById(R.id.tv_total_total);
        tv_total_paid = view.findViewById(R.id.tv_total_paid);
        view_3_1 = view.findViewById(R.id.view_3_1);
        tv_tax_note = view.findViewById(R.id.tv_tax_note);
        // This relies on setView4 having already set the flag for this build. INVISIBLE keeps the
        // note's space in the layout.
        if (isShowTaXNote) {
            tv_tax_note.setVisibility(View.VISIBLE);
        } else {
            tv_tax_note.setVisibility(View.INVISIBLE);
        }

        if (invoiceBean != null) {
            String balance = invoiceBean.getBalance();
            // The Paid stamp shows when the balance parses to zero or less, such as "0.00" or
            // "-5". The sample balance 1475.76 hides it, and an empty balance hides it too.
            if (ValueUtils.isStrNotEmpty(balance)) {
                BigDecimal balanceValue = new BigDecimal(balance);
                BigDecimal big = new BigDecimal("0");
                if (balanceValue.compareTo(big) <= 0) {
                    iv_paid.setVisibility(View.VISIBLE);//Paid标签
                } else {
                    iv_paid.setVisibility(View.INVISIBLE);
                }
            } else {
                iv_paid.setVisibility(View.INVISIBLE);
            }
            // Each total falls back to 0.00 when empty. A value that does not parse throws, which
            // skips every total after it.
            try {
                if (ValueUtils.isStrNotEmpty(invoiceBean.getSubtotal())) {
                    tv_total_sub.setText(BigDecimalUtil.withCurrency(context, new BigDecimal(invoiceBean.getSubtotal())));
                }
                // All three of totalDiscount, the invoice discount type and the subtotal must be
                // present. Otherwise the discount shows 0.00.
                if (ValueUtils.isStrNotEmpty(invoiceBean.getTotalDiscount()) && ValueUtils.isStrNotEmpty(invoiceBean.getDiscountType()) && ValueUtils.isStrNotEmpty(invoiceBean.getSubtotal())) {
                    String totalDiscount = invoiceBean.getTotalDiscount();
                    String discountType = invoiceBean.getDiscountType();
                    if (totalDiscount.contains("%")) {
                        totalDiscount = totalDiscount.replace("%", "");
                    }
                    // Invoice discount type "2" is a percentage of the subtotal: subtotal 18947.98
                    // with totalDiscount "2.00" gives 378.9596 before withCurrency formats it. Any other
                    // type shows totalDiscount as an amount.
                    String discount = "2".equals(discountType) ? BigDecimalUtil.multiply(invoiceBean.getSubtotal(), BigDecimalUtil.multiply("0.01", totalDiscount).toString()).toString() : totalDiscount;
                    tv_total_dis.setText(BigDecimalUtil.withCurrency(context, new BigDecimal(discount)));
                } else {
                    tv_total_dis.setText(BigDecimalUtil.withCurrency(context, "0.00"));
                }
                if (ValueUtils.isStrNotEmpty(invoiceBean.getTotalTax())) {
                    tv_total_tax.setText(BigDecimalUtil.withCurrency(context, new BigDecimal(invoiceBean.getTotalTax())));
                } else {
                    tv_total_tax.setText(BigDecimalUtil.withCurrency(context, "0.00"));
                }
                if (ValueUtils.isStrNotEmpty(invoiceBean.getTotal())) {
                    tv_total_total.setText(BigDecimalUtil.withCurrency(context, new BigDecimal(invoiceBean.getTotal())));
                } else {
                    tv_total_total.setText(BigDecimalUtil.withCurrency(context, "0.00"));
                }

                if (ValueUtils.isStrNotEmpty(invoiceBean.getPaid())) {
                    tv_total_paid.setText(BigDecimalUtil.withCurrency(context, new BigDecimal(invoiceBean.getPaid())));
                } else {
                    tv_total_paid.setText(BigDecimalUtil.withCurrency(context, "0.00"));
                }
                // The tax label is the configured label followed by one of two bracketed strings:
                // one when taxCalculationsType is "1", the other for any other value.
                if (ValueUtils.isNotEmpty(invoiceBean.getTaxInfo())) {
                    TaxBean taxInfo = invoiceBean.getTaxInfo();
                    if ("1".equals(taxInfo.getTaxCalculationsType())) {
                        tv_total_tax_.setText(taxInfo.getTaxLabel() + "(" + context.getString(R.string.add_tax_str5_) + ")");
                    } else {
                        tv_total_tax_.setText(taxInfo.getTaxLabel() + "(" + context.getString(R.string.add_tax_str6_) + ")");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        viewList.add(view);
    }

    /**
     * Balance-due section. The raw balance string goes straight to withCurrency, and nothing is
     * set when there is no invoice.
     */
    void setView6(Context context) {
        View view = LayoutInflater.from(context).inflate(viewId6, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        ll_subtotal = view.findViewById(R.id.ll_subtotal);
        tv_total_balance_due_ = view.findViewById(R.id.tv_total_balance_due_);
        tv_total_balance_due = view.findViewById(R.id.tv_total_balance_due);
        if (invoiceBean != null) {
            tv_total_balance_due.setText(BigDecimalUtil.withCurrency(context, invoiceBean.getBalance()));
        }
        viewList.add(view);
    }

    /**
     * Footer section: payment methods, notes, and the signature with its date.
     */
    void setView7(Context context) {
        View view = LayoutInflater.from(context).inflate(viewId7, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        ll_layout5 = view.findViewById(R.id.ll_layout5);
        tv_vp = view.findViewById(R.id.tv_vp);
        tv_bt = view.findViewById(R.id.tv_bt);
        tv_by_check = view.findViewById(R.id.tv_by_check);
        view_buttom_left1 = view.findViewById(R.id.view_buttom_left1);
        ll_context_notes = view.findViewById(R.id.ll_context_notes);
        tv_notes = view.findViewById(R.id.tv_notes);
        tv_notes_str = view.findViewById(R.id.tv_notes_str);
        tv_buttom_tob_title = view.findViewById(R.id.tv_buttom_tob_title);

        ll_buttom_view_con = view.findViewById(R.id.ll_buttom_view_con);
        tv_vp_ = view.findViewById(R.id.tv_vp_);
        tv_bt_ = view.findViewById(R.id.tv_bt_);
        tv_by_check_ = view.findViewById(R.id.tv_by_check_);
        iv_name = view.findViewById(R.id.iv_name);
        tv_date = view.findViewById(R.id.tv_date);
        ll_buttom_right = view.findViewById(R.id.ll_buttom_right);
        // The signature block stays hidden unless the invoice has a signTime and a signature
        // bitmap was given. onCreateView never sets signBitmap.
        ll_buttom_right.setVisibility(View.GONE);
        if (invoiceBean != null && ValueUtils.isStrNotEmpty(invoiceBean.getSignTime()) && signBitmap != null) {
            iv_name.setImageBitmap(signBitmap);
            tv_date.setText(DataUtil.getShowTimeForService(mContext, invoiceBean.getSignTime()));
            ll_buttom_right.setVisibility(View.VISIBLE);
        }

        if (businesBean != null) {
            // When all six payment fields are empty, the whole payment block becomes INVISIBLE,
            // which hides it but keeps its space.
            if (ValueUtils.isStrEmpty(businesBean.getPaypal()) &&
                    ValueUtils.isStrEmpty(businesBean.getBankName()) &&
                    ValueUtils.isStrEmpty(businesBean.getBeneficiaryName()) &&
                    ValueUtils.isStrEmpty(businesBean.getBeneficiaryAccountNumber()) &&
                    ValueUtils.isStrEmpty(businesBean.getBusinessName()) &&
                    ValueUtils.isStrEmpty(businesBean.getBusinessAddress())) {
                ll_buttom_view_con.setVisibility(View.INVISIBLE);
            } else {
                ll_buttom_view_con.setVisibility(View.VISIBLE);
            }
            if (ValueUtils.isStrNotEmpty(businesBean.getPaypal())) {
                tv_vp.setText(businesBean.getPaypal());
                tv_vp.setVisibility(View.VISIBLE);
                tv_vp_.setVisibility(View.VISIBLE);
            } else {
                tv_vp.setVisibility(View.GONE);
                tv_vp_.setVisibility(View.GONE);
            }

            // The bank-transfer text joins the non-empty fields with newlines and drops the last
            // newline. The sample gives "Bank Name\nClient\n1234567890".
            if (ValueUtils.isStrEmpty(businesBean.getBankName()) &&
                    ValueUtils.isStrEmpty(businesBean.getBeneficiaryName()) &&
                    ValueUtils.isStrEmpty(businesBean.getBeneficiaryAccountNumber())) {
                tv_bt.setVisibility(View.GONE);
                tv_bt_.setVisibility(View.GONE);
            } else {
                String bankName = businesBean.getBankName();
                String str = "";
                if (ValueUtils.isStrNotEmpty(bankName)) {
                    str = str + bankName + "\n";
                }
                String beneficiaryName = businesBean.getBeneficiaryName();
                if (ValueUtils.isStrNotEmpty(beneficiaryName)) {
                    str = str + beneficiaryName + "\n";
                }
                String beneficiaryAccountNumber = businesBean.getBeneficiaryAccountNumber();
                if (ValueUtils.isStrNotEmpty(beneficiaryAccountNumber)) {
                    str = str + beneficiaryAccountNumber + "\n";
                }
                if (str.endsWith("\n")) {
                    str = str.substring(0, str.length() - 1);
                }
                tv_bt.setText(str);
                tv_bt.setVisibility(View.VISIBLE);
                tv_bt_.setVisibility(View.VISIBLE);
            }

            // The cheque text joins the business name and address the same way, and is hidden with
            // GONE when both are empty.
            if (ValueUtils.isStrEmpty(businesBean.getBusinessName()) && ValueUtils.isStrEmpty(businesBean.getBusinessAddress())) {
                tv_by_check_.setVisibility(View.GONE);
                tv_by_check.setVisibility(View.GONE);
            } else {
                String str = "";
                String businessName = businesBean.getBusinessName();
                if (ValueUtils.isStrNotEmpty(businessName)) {
                    str = str + businessName + "\n";
                }
                String businessAddress = businesBean.getBusinessAddress();
                if (ValueUtils.isStrNotEmpty(businessAddress)) {
                    str = str + businessAddress + "\n";
                }
                if (str.endsWith("\n")) {
                    str = str.substring(0, str.length() - 1);
                }
                tv_by_check.setText(str);
                tv_by_check_.setVisibility(View.VISIBLE);
                tv_by_check.setVisibility(View.VISIBLE);
            }
            // An empty note falls back to a default string, so the sample invoice, whose note is
            // empty, shows that default.
            if (ValueUtils.isStrNotEmpty(invoiceBean.getNote())) {
                tv_notes_str.setText(invoiceBean.getNote());
            } else {
                tv_notes_str.setText(R.string.create_invoice_str52);
            }
        }
        viewList.add(view);
    }

    /**
     * Measures the page footer layout once and caches the height in bottomHeight. Later calls
     * return the cached value and ignore pageLabel. Zero means not measured yet.
     */
    int getView8Height(Context mContext, String pageLabel) {
        // The cached height is returned as is, so the label text only matters on the first
        // measurement.
        if (bottomHeight == 0) {
            View view = LayoutInflater.from(mContext).inflate(viewId8, null);
            view.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            tv_buttom_tag = view.findViewById(R.id.tv_buttom_tag);
            tv_buttom_tag.setText(pageLabel);
            // Measured unconstrained, like the pages in getPic, so the height matches the footer's
            // natural size.
            view.measure(0, 0);
            bottomHeight = view.getMeasuredHeight();
        }
        return bottomHeight;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtil.d("===total======:", "setUserVisibleHint1----" + isVisibleToUser);
        if (isVisibleToUser && mContext != null) {
            getColorAndLogoMsg();
        }
    }

    /**
     * Empty here.
     */
    public void updateColor(int id) {

    }

    /**
     * Reads the stored business settings and applies them to the existing header views. The logo
     * counts as on only when the activity tag is 2 and isShowLogo is "1". If nothing is stored,
     * nothing changes.
     */
    public void getColorAndLogoMsg() {
        try {
            BusinesBean bean = SPUtils.getBusinesMsg(mContext);
            LogUtil.d("===EmailStyleBean======:getColorId", "EmailStyleBean----" + new Gson().toJson(bean));
            if (bean != null) {
                boolean isOpenLogo = true;
                if (bean.getActiviityTag() == 2 && "1".equals(bean.getIsShowLogo()) && true) {
                    isOpenLogo = true;
                } else {
                    isOpenLogo = false;
                }
                updateLogoSizeAndAli(bean.getInvoiceLogoSize(), bean.getInvoiceAlignment(), bean.getIsShowBusinessName(), bean.getLogoBacIsShow(), isOpenLogo);
                // An invoiceColor that does not parse, or is outside 0 to 21, throws here. The
                // exception is caught below and updateTextColor is not called.
                id = new Integer(bean.getInvoiceColor());
                updateTextColor(colorArr[id]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //修改颜色
    void updateTextColor(int id) {
    }

    /**
     * Logo sizes 1, 2 and 3 give a square logo of 40, 55 and 70 dp. Alignments 1, 2 and 3 place it
     * left, centred or right. Any other value leaves the layout's setting, and each setting has
     * its own try so one failure does not stop the others.
     */
    void updateLogoSizeAndAli(int size, int ali, String isShowBusinessName, boolean invoiceLogoBacIsShow, boolean isShowLogo) {
        try {
            if (size == 1) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(CommonUtil.dip2Px(mContext, 40), CommonUtil.dip2Px(mContext, 40));
                tv_logo.setLayoutParams(layoutParams);
            } else if (size == 2) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(CommonUtil.dip2Px(mContext, 55), CommonUtil.dip2Px(mContext, 55));
                tv_logo.setLayoutParams(layoutParams);
            } else if (size == 3) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(CommonUtil.dip2Px(mContext, 70), CommonUtil.dip2Px(mContext, 70));
                tv_logo.setLayoutParams(layoutParams);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (ali == 1) {
                ll_logo_bac.setGravity(Gravity.LEFT);
            } else if (ali == 2) {
                ll_logo_bac.setGravity(Gravity.CENTER_HORIZONTAL);
            } else if (ali == 3) {
                ll_logo_bac.setGravity(Gravity.RIGHT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if ("1".equals(isShowBusinessName)) {
                tv_company_name.setVisibility(View.VISIBLE);
            } else {
                tv_company_name.setVisibility(View.GONE);
            }
            ll_logo_bac.setBackgroundColor(Color.TRANSPARENT);//不管logo的默认颜色

            // Only the preview reloads the logo here. In page mode, setView1 has already decided
            // the logo from the passed bitmap.
            if (tag.equals("0")) {
                if (isShowLogo) {
                    tv_logo.setVisibility(View.VISIBLE);
                    setLogoBitMap(tv_logo);
                } else {
                    tv_logo.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置logo
     */
    private void setLogoBitMap(ImageView tv_logo) {
        // Loads the logo from stored settings. If nothing is stored, the call on the null bean
        // throws, which is caught, and the logo view stays as it was.
        try {
            BusinesBean bean = SPUtils.getBusinesMsg(mContext);
            String logoUrl = bean.getLogoUrl();
            // logoUrl is either the http address of a custom logo or an index into CommonUtil.getImgList()

            if (ValueUtils.isStrEmpty(logoUrl)) {
                tv_logo.setVisibility(View.GONE);
            } else if (logoUrl.startsWith("http")) {//网络请求
                tv_logo.setVisibility(View.VISIBLE);
                // Glide loads the image asynchronously, so the bitmap appears on the view after
                // this method returns.
                Glide.with(mContext)
                        .asBitmap()
                        .load(logoUrl)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                tv_logo.setImageBitmap(resource);
                            }
                        });
            } else {
                tv_logo.setVisibility(View.VISIBLE);
                // The logo value is parsed as an integer index into CommonUtil.getImgList(). The
                // sample business uses "2".
                tv_logo.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(), CommonUtil.getImgList()[new Integer(logoUrl)]));
            }
            // The same tint rule as setView1 applies. clearColorFilter removes any tint left from
            // a built-in logo before a network logo or logo "1" is shown.
            if (tv_logo.getVisibility() == View.VISIBLE) {
                int mId = 0;
                if (ValueUtils.isStrNotEmpty(SPUtils.getBusinesMsg(mContext).getLogoColor())) {
                    try {
                        mId = new Integer(SPUtils.getBusinesMsg(mContext).getLogoColor());
                    } catch (Exception e) {
                    }
                }
                if (ValueUtils.isStrNotEmpty(logoUrl) && !logoUrl.startsWith("http") && !logoUrl.equals("1")) {
                    tv_logo.setColorFilter(mContext.getResources().getColor(LogoListActivity.colors[mId]));
                } else {
                    tv_logo.clearColorFilter();
                    ll_logo_bac.setPadding(CommonUtil.dip2Px(mContext, 20), CommonUtil.dip2Px(mContext, 0), CommonUtil.dip2Px(mContext, 0), CommonUtil.dip2Px(mContext, 0));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // The switch has no cases, so every click is ignored.
        switch (v.getId()) {
        }
    }

    /**
     * Built-in sample business used when none is passed or stored. Its logoUrl "2" selects a
     * built-in logo, and its filled payment fields make every payment block in setView7 visible.
     */
    private void getDefNusiness() {
        String json = "{\n" +
                "    \"id\": 42,\n" +
                "    \"createTime\": \"2020-08-12 05:24:05\",\n" +
                "    \"updateTime\": \"2020-08-12 05:24:05\",\n" +
                "    \"version\": 1,\n" +
                "    \"userId\": 36,\n" +
                "    \"name\": \"Business Name\",\n" +
                "    \"country\": \"China(CN)\",\n" +
                "    \"address\": \"200 Example Avenue, Example City  United States\",\n" +
                "    \"phone\": \"123-123-123\",\n" +
                "    \"email\": \"business@mail.example\",\n" +
                "    \"fax\": \"456-456-456\",\n" +
                "    \"website\": \"www.example.com\",\n" +
                "    \"logoUrl\": \"2\",\n" +
                "    \"taxRegN\": \"123456789\",\n" +
                "    \"beneficiaryName\": \"Client\",\n" +
                "    \"beneficiaryAccountNumber\": \"1234567890\",\n" +
                "    \"businessName\": \"Business Name\",\n" +
                "    \"paypal\": \"paypal@mail.example\",\n" +
                "    \"businessAddress\": \"100 Sample Street, Sample City\",\n" +
                "    \"bankName\": \"Bank Name\"\n" +
                "}";
        businesBean = new Gson().fromJson(json, BusinesBean.class);
    }


    /**
     * Built-in sample invoice of type "1". Its allOrderItems list is non-empty, so setView4 shows
     * those four rows rather than orderItems. Its positive balance hides the Paid stamp, and its
     * empty note makes setView7 show the default note.
     */
    private void getDefInvoice() {
        String json = "{\n" +
                "    \"allOrderItems\": [\n" +
                "        {\n" +
                "            \"discount\": \"3\",\n" +
                "            \"discountType\": \"2\",\n" +
                "            \"id\": \"963\",\n" +
                "            \"isTax\": \"0\",\n" +
                "            \"itemId\": \"75\",\n" +
                "            \"name\": \"iPhone XR; Black; 64G; SIM-Free\",\n" +
                "            \"number\": 5,\n" +
                "            \"seced\": false,\n" +
                "            \"sortLetters\": \"a\",\n" +
                "            \"totalPrice\": \"1149.00\",\n" +
                "            \"type\": \"1\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"categoryName\": \"Accommodation\",\n" +
                "            \"clientId\": \"69\",\n" +
                "            \"descStr\": \"hhhhb\",\n" +
                "            \"discount\": \"3\",\n" +
                "            \"discountType\": \"2\",\n" +
                "            \"id\": \"964\",\n" +
                "            \"imageUrl\": \"http://images.example/invoice/3ae24698074d4dda836b2ed75cee6bd6.jpg\",\n" +
                "            \"isTax\": \"1\",\n" +
                "            \"itemId\": \"77\",\n" +
                "            \"name\": \"MacBook Pro;  15;  2.5GH; Processor; 1TB\",\n" +
                "            \"number\": 1,\n" +
                "            \"optTime\": \"2020-07-23 00:00:00\",\n" +
                "            \"seced\": false,\n" +
                "            \"sortLetters\": \"a\",\n" +
                "            \"tax\": \"10.00\",\n" +
                "            \"totalPrice\": \"799.00\",\n" +
                "            \"type\": \"2\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"categoryName\": \"Book\",\n" +
                "            \"clientId\": \"70\",\n" +
                "            \"descStr\": \"xxxxcxcf\",\n" +
                "            \"discount\": \"3\",\n" +
                "            \"discountType\": \"2\",\n" +
                "            \"id\": \"965\",\n" +
                "            \"imageUrl\": \"\",\n" +
                "            \"isTax\": \"0\",\n" +
                "            \"itemId\": \"79\",\n" +
                "            \"name\": \" iPad Pro; Space Grey; 128GB; WiFi+Cellular\",\n" +
                "            \"number\": 10,\n" +
                "            \"optTime\": \"2020-07-23 00:00:00\",\n" +
                "            \"seced\": false,\n" +
                "            \"sortLetters\": \"a\",\n" +
                "            \"tax\": \"20.00\",\n" +
                "            \"totalPrice\": \"1299.00\",\n" +
                "            \"type\": \"2\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"discount\": \"3\",\n" +
                "            \"discountType\": \"2\",\n" +
                "            \"id\": \"963\",\n" +
                "            \"isTax\": \"0\",\n" +
                "            \"itemId\": \"75\",\n" +
                "            \"name\": \"iPhone XR; Black; 64G; SIM-Free\",\n" +
                "            \"number\": 5,\n" +
                "            \"seced\": false,\n" +
                "            \"sortLetters\": \"a\",\n" +
                "            \"totalPrice\": \"1149.00\",\n" +
                "            \"type\": \"1\"\n" +
                "        },\n" +
                "    ],\n" +
                "    \"attachments\": \"http://images.example/invoice/b94f9303e87d4c9686040c1dd8c6b13d.jpg;\",\n" +
                "    \"balance\": \"1475.76\",\n" +
                "    \"client\": {\n" +
                "        \"billingAddress\": \"100 Sample Street, Sample City\",\n" +
                "        \"company\": \"Sample Company Inc.\",\n" +
                "        \"createTime\": \"2020-07-20 05:22:57\",\n" +
                "        \"email\": \"client@mail.example\",\n" +
                "        \"id\": \"69\",\n" +
                "        \"isValid\": \"1\",\n" +
                "        \"mobile\": \"881-881-881\",\n" +
                "        \"name\": \"Sample Client\",\n" +
                "        \"phone\": \"322-322-322\",\n" +
                "        \"shippingAddress\": \"\",\n" +
                "        \"shippingName\": \"\",\n" +
                "        \"sortLetters\": \"a\",\n" +
                "        \"updateTime\": \"2020-07-20 05:22:57\",\n" +
                "        \"userId\": \"15\",\n" +
                "        \"version\": \"1\"\n" +
                "    },\n" +
                "    \"clientId\": \"69\",\n" +
                "    \"createTime\": \"2019-01-15 00:00:00\",\n" +
                "    \"discountType\": \"2\",\n" +
                "    \"dueDate\": \"2020-06-15 00:00:00\",\n" +
                "    \"id\": \"20\",\n" +
                "    \"no\": \"20\",\n" +
                "    \"invoiceType\": 1,\n" +
                "    \"isOpen\": \"0\",\n" +
                "    \"isSend\": \"1\",\n" +
                "    \"isValid\": \"1\",\n" +
                "    \"note\": \"\",\n" +
                "    \"orderItems\": [\n" +
                "        {\n" +
                "            \"discount\": \"0.00\",\n" +
                "            \"discountType\": \"2\",\n" +
                "            \"isTax\": \"0\",\n" +
                "            \"itemId\": \"75\",\n" +
                "            \"number\": 1,\n" +
                "            \"seced\": false,\n" +
                "            \"sortLetters\": \"a\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"discount\": \"0.00\",\n" +
                "            \"discountType\": \"2\",\n" +
                "            \"isTax\": \"1\",\n" +
                "            \"itemId\": \"77\",\n" +
                "            \"number\": 1,\n" +
                "            \"seced\": false,\n" +
                "            \"sortLetters\": \"a\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"discount\": \"0.00\",\n" +
                "            \"discountType\": \"2\",\n" +
                "            \"isTax\": \"0\",\n" +
                "            \"itemId\": \"79\",\n" +
                "            \"number\": 1,\n" +
                "            \"seced\": false,\n" +
                "            \"sortLetters\": \"a\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"discount\": \"0.00\",\n" +
                "            \"discountType\": \"2\",\n" +
                "            \"isTax\": \"1\",\n" +
                "            \"itemId\": \"78\",\n" +
                "            \"number\": 1,\n" +
                "            \"seced\": false,\n" +
                "            \"sortLetters\": \"a\"\n" +
                "        }\n" +
                "    ],\n" +
                "    \"overdueDays\": \"\",\n" +
                "    \"paid\": \"500.00\",\n" +
                "    \"paymentRecordList\": [\n" +
                "        {\n" +
                "            \"amount\": \"300.00\",\n" +
                "            \"createTime\": \"2020-07-23 00:00:00\",\n" +
                "            \"id\": \"43\",\n" +
                "            \"invoiceId\": \"142\",\n" +
                "            \"payStatus\": \"1\",\n" +
                "            \"payWay\": \"1\",\n" +
                "            \"remark\": \"300\",\n" +
                "            \"type\": \"1\",\n" +
                "            \"updateTime\": \"2020-07-23 09:30:40\",\n" +
                "            \"userId\": \"15\",\n" +
                "            \"version\": \"1\"\n" +
                "        }\n" +
                "    ],\n" +
                "    \"pdfUrl\": \"\",\n" +
                "    \"sendingMethod\": \"\",\n" +
                "    \"sortLetters\": \"a\",\n" +
                "    \"subtotal\": \"18947.98\",\n" +
                "    \"taxInfo\": {\n" +
                "        \"id\": \"22\",\n" +
                "        \"rate\": \"20\",\n" +
                "        \"taxCalculationsType\": \"1\",\n" +
                "        \"taxLabel\": \"AEV\",\n" +
                "        \"userId\": \"15\"\n" +
                "    },\n" +
                "    \"taxInfoId\": \"22\",\n" +
                "    \"total\": \"1775.76\",\n" +
                "    \"totalDiscount\": \"2.00\",\n" +
                "    \"totalTax\": \"355.1520000000\",\n" +
                "    \"type\": \"1\",\n" +
                "    \"updateTime\": \"2020-07-23 09:30:40\",\n" +
                "    \"userId\": \"15\",\n" +
                "    \"version\": \"1\"\n" +
                "}";
        // Replaces any invoice held before, so callers must call this before viewList for the
        // sample to appear.
        invoiceBean = new Gson().fromJson(json, InvoiceBean.class);
    }
}
