/*
 * Builds a new invoice from a form that gathers a client, line items, issue and due dates, payment
 * term, an invoice-level discount, a tax, a note and up to five image attachments, then sends it
 * to the server. Child screens are opened through JumpUtil with a request code and return JSON in
 * onActivityResult, which Gson turns back into the client, item, discount and tax fields.
 * addItemList rebuilds the item rows, the subtotal and the taxable sum, and setTotalText then
 * applies the invoice discount and tax to them, so addItemList must run before setTotalText.
 * Saving runs getReqInvoice (addInvoiceValue, then addInvoice) and then addInvoiceReq, which posts
 * to the create or update URL.
 */
package com.quavetec.invoiceappgp.activity.invoice;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavetec.invoiceappgp.R;
import com.quavetec.invoiceappgp.activity.AddClientActivity;
import com.quavetec.invoiceappgp.activity.AddDiscountActivity;
import com.quavetec.invoiceappgp.activity.BaseActivity;
import com.quavetec.invoiceappgp.activity.ChooseItemActivity;
import com.quavetec.invoiceappgp.activity.ChooseItemAmountActivity;
import com.quavetec.invoiceappgp.activity.ClientsListActivity;
import com.quavetec.invoiceappgp.activity.DefaultTermActivity;
import com.quavetec.invoiceappgp.activity.GetFreePremiumActivity;
import com.quavetec.invoiceappgp.activity.LifeTime1Activity;
import com.quavetec.invoiceappgp.activity.TaxListActivity;
import com.quavetec.invoiceappgp.adapter.InvoiceHomeItemListAdapter;
import com.quavetec.invoiceappgp.adapter.PicHomeItemListAdapter;
import com.quavetec.invoiceappgp.bean.BaseRspBean;
import com.quavetec.invoiceappgp.bean.ClientBean;
import com.quavetec.invoiceappgp.bean.HomeImageBean;
import com.quavetec.invoiceappgp.bean.HomeItemBean;
import com.quavetec.invoiceappgp.bean.InvoiceBean;
import com.quavetec.invoiceappgp.bean.ItemBean;
import com.quavetec.invoiceappgp.bean.TaxBean;
import com.quavetec.invoiceappgp.http.HttpUrl;
import com.quavetec.invoiceappgp.http.OkHttpBase;
import com.quavetec.invoiceappgp.http.OkHttpCallback;
import com.quavetec.invoiceappgp.util.AppsFlyerUtil;
import com.quavetec.invoiceappgp.util.BigDecimalUtil;
import com.quavetec.invoiceappgp.util.CommonUtil;
import com.quavetec.invoiceappgp.util.DataUtil;
import com.quavetec.invoiceappgp.util.FileUtils;
import com.quavetec.invoiceappgp.util.JumpCode;
import com.quavetec.invoiceappgp.util.JumpUtil;
import com.quavetec.invoiceappgp.util.LogUtil;
import com.quavetec.invoiceappgp.util.SPUtils;
import com.quavetec.invoiceappgp.util.TimeUtil;
import com.quavetec.invoiceappgp.util.ValueUtils;
import com.quavetec.invoiceappgp.view.AddInvoiceNoDialog;
import com.quavetec.invoiceappgp.view.ChoosePicDialog;
import com.quavetec.invoiceappgp.view.LimitReachedDialog;
import com.quavetec.invoiceappgp.view.MySwipeMenuListView;
import com.quavetec.invoiceappgp.view.swipeMenuIListView.SwipeMenu;
import com.quavetec.invoiceappgp.view.swipeMenuIListView.SwipeMenuCreator;
import com.quavetec.invoiceappgp.view.swipeMenuIListView.SwipeMenuItem;
import com.quavetec.invoiceappgp.view.swipeMenuIListView.SwipeMenuListView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 新建发票/报价单
 */
public class AddInvoiceActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Shared by the onClick branches to carry extras to the child screen they open; each branch
     * replaces it with a new Bundle.
     */
    private Bundle bundle;

    /**
     * Row containers of the form; setView registers each one as a click target and onClick
     * dispatches on its id.
     */
    public LinearLayout ll_add_client;//添加客户 1
    public LinearLayout ll_add_item;//添加item 2
    public LinearLayout ll_due_date;//due_date 3
    public LinearLayout ll_date;//date 4
    public LinearLayout ll_term;//terms 5
    public LinearLayout ll_discint;//框 6
    /**
     * Visible only while at least one item is taxable, as set by addItemList; addInvoiceValue
     * requires a tax while this row is visible.
     */
    public LinearLayout ll_tax;//tax 7
    public LinearLayout ll_Add_Attachments;//Add_Attachments 8
    public Button next;//next
    public TextView tv_tob_small;//tv_tob_small
    public TextView tv_client_name;//tv_client_name
    public TextView tv_date;//   tv_date
    public TextView tv_due_date;//   tv_due_date
    public TextView tv_term;//     tv_term
    public TextView tv_dis;//    tv_dis
    public TextView tv_total;//   tv_total
    /**
     * Free-text note; the watcher in setView writes its length into tv_note2 as a counter out of
     * 800.
     */
    public EditText tv_note1;//       tv_note1
    public TextView tv_note2;
    /**
     * Shows the discount percentage in brackets for percentage discounts and is blank for amount
     * discounts.
     */
    public TextView tv_dis_bl;
    public TextView tv_sub;
    public TextView tv_tax;
    public TextView tv_tax_left;
    public TextView tv_tax_buttom;
    /**
     * Clears the selected client; it is shown only while clientBean is set.
     */
    public ImageView iv_client_name;
    public EditText et_edButton;

    /**
     * Null until a client comes back from the client screens; addInvoiceValue refuses to save
     * without it, and addInvoice reads its user id and id.
     */
    public ClientBean clientBean;//客户

    /**
     * Filled by addInvoice; a bean that already carries an id is reused, and that id makes
     * addInvoiceReq use the update URL instead of the create URL.
     */
    public InvoiceBean invoiceBean;//帐单
    /**
     * Tax picked on the tax screen; addItemList sets it to null when no item is taxable, and
     * setTotalText falls back to taxBeanNew while it is null.
     */
    public TaxBean taxBean;//税
    /**
     * Items as returned by the chooser screens; index i matches row i of homeItemList, which both
     * the row click and swipe delete rely on.
     */
    public List<ItemBean> itemBeanList;//添加item List
    public MySwipeMenuListView listView;//item list
    public MySwipeMenuListView ll_img_list;//item 上传图片list
    private InvoiceHomeItemListAdapter adapter;//item 适配器
    private PicHomeItemListAdapter adapterPic;//item 上传图片适配器
    /**
     * Appended to the invoice-number URL and copied onto the bean before the next screen opens.
     */
    public int invoiceType = 1;//发票类型
    /**
     * Held as year-month-day text: the default is today in "yyyy-MM-dd", and a picked date has no
     * zero padding, so March 5 becomes month 3 and day 5.
     */
    public String date;//开单时间
    public String due_date;//到期时间
    /**
     * Days between date and due_date; it starts at 7, setView may replace it with the business
     * default term, and setDueDateText recomputes it from the two dates.
     */
    private int defTerms = 7;//默认发票周期
    /**
     * Set from the discount screen's result; it stays null until a discount is chosen, and
     * setTotalText then skips the discount step.
     */
    public String discount_type;//discint类型1为金额，2为百分比
    /**
     * Raw discount value as returned, possibly ending in "%"; setTotalText, setDisTest and
     * addInvoice strip that sign before using it.
     */
    public String discount_volues;

    /**
     * 图片
     */
    List<HomeImageBean> homeImageList = new ArrayList<>();
    /**
     * Display rows built by addItemList from itemBeanList; they hold formatted text, not the
     * source values.
     */
    List<HomeItemBean> homeItemList = new ArrayList<>();

    /**
     * Amounts kept as two-decimal strings: subtotal is the sum of line totals after each item's
     * own discount, and totalTaxAmunt is the part of that sum from taxable items; setTotalText
     * derives the other three from these two.
     */
    String subtotal = "0.00";//小计
    String totalDiscount = "0.00";//折扣金额
    String totalTax = "0.00";//税费
    String total = "0.00";//总共
    String totalTaxAmunt = "0.00";//有税总额

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only the layout is set here; the view lookups and listeners are in initView and setView.
        super.onCreate(savedInstanceState);
        setLayoutView(R.layout.activity_add_invoice);
    }

    @Override
    public void initTitle() {
        setLeftImg(R.drawable.tob_left_close);
        setMtitle(R.string.create_invoice_str1);
        // The title's right-hand text saves the invoice and closes the screen without opening the
        // next one; see the tv_right_text case in onClick.
        tv_right_text.setOnClickListener(this);
    }

    @Override
    public void initView() {
        next = findViewById(R.id.next);
        tv_tob_small = findViewById(R.id.tv_tob_small);
        tv_client_name = findViewById(R.id.tv_client_name);
        tv_date = findViewById(R.id.tv_date);
        tv_due_date = findViewById(R.id.tv_due_date);
        tv_term = findViewById(R.id.tv_term);
        tv_dis = findViewById(R.id.tv_dis);
        tv_total = findViewById(R.id.tv_total);
        tv_note1 = findViewById(R.id.tv_note1);
        tv_note2 = findViewById(R.id.tv_note2);
        ll_add_client = findViewById(R.id.ll_add_client);
        ll_add_item = findViewById(R.id.ll_add_item);
        ll_due_date = findViewById(R.id.ll_due_date);
        ll_date = findViewById(R.id.ll_date);
        ll_term = findViewById(R.id.ll_term);
        tv_sub = findViewById(R.id.tv_sub);
        ll_discint = findViewById(R.id.ll_discint);
        ll_tax = findViewById(R.id.ll_tax);
        ll_Add_Attachments = findViewById(R.id.ll_Add_Attachments);
        tv_dis_bl = findViewById(R.id.tv_dis_bl);
        iv_client_name = findViewById(R.id.iv_client_name);

        // The clear-client icon stays hidden until onActivityResult receives a client.
        iv_client_name.setVisibility(View.GONE);
        listView = findViewById(R.id.ll_item_list);
        ll_img_list = findViewById(R.id.ll_item_list);
        tv_tax_left = findViewById(R.id.tv_tax_left);
        tv_tax_buttom = findViewById(R.id.tv_tax_buttom);
        ll_img_list = findViewById(R.id.ll_img_list);
        et_edButton = findViewById(R.id.et_edButton);
        tv_tax = findViewById(R.id.tv_tax);
    }

    @Override
    public void setView() {
        et_title_small.setOnClickListener(this);
        ll_add_client.setOnClickListener(this);
        ll_add_item.setOnClickListener(this);
        ll_discint.setOnClickListener(this);
        ll_tax.setOnClickListener(this);
        ll_Add_Attachments.setOnClickListener(this);
        ll_date.setOnClickListener(this);
        ll_due_date.setOnClickListener(this);
        ll_term.setOnClickListener(this);
        iv_client_name.setOnClickListener(this);
        next.setOnClickListener(this);
        // A default term that is not a whole number makes the Integer constructor throw; the catch
        // keeps the term at 7.
        try {
            String defaultTerm = SPUtils.getBusinesMsg(mContext).getDefaultTerm();
            if (ValueUtils.isStrNotEmpty(defaultTerm)) {
                defTerms = new Integer(defaultTerm);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        tv_note1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Counts characters, so a 12-character note shows "12/800".
                if (editable != null && editable.toString() != null) {
                    tv_note2.setText(editable.toString().length() + "/800");
                }
            }
        });
        // Runs after the default term is read, so a default term of "30" gives a due date 30 days
        // after today.
        setDueDateText();
        // Asynchronous: taxBeanNew is filled only when the reply arrives, so totals computed
        // before then have no fallback tax.
        getTaxList();
        if (itemBeanList == null) {
            itemBeanList = new ArrayList<>();
        }
        if (adapter == null) {
            // The adapter is created once over homeItemList; addItemList later pushes rebuilt rows
            // through updateListView.
            adapter = new InvoiceHomeItemListAdapter(mContext, homeItemList);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Sends only the tapped item, wrapped in a one-element list, with res_code
                    // "3"; the edited item returns under JUMP_CHOOSE_ITEM_CODE and replaces the
                    // item with the same itemId.
                    Bundle bundle = new Bundle();
                    bundle.putString("res_code", "3");
                    if (itemBeanList != null && itemBeanList.size() != 0) {
                        List<ItemBean> itemBeen = new ArrayList<>();
                        itemBeen.add(itemBeanList.get(position));
                        bundle.putString("item_list", gson.toJson(itemBeen));
                    }
                    JumpUtil.jump(mContext, ChooseItemAmountActivity.class, bundle, JumpCode.JUMP_CHOOSE_ITEM_CODE);
                }
            });

            //创建一个SwipeMenuCreator
            SwipeMenuCreator creator = new SwipeMenuCreator() {
                @Override
                public void create(SwipeMenu menu) {
                    //创建一个SwipeMenuItem侧滑菜单
                    SwipeMenuItem deleteItem = new SwipeMenuItem(
                            mContext);
                    //设置背景颜色
                    deleteItem.setBackground(new ColorDrawable(Color.rgb(
                            0xF9, 0x3F, 0x25)));
                    //设置菜单项宽度
                    deleteItem.setWidth(CommonUtil.dip2Px(mContext, 80));
                    //设置菜单项显示;文本图标
                    deleteItem.setTitle("\t" + getString(R.string.confirm_log_out_str9));
                    deleteItem.setTitleSize(15);
                    deleteItem.setTitleColor(Color.WHITE);
                    //添加到该菜单项
                    menu.addMenuItem(deleteItem);


                    //创建一个SwipeMenuItem侧滑菜单
                    SwipeMenuItem delelLeftItem = new SwipeMenuItem(
                            mContext);
                    //设置背景颜色
                    delelLeftItem.setBackground(new ColorDrawable(Color.rgb(
                            0xF9, 0x3F, 0x25)));
                    //设置菜单项宽度
                    delelLeftItem.setWidth(CommonUtil.dip2Px(mContext, 10));
                    delelLeftItem.setTitleSize(15);
                    delelLeftItem.setTitleColor(Color.WHITE);
                    //添加到该菜单项
                    menu.addMenuItem(delelLeftItem);
                }
            };

            //设置创建者
            listView.setMenuCreator(creator);

            listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                    //true : item从ListVIew从删除 false ：item关闭到初始状态，不从ListVIew从删除
                    itemBeanList.remove(position);
                    homeItemList.remove(position);
                    addItemList(itemBeanList);
                    return false;
                }
            });
        }

        if (adapterPic == null) {
            adapterPic = new PicHomeItemListAdapter(mContext, homeImageList);
            ll_img_list.setAdapter(adapterPic);
            // Tapping an attachment row does nothing.
            ll_img_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                }
            });

            //创建一个SwipeMenuCreator
            SwipeMenuCreator creator = new SwipeMenuCreator() {
                @Override
                public void create(SwipeMenu menu) {
                    //创建一个SwipeMenuItem侧滑菜单
                    SwipeMenuItem deleteItem = new SwipeMenuItem(
                            mContext);
                    //设置背景颜色
                    deleteItem.setBackground(new ColorDrawable(Color.rgb(
                            0xF9, 0x3F, 0x25)));
                    //设置菜单项宽度
                    deleteItem.setWidth(CommonUtil.dip2Px(mContext, 80));
                    //设置菜单项显示;文本图标
                    deleteItem.setTitle("\t" + getString(R.string.confirm_log_out_str9));
                    deleteItem.setTitleSize(15);
                    deleteItem.setTitleColor(Color.WHITE);
                    //添加到该菜单项
                    menu.addMenuItem(deleteItem);


                    //创建一个SwipeMenuItem侧滑菜单
                    SwipeMenuItem delelLeftItem = new SwipeMenuItem(
                            mContext);
                    //设置背景颜色
                    delelLeftItem.setBackground(new ColorDrawable(Color.rgb(
                            0xF9, 0x3F, 0x25)));
                    //设置菜单项宽度
                    delelLeftItem.setWidth(CommonUtil.dip2Px(mContext, 10));
                    delelLeftItem.setTitleSize(15);
                    delelLeftItem.setTitleColor(Color.WHITE);
                    //添加到该菜单项
                    menu.addMenuItem(delelLeftItem);
                }
            };

            //设置创建者
            ll_img_list.setMenuCreator(creator);

            ll_img_list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                    //true : item从ListVIew从删除 false ：item关闭到初始状态，不从ListVIew从删除
                    deleteImg(homeImageList.get(position));
                    return false;
                }
            });
        }
    }

    /**
     * 添加item到list  和计算价位
     *
     * @param itemList
     */
    public void addItemList(List<ItemBean> itemList) {
        // A null list leaves the previous rows and totals unchanged.
        if (itemList == null) {
            return;
        }
        // The rows are rebuilt from scratch on every call, so each call must receive the full item
        // list.
        homeItemList.clear();
        BigDecimal subtotalBD = new BigDecimal("0");
        BigDecimal taxBD = new BigDecimal("0");
        // Set if any item is taxable; decides whether the tax row is shown at the end.
        boolean isTax = false;//判断是否加税金
        for (int i = 0; i < itemList.size(); i++) {
            HomeItemBean homeItemBean = new HomeItemBean();
            // The row is added before its fields are set, so each item still gets a row when a
            // later `continue` skips its amounts.
            homeItemList.add(homeItemBean);
            ItemBean itemBean = itemList.get(i);
            homeItemBean.setIsTax(itemBean.getIsTax());
            if ("1".equals(itemBean.getIsTax())) {
                isTax = true;
            }
            String jsgs = "";

            // Types "1" and "2" show quantity times price, for example "2x" followed by 10
            // formatted with the currency.
            if ("1".equals(itemBean.getType()) || "2".equals(itemBean.getType())) {
                homeItemBean.setName(itemBean.getName());
                homeItemBean.setDescStr(itemBean.getDescStr());
                jsgs = itemBean.getNumber() + "x" + BigDecimalUtil.withCurrency(mContext, itemBean.getTotalPrice());
            } else if ("3".equals(itemBean.getType())) {
                if (ValueUtils.isStrNotEmpty(itemBean.getOptTime())) {
                    homeItemBean.setName(DataUtil.getShowTimeForService(mContext, itemBean.getOptTime()));
                }
                if (ValueUtils.isStrNotEmpty(itemBean.getDescStr())) {
                    homeItemBean.setDescStr(itemBean.getDescStr());
                }

                try {
                    if (ValueUtils.isStrNotEmpty(itemBean.getName())) {
                        // Example: 5400 seconds gives hour 1 and min (5400 - 3600) / 60 = 30,
                        // shown as "1h 30mx" followed by the unit price without currency. A name
                        // that is not a number throws, the catch leaves jsgs empty, and pricing
                        // continues.
                        long busTime = new Long(itemBean.getName()); //时间差 秒值
                        long hour = busTime / 3600;
                        long min = (busTime - hour * 3600) / 60;
                        jsgs = hour + "h " + min + "mx" + BigDecimalUtil.withoutCurrency(mContext, itemBean.getUnitPrice());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // All three types read totalPrice; any other type leaves it empty, so that item's line
            // is skipped below.
            String totalPrice = "";
            if ("1".equals(itemBean.getType())) {
                totalPrice = itemBean.getTotalPrice();
            } else if ("2".equals(itemBean.getType())) {
                totalPrice = itemBean.getTotalPrice();

            } else if ("3".equals(itemBean.getType())) {
                totalPrice = itemBean.getTotalPrice();
            }
            int number = itemBean.getNumber();
            String discount = itemBean.getDiscount();
            String discountType = itemBean.getDiscountType();

            try {
                if (ValueUtils.isEmpty(number)) {
                    number = 1;
                }
                if ("0".equals(number)) {
                    homeItemBean.setJsgs(jsgs);
                    continue;
                }
                // An item without a price shows only its formula and adds nothing to the subtotal
                // or the tax base.
                if (!ValueUtils.isStrNotEmpty(totalPrice)) {
                    homeItemBean.setJsgs(jsgs);
                    continue;
                }
                BigDecimal totalBD = new BigDecimal("0");
                try {
                    // If the multiplication throws, totalBD stays 0, so the line counts as zero.
                    totalBD = BigDecimalUtil.multiply(totalPrice, number + "");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Percentage discount on the line. "0", "0.0" and "0.00" count as no discount and
                // fall through to the plain branch.
                if ("2".equals(discountType) && ValueUtils.isStrNotEmpty(discount) && !discount.equals("0") && !discount.equals("0.0") && !discount.equals("0.00")) {
                    BigDecimal diB = BigDecimalUtil.multiply(discount.replace("%", ""), "0.01");
                    BigDecimal zkBD = BigDecimalUtil.multiply(totalBD.toString(), diB.toString());
                    jsgs = jsgs + "-" + BigDecimalUtil.withCurrency(mContext, zkBD);
                    BigDecimal total1BD = BigDecimalUtil.subtract(totalBD.toString(), zkBD.toString());
                    homeItemBean.setTotal(BigDecimalUtil.withCurrency(mContext, total1BD));
                    if ("1".equals(itemBean.getIsTax())) {
                        taxBD = BigDecimalUtil.add(taxBD.toString(), total1BD.toString());
                    }
                    subtotalBD = BigDecimalUtil.add(subtotalBD.toString(), total1BD.toString());
                } else if ("1".equals(discountType) && ValueUtils.isStrNotEmpty(discount) && !discount.equals("0") && !discount.equals("0.0") && !discount.equals("0.00")) {
                    discount = discount.replace("%", "");
                    try {
                        discount = BigDecimalUtil.FormatBD(new BigDecimal(discount));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    jsgs = jsgs + "-" + BigDecimalUtil.withCurrency(mContext, discount);
                    BigDecimal total1BD = BigDecimalUtil.subtract(totalBD.toString(), discount);
                    homeItemBean.setTotal(BigDecimalUtil.withCurrency(mContext, total1BD));
                    if ("1".equals(itemBean.getIsTax())) {
                        taxBD = BigDecimalUtil.add(taxBD.toString(), total1BD.toString());
                    }
                    subtotalBD = BigDecimalUtil.add(subtotalBD.toString(), total1BD.toString());
                } else {
                    // With no discount the formula still ends in "-" plus a zero amount with
                    // currency, so rows keep one format.
                    jsgs = jsgs + "-" + BigDecimalUtil.withCurrency(mContext, "0.00");
                    homeItemBean.setTotal(BigDecimalUtil.withCurrency(mContext, totalBD));
                    if ("1".equals(itemBean.getIsTax())) {
                        taxBD = BigDecimalUtil.add(taxBD.toString(), totalBD.toString());
                    }
                    subtotalBD = BigDecimalUtil.add(subtotalBD.toString(), totalBD.toString());
                }


            } catch (Exception e) {
                e.printStackTrace();
            }


            homeItemBean.setJsgs(jsgs);
        }

        // With no taxable item the tax row is hidden and the chosen tax is dropped, so
        // addInvoiceValue no longer asks for a tax.
        if (!isTax) {
            ll_tax.setVisibility(View.GONE);
            taxBean = null;
        } else {
            ll_tax.setVisibility(View.VISIBLE);
        }
        // These assignments must come before setTotalText, which reads subtotal and totalTaxAmunt
        // as strings.
        setSubtoalText(subtotalBD);
        totalTaxAmunt = BigDecimalUtil.FormatBD(taxBD);
        setTotalText();
        adapter.updateListView(homeItemList);
    }

    private void setSubtoalText(BigDecimal totalBD) {
        tv_sub.setText(BigDecimalUtil.withCurrency(mContext, totalBD));
        // Stored formatted as text because setTotalText and addInvoice both read subtotal as a
        // string.
        subtotal = BigDecimalUtil.FormatBD(totalBD);
    }

    /**
     * 添加上传图片 list
     *
     * @param itemList
     */
    public void addAttList(List<HomeImageBean> itemList) {
        if (itemList.size() >= 5) {
            ll_Add_Attachments.setVisibility(View.GONE);
        } else {
            ll_Add_Attachments.setVisibility(View.VISIBLE);
        }
        adapterPic.updateListView(homeImageList);
    }

    /**
     * 设置时间
     */
    public void setDueDateText() {
        if (date == null) {
            date = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()));
        }
        tv_date.setText(DataUtil.getShowTimeForService(mContext, date));
        if (due_date == null) {
            due_date = DataUtil.getAddTime(date, defTerms);
        }
        if (ValueUtils.isStrNotEmpty(date) && ValueUtils.isStrNotEmpty(due_date)) {
            defTerms = TimeUtil.getTimeDifference(date, due_date);
            tv_due_date.setText(DataUtil.getShowTimeForService(mContext, due_date));
        }
        if (defTerms == 0) {
            tv_term.setText(mContext.getResources().getString(R.string.create_invoice_str28));
        } else {
            tv_term.setText(defTerms + "\t" + mContext.getResources().getString(R.string.create_invoice_str29));
        }
    }

    /**
     * 设置总共
     */
    public void setTotalText() {
        try {
            // A zero or empty subtotal blanks the total text and the discount amount and stops
            // before any tax work.
            if (ValueUtils.isStrEmpty(subtotal) || subtotal.equals("0.00") || subtotal.equals("0") || subtotal.equals("0.0")) {
                tv_total.setText("");
                setDisTest("");
                return;
            }
            BigDecimal totalBD = null;
            // Works on a local copy, so totalTaxAmunt stays the undiscounted base and repeated
            // calls start from the same numbers.
            String taxTotal = totalTaxAmunt;
            totalBD = new BigDecimal(subtotal);
            LogUtil.d("===total=1:", totalBD.toString());
            if ((subtotal != null) && ValueUtils.isStrNotEmpty(discount_type) && ValueUtils.isStrNotEmpty(discount_volues)) {
                if (discount_volues.contains("%")) {
                    discount_volues = discount_volues.replace("%", "");
                }
                if ("2".equals(discount_type)) {
                    // totalDiscount = subtotal x (0.01 x discount), and the taxable base shrinks
                    // by the same factor (100 - discount) / 100.
                    totalDiscount = BigDecimalUtil.multiply(subtotal, BigDecimalUtil.multiply("0.01", discount_volues).toString()).toString();
                    BigDecimal total1B = BigDecimalUtil.multiply("0.01", BigDecimalUtil.subtract("100", discount_volues).toString());
                    if (ValueUtils.isStrNotEmpty(taxTotal) && !taxTotal.equals("0") && !taxTotal.equals("0.0") && !taxTotal.equals("0.00")) {
                        taxTotal = BigDecimalUtil.multiply(taxTotal, total1B.toString()).toString();
                    }
                    totalBD = BigDecimalUtil.multiply(totalBD.toString(), total1B.toString());
                } else {
                    // For an amount discount the taxable base loses its share of the discount:
                    // with subtotal 100, taxTotal 50 and discount 10, the share is 0.5, so 5 comes
                    // off and taxTotal becomes 45, while the total drops to 90.
                    totalDiscount = discount_volues;
                    if (ValueUtils.isStrNotEmpty(taxTotal) && !taxTotal.equals("0") && !taxTotal.equals("0.0") && !taxTotal.equals("0.00")) {
                        String total1BZL = BigDecimalUtil.divide(taxTotal, totalBD.toString()).toString();
                        BigDecimal totalDZK = BigDecimalUtil.multiply(discount_volues, total1BZL);
                        taxTotal = BigDecimalUtil.subtract(taxTotal, totalDZK.toString()).toString();
                    }
                    totalBD = BigDecimalUtil.subtract(totalBD.toString(), discount_volues);
                }
                setDisTest(BigDecimalUtil.FormatBD(new BigDecimal(totalDiscount)).toString());
                LogUtil.d("===total=2:", totalBD.toString());
            }
            // Uses the first tax fetched by getTaxList when none is chosen, even after addItemList
            // has set taxBean to null; with no taxable items taxTotal is zero, so only totalTax is
            // reset to "0.00".
            if (taxBean == null && taxBeanNew != null)
                taxBean = taxBeanNew;
            if (subtotal != null && taxBean != null) {
                String totalTax1 = taxBean.getRate();
                // Type "1" treats taxTotal as including tax: rate 20 and taxTotal 120 give a
                // divisor of 1.2, a net amount of 100 and a tax of 20, and the total does not
                // grow.
                if ("1".equals(taxBean.getTaxCalculationsType())) {
                    tv_tax_left.setText(taxBean.getTaxLabel() + "(" + getString(R.string.add_tax_str5_) + ")");
                    if (ValueUtils.isStrNotEmpty(taxTotal) && !taxTotal.equals("0") && !taxTotal.equals("0.0") && !taxTotal.equals("0.00")) {

                        String str2 = BigDecimalUtil.multiply("0.01", BigDecimalUtil.add("100", totalTax1).toString()).toString();
                        BigDecimal taxBD = BigDecimalUtil.divide(taxTotal, str2);
                        String taxValue = totalTax1 + "% of " + SPUtils.getCurrentyByBusinesMsg(mContext) + BigDecimalUtil.FormatBD(taxBD);
                        tv_tax_buttom.setText(taxValue);
                        BigDecimal taxtb = BigDecimalUtil.subtract(taxTotal, taxBD.toString());
                        totalTax = taxtb.toString();
                        tv_tax.setText(BigDecimalUtil.withCurrency(mContext, new BigDecimal(totalTax)));
                    } else {
                        totalTax = "0.00";
                    }

                } else {
                    // The other type adds tax on top: taxTotal 45 at rate 10 gives a tax of 4.5,
                    // added to a total of 90 to make 94.5.
                    tv_tax_left.setText(taxBean.getTaxLabel() + "(" + getString(R.string.add_tax_str6_) + ")");
                    if (ValueUtils.isStrNotEmpty(taxTotal) && !taxTotal.equals("0") && !taxTotal.equals("0.0") && !taxTotal.equals("0.00")) {
                        String taxValue = totalTax1 + "% of " + SPUtils.getCurrentyByBusinesMsg(mContext) + BigDecimalUtil.FormatBD(new BigDecimal(taxTotal));
                        tv_tax_buttom.setText(taxValue);
                        BigDecimal total1B = BigDecimalUtil.multiply("0.01", totalTax1.toString());
                        BigDecimal taxBD = BigDecimalUtil.multiply(taxTotal, total1B.toString());
                        totalTax = taxBD.toString();
                        totalBD = BigDecimalUtil.add(totalBD.toString(), totalTax.toString());
                        tv_tax.setText(BigDecimalUtil.withCurrency(mContext, new BigDecimal(totalTax)));
                    } else {
                        totalTax = "0.00";
                    }
                }
            } else {
                // With no tax at all the label falls back to the str27 text and both tax texts are
                // cleared.
                tv_tax_left.setText(getString(R.string.create_invoice_str27));
                tv_tax.setText("");
                tv_tax_buttom.setText("");
            }
            tv_total.setText(BigDecimalUtil.withCurrency(mContext, totalBD));
            // Stored formatted because addInvoice copies this string onto the bean.
            total = BigDecimalUtil.FormatBD(totalBD);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.d("===total=4:", e.getMessage());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_title_small://number
                // The number picked in the dialog goes into the title field, which addInvoice
                // copies onto the bean as the invoice number.
                AddInvoiceNoDialog addInvoiceNoDialog = new AddInvoiceNoDialog(mContext);
                addInvoiceNoDialog.setOnChoosedListener(new AddInvoiceNoDialog.OnChoosedListener() {
                    @Override
                    public void Choosed(String number) {
                        et_title_small.setText(number);
                    }
                });
                addInvoiceNoDialog.show();
                break;
            case R.id.tv_right_text:
                // Validates and builds the bean, then posts with finish=true so the screen simply
                // closes after a success reply.
                InvoiceBean invoiceBean = getReqInvoice();
                if (invoiceBean != null) {
                    addInvoiceReq(true);
                }
                break;
            case R.id.next://next
                invoiceBean = getReqInvoice();
                // The analytics events fire once validation passes, before any server reply
                // arrives.
                if (invoiceBean != null) {
                    AppsFlyerUtil.nextAction(mContext);
                    FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(mContext);
                    Bundle bundle = new Bundle();
                    mFirebaseAnalytics.logEvent("Create_Invoice_Successfully", bundle);
                    addInvoiceReq(false);
                }
                break;
            case R.id.iv_client_name://删除客户
                // Resets the client row to its placeholder text; the next save is refused until a
                // client is chosen again.
                clientBean = null;
                tv_client_name.setText(getString(R.string.create_invoice_str7));
                iv_client_name.setVisibility(View.GONE);
                break;
            case R.id.ll_add_item://添加item
                // Passes the current items so the chooser starts from them; the returned list
                // replaces itemBeanList as a whole.
                bundle = new Bundle();
                bundle.putString("res_code", "1");
                if (itemBeanList != null && itemBeanList.size() != 0) {
                    bundle.putString("item_list", gson.toJson(itemBeanList));
                }
                JumpUtil.jump(mContext, ChooseItemActivity.class, bundle, JumpCode.JUMP_CHOOSE_ITEM_LIST_CODE);
                break;
            case R.id.ll_add_client://添加客户
                // With no client the list screen opens for picking; with a client,
                // AddClientActivity opens to edit it. Both answer with JUMP_CLIENT_LIST_CODE.
                if (clientBean == null) {
                    bundle = new Bundle();
                    bundle.putString("res_code", "1");
                    JumpUtil.jump(mContext, ClientsListActivity.class, bundle, JumpCode.JUMP_CLIENT_LIST_CODE);
                } else {
                    bundle = new Bundle();
                    bundle.putString("client_tag", "1");
                    bundle.putString("client_msg", gson.toJson(clientBean));
                    JumpUtil.jump(mContext, AddClientActivity.class, bundle, JumpCode.JUMP_CLIENT_LIST_CODE);
                }
                break;
            case R.id.ll_due_date://due_date
                try {
                    TimeUtil.showDatePickDialog(mContext, new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            // DatePicker months start at 0, hence the +1; setDueDateText then
                            // recomputes the term from the new due date.
                            due_date = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                            setDueDateText();
                        }
                    }, TimeUtil.getDate());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.ll_date://date
                try {
                    TimeUtil.showDatePickDialog(mContext, new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            // Changing the issue date keeps the current due date, so the displayed
                            // term becomes the new gap between the two.
                            date = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                            setDueDateText();
                        }
                    }, TimeUtil.getDate());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.ll_discint://discount
                // The discount screen returns "type" and "discount_values", handled under
                // JUMP_ADD_DISCUNT_CODE.
                bundle = new Bundle();
                bundle.putString("res_code", "1");
                JumpUtil.jump(mContext, AddDiscountActivity.class, bundle, JumpCode.JUMP_ADD_DISCUNT_CODE);
                break;
            case R.id.ll_tax://tax
                bundle = new Bundle();
                bundle.putString("res_code", "1");
                JumpUtil.jump(mContext, TaxListActivity.class, bundle, JumpCode.JUMP_TAX_LIST_CODE);
                break;
            case R.id.ll_term://term
                bundle = new Bundle();
                // The term screen returns "defTerms"; onActivityResult then rebuilds the due date
                // from it.
                bundle.putString("tag", "1");
                JumpUtil.jump(mContext, DefaultTermActivity.class, bundle, JumpCode.JUMP_TERMS_CODE);
                break;
            case R.id.ll_Add_Attachments://ll_Add_Attachments
                // Built with this activity, so picked or captured images arrive in
                // onActivityResult under the PictureConfig request codes.
                ChoosePicDialog choosePicDialog = new ChoosePicDialog(this);
                choosePicDialog.show();
                break;


        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (JumpCode.JUMP_CLIENT_LIST_CODE == requestCode && JumpCode.JUMP_CLIENT_LIST_CODE == resultCode) {
                String msg = data.getStringExtra("client_msg");

                if (ValueUtils.isStrNotEmpty(msg)) {
                    // Also reached after editing a client, so the edited copy replaces the old one
                    // and its name is shown.
                    clientBean = gson.fromJson(msg, ClientBean.class);
                    tv_client_name.setText(clientBean.getName());
                    iv_client_name.setVisibility(View.VISIBLE);
                }
            } else if (JumpCode.JUMP_CHOOSE_ITEM_LIST_CODE == requestCode && JumpCode.JUMP_CHOOSE_ITEM_LIST_CODE == resultCode) {
                String msg = data.getStringExtra("item_list");
                if (ValueUtils.isStrNotEmpty(msg)) {

                    Type listType = new TypeToken<List<ItemBean>>() {
                    }.getType();
                    Gson gson2 = new Gson();

                    // The returned list replaces the old one entirely; addItemList recalculates,
                    // and setTotalText runs once more afterwards.
                    itemBeanList = gson2.fromJson(msg, listType);
                    addItemList(itemBeanList);
                }
                setTotalText();
            } else if (JumpCode.JUMP_CHOOSE_ITEM_CODE == requestCode && JumpCode.JUMP_CHOOSE_ITEM_CODE == resultCode) {//返回item的跳转
                String msg = data.getStringExtra("item_list");
                if (ValueUtils.isStrNotEmpty(msg)) {
                    Type listType = new TypeToken<List<ItemBean>>() {
                    }.getType();
                    Gson gson2 = new Gson();
                    List<ItemBean> itemBeans = gson2.fromJson(msg, listType);
                    // With no list yet the returned list is used as is, and the loop below then
                    // matches the item with itself.
                    if (itemBeanList == null) {
                        itemBeanList = itemBeans;
                    }
                    // The returned item replaces the one with the same itemId at the same position, so
                    // row order is kept.
                    for (int i = 0; i < itemBeanList.size(); i++) {
                        // Only the first returned item is used; an item without an itemId throws
                        // here and the outer catch drops the whole result.
                        if (itemBeanList.get(i).getItemId().equals(itemBeans.get(0).getItemId())) {
                            itemBeanList.remove(i);
                            itemBeanList.add(i, itemBeans.get(0));
                        }
                    }
                    addItemList(itemBeanList);

                }
                setTotalText();
            } else if (JumpCode.JUMP_ADD_DISCUNT_CODE == requestCode && JumpCode.JUMP_ADD_DISCUNT_CODE == resultCode) {
                // Both values are stored as returned; setTotalText strips any "%" and recomputes
                // the discount and total.
                discount_type = data.getStringExtra("type");
                discount_volues = data.getStringExtra("discount_values");
                setTotalText();
            } else if (JumpCode.JUMP_TAX_LIST_CODE == requestCode && JumpCode.JUMP_TAX_LIST_CODE == resultCode) {
                try {
                    String msg = data.getStringExtra("tax_msg");
                    if (ValueUtils.isStrNotEmpty(msg)) {
                        // An empty tax message keeps the previous tax, but the totals are still
                        // recalculated.
                        taxBean = gson.fromJson(msg, TaxBean.class);
                    }
                    setTotalText();
                } catch (Exception e) {
                    e.printStackTrace();
                }


            } else if (PictureConfig.CHOOSE_REQUEST == requestCode && resultCode == Activity.RESULT_OK) {
                // 图片选择结果回调
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                if (selectList != null && selectList.size() > 0) {
                    // A content: URI is first copied to a file by FileUtils so the upload gets a
                    // real path; only the first selected image is uploaded.
                    if (selectList.get(0).getPath().startsWith("content:")) {
                        File file = FileUtils.uriTofile(this, selectList.get(0).getPath());
                        uploadImg(file.getPath(), file.getName(), "");
                    } else {
                        uploadImg(selectList.get(0).getPath(), selectList.get(0).getFileName(), "");
                    }
                }

            } else if (PictureConfig.REQUEST_CAMERA == requestCode && resultCode == Activity.RESULT_OK) {
                // 图片选择结果回调
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                if (selectList != null && selectList.size() > 0) {
                    // The camera result is handled like a picked image: the first entry, converted
                    // to a file when it is a content: URI.
                    if (selectList.get(0).getPath().startsWith("content:")) {
                        File file = FileUtils.uriTofile(this, selectList.get(0).getPath());
                        uploadImg(file.getPath(), file.getName(), "");
                    } else {
                        uploadImg(selectList.get(0).getPath(), selectList.get(0).getFileName(), "");
                    }
                }

            } else if (JumpCode.JUMP_INVOICE_NEXT == requestCode && JumpCode.JUMP_INVOICE_NEXT == resultCode) {
                // The next screen closing with its own code closes this screen too.
                finish();
            } else if (JumpCode.JUMP_TERMS_CODE == requestCode && JumpCode.JUMP_TERMS_CODE == resultCode) {
                // Without a "defTerms" extra the term falls back to 7; clearing due_date makes
                // setDueDateText rebuild it as date plus that term.
                defTerms = data.getIntExtra("defTerms", 7);
                due_date = null;
                setDueDateText();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Does nothing until both a discount type and a value exist. A percentage shows the rate in
     * brackets and the amount with a minus sign; an amount discount shows only the amount; an
     * empty dis blanks the amount.
     */
    private void setDisTest(String dis) {
        if (ValueUtils.isStrEmpty(discount_type) || ValueUtils.isStrEmpty(discount_volues)) {
            return;
        }
        if (discount_volues.contains("%")) {
            discount_volues = discount_volues.replace("%", "");
        }
        if ("2".equals(discount_type)) {
            tv_dis_bl.setText("(" + discount_volues + "%)");
            if (ValueUtils.isStrNotEmpty(dis)) {
                tv_dis.setText("-" + BigDecimalUtil.withCurrency(mContext, dis));
            } else {
                tv_dis.setText("");
            }
        } else if ("1".equals(discount_type)) {
            tv_dis_bl.setText("");
            if (ValueUtils.isStrNotEmpty(dis)) {
                tv_dis.setText("-" + BigDecimalUtil.withCurrency(mContext, dis));
            } else {
                tv_dis.setText("");
            }
        } else {
            tv_dis_bl.setText("");
            tv_dis.setText("");
        }
    }

    /**
     * 上传图片到服务器
     */
    private void uploadImg(String imgPath, String imgName, String imgType) {
        CommonUtil.startLoading(mContext);
        OkHttpBase okHttpBase = new OkHttpBase(HttpUrl.ALI_YUN_UPLOAD);
        okHttpBase.uploadImgFile(mContext, imgPath, imgName, imgType, new OkHttpCallback<String>(mContext) {
            @Override
            public void onSuccess(BaseRspBean<String> rspBean) {
                CommonUtil.endLoading();
                if (ValueUtils.isNotEmpty(rspBean) && "0".equals(rspBean.getCode())) {
                    if (ValueUtils.isStrNotEmpty(rspBean.getData())) {
                        HomeImageBean homeImageBean = new HomeImageBean();
                        homeImageBean.setImageUrl(rspBean.getData());
                        homeImageList.add(homeImageBean);
                        addAttList(homeImageList);
                    }
                } else {
                    // A non-zero code shows the server's message and adds nothing.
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
     * 删除图片方法
     *
     * @param img
     */
    private void deleteImg(final HomeImageBean img) {
        CommonUtil.startLoading(mContext);
        Map<String, String> map = new HashMap<String, String>();
        map.put("imagesUrl", "invoice");
        map.put("imgName", img.getImageUrl());
        String uploadType = "invoice";
        OkHttpBase okHttpBase = new OkHttpBase(HttpUrl.ALI_YUN_DELETE);
        okHttpBase.delFile(mContext, img.getImageUrl(), uploadType, new OkHttpCallback<String>(mContext) {
            @Override
            public void onSuccess(BaseRspBean rspBean) {
                CommonUtil.endLoading();
                if (ValueUtils.isNotEmpty(rspBean) && "0".equals(rspBean.getCode())) {
                    // Removes by object, so the bean handed in by the swipe handler must be the
                    // same instance that the list holds.
                    homeImageList.remove(img);
                    addAttList(homeImageList);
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
     * 验证内容
     *
     * @return true可以添加
     */
    boolean addInvoiceValue() {

        try {
            if (ValueUtils.isStrEmpty(date)) {
                CommonUtil.showToast(mContext, R.string.create_invoice_str8);
                return false;
            }
            // Fires only when there is no client, the due-date row is visible, the due date is
            // empty and there are no items; that case gets the combined str63 message.
            if (clientBean == null && ll_due_date.getVisibility() == View.VISIBLE && ValueUtils.isStrEmpty(due_date) && ((itemBeanList == null || itemBeanList.size() == 0) || clientBean == null)) {
                if (itemBeanList == null || itemBeanList.size() == 0) {
                    CommonUtil.showToast(mContext, R.string.create_invoice_str63);
                    return false;
                }
            }
            if (clientBean == null) {
                CommonUtil.showToast(mContext, R.string.create_invoice_str64);
                return false;
            }
            if (ll_due_date.getVisibility() == View.VISIBLE && ValueUtils.isStrEmpty(due_date)) {
                CommonUtil.showToast(mContext, R.string.create_invoice_str65);
                return false;
            }
            if (itemBeanList == null || itemBeanList.size() == 0) {
                CommonUtil.showToast(mContext, R.string.create_invoice_str66);
                return false;
            }
            if (ll_tax.getVisibility() == View.VISIBLE && taxBean == null) {
                CommonUtil.showToast(mContext, R.string.create_invoice_str27);
                return false;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    /**
     * 添加帐单
     */
    public void addInvoice() {
        try {
            if (invoiceBean == null || ValueUtils.isStrEmpty(invoiceBean.getId())) {
                invoiceBean = new InvoiceBean();
            }
            // Dates are written only while their rows are visible, after conversion by
            // DataUtil.getUpdateTime.
            if (ll_due_date.getVisibility() == View.VISIBLE)
                invoiceBean.setDueDate(DataUtil.getUpdateTime(due_date));
            if (ll_date.getVisibility() == View.VISIBLE)
                invoiceBean.setCreateTime(DataUtil.getUpdateTime(date));
            invoiceBean.setSubtotal(subtotal);
            // The invoice-level discount is stored without "%", paired with its type; with no
            // discount chosen these bean fields are not set.
            if (ValueUtils.isStrNotEmpty(discount_type) && ValueUtils.isStrNotEmpty(discount_volues)) {
                if (discount_volues.contains("%")) {
                    discount_volues = discount_volues.replace("%", "");
                }
                invoiceBean.setTotalDiscount(discount_volues);
                invoiceBean.setDiscountType(discount_type);
            }
            if (ValueUtils.isStrNotEmpty(total))
                invoiceBean.setTotal(total);
            if (ValueUtils.isStrNotEmpty(totalTax))
                invoiceBean.setTotalTax(totalTax);
            String note = tv_note1.getText().toString();
            if (ValueUtils.isStrEmpty(note)) {
                note = "";
            }
            invoiceBean.setNote(note);//描述
            LogUtil.d("=====list=====3=", new Gson().toJson(homeItemList));
            invoiceBean.setAttachments(gson.toJson(homeImageList));
            // Fills item defaults before sending: isTax "0", number 1, discountType "3", discount
            // "0", with "%" removed, and seced and id set to null. These setters change the same
            // objects held in itemBeanList, so both lists put on the bean share them.
            List<ItemBean> itemBeanNewList = new ArrayList<>();
            for (int i = 0; i < itemBeanList.size(); i++) {
                ItemBean itemBean = itemBeanList.get(i);
                String isTax = itemBean.getIsTax();
                if (ValueUtils.isEmpty(isTax)) {
                    isTax = "0";
                }
                int number = itemBean.getNumber();
                if (ValueUtils.isEmpty(number)) {
                    number = 1;
                }
                String discountType = itemBean.getDiscountType();
                if (ValueUtils.isEmpty(discountType)) {
                    discountType = "3";
                }
                String discount = itemBean.getDiscount();
                if (ValueUtils.isEmpty(discount)) {
                    discount = "0";
                }
                discount = discount.replace("%", "");

                itemBean.setItemId(itemBean.getItemId());
                itemBean.setDiscount(discount);
                itemBean.setDiscountType(discountType);
                itemBean.setNumber(number);
                itemBean.setIsTax(isTax);
                itemBean.setSeced(null);
                itemBean.setId(null);
                itemBeanNewList.add(itemBean);
            }
            // The invoice number is whatever the title field holds, whether typed, picked in the
            // dialog or loaded by getInvoiceNo.
            invoiceBean.setNo(et_title_small.getText().toString());
            // allOrderItems is taken out of the posted JSON in addInvoiceReq but stays on the bean
            // passed to the next screen.
            invoiceBean.setAllOrderItems(itemBeanList);
            invoiceBean.setOrderItems(itemBeanNewList);

            invoiceBean.setClient(clientBean);
            // Reached through getReqInvoice only after addInvoiceValue has checked that clientBean
            // is not null; a null client would throw here, and the catch would swallow it.
            invoiceBean.setUserId(clientBean.getUserId());
            if (ValueUtils.isStrNotEmpty(clientBean.getId())) {
                invoiceBean.setClientId(clientBean.getId());
            }
            invoiceBean.setPdfUrl("");
            if (taxBean != null) {
                if (ValueUtils.isStrNotEmpty(taxBean.getId())) {
                    invoiceBean.setTaxInfoId(taxBean.getId());
                }
                invoiceBean.setTaxInfo(taxBean);
            }
            // Runs last, so the type it sets is not overwritten by the steps above.
            addOtherInvoice();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * 添加帐单其他信息
     */
    public void addOtherInvoice() {
        // Marks the bean with type "1"; a null bean is left alone.
        if (invoiceBean != null) {
            invoiceBean.setType("1");
        }
    }

    /**
     * 添加帐单请求
     *
     * @param finish true为不进下一个页面
     */
    public void addInvoiceReq(boolean finish) {
        try {
            String url = "";
            if (invoiceBean != null && ValueUtils.isStrNotEmpty(invoiceBean.getId())) {
                url = HttpUrl.UPDATE_INVOICE;
            } else {
                url = HttpUrl.CREATE_INVOICE;
            }
            CommonUtil.startLoading(mContext);

            OkHttpBase okHttpBase = new OkHttpBase(url);
            String invoiceStr = gson.toJson(invoiceBean);

            // Bad JSON makes the JSONObject constructor throw a JSONException, which the outer
            // catch swallows; the spinner started above is then not stopped.
            JSONObject jsonObject = new JSONObject(invoiceStr);

            if (jsonObject.has("allOrderItems")) {
                jsonObject.remove("allOrderItems");
            }

            okHttpBase.sendPost(jsonObject.toString(), new OkHttpCallback<String>(mContext) {
                @Override
                public void onSuccess(BaseRspBean<String> rspBean) {
                    try {
                        CommonUtil.endLoading();
                        if (ValueUtils.isNotEmpty(rspBean) && "0".equals(rspBean.getCode())) {
                            if (ValueUtils.isStrNotEmpty(rspBean.getData())) {

                                if (finish) {
                                    finish();
                                } else {
                                    // Data that is not the literal "true" or "false" is read as an
                                    // object holding invoiceId and isPopComment, which are stored
                                    // on the bean before it is handed on.
                                    if (ValueUtils.isStrNotEmpty(rspBean.getData()) && !"true".equals(rspBean.getData()) && !"false".equals(rspBean.getData())) {
                                        JSONObject json = new JSONObject(rspBean.getData());
                                        String isPopComment = json.optString("isPopComment");
                                        String invoiceId = json.optString("invoiceId");
                                        invoiceBean.setId(invoiceId);
                                        invoiceBean.setIsPopComment(isPopComment);
                                    }
                                    invoiceBean.setInvoiceType(invoiceType);
                                    Bundle bundle = new Bundle();
                                    // Serialises the bean again, so this copy still contains
                                    // allOrderItems, which were removed only from the posted JSON.
                                    bundle.putString("invoiceBean", new Gson().toJson(invoiceBean));
                                    JumpUtil.jump(mContext, AddInvoiceNextActivity.class, bundle, JumpCode.JUMP_INVOICE_NEXT);
                                    finish();
                                }
                            } else {
                                CommonUtil.showToast(mContext, rspBean.getMsg());
                            }
                        } else {
                            CommonUtil.showToast(mContext, rspBean.getMsg());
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
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示lifetime
     */
    private void showLifeTimeDoalog() {
        // A choice of 1 opens LifeTime1Activity and 2 opens GetFreePremiumActivity; any other
        // value only closes the dialog.
        LimitReachedDialog limitReachedDialog = new LimitReachedDialog(mContext);
        limitReachedDialog.setOnChoosedListener(new LimitReachedDialog.OnChoosedListener() {
            @Override
            public void Choosed(int type) {
                if (type == 1) {
                    JumpUtil.jump(mContext, LifeTime1Activity.class);
                } else if (type == 2) {
                    JumpUtil.jump(mContext, GetFreePremiumActivity.class);
                }
            }
        });
        limitReachedDialog.show();
    }

    /**
     * 得到帐单信息
     */
    private InvoiceBean getReqInvoice() {
        // Returns null when validation fails, and a message has then been shown. A non-null result
        // means addInvoice has filled invoiceBean, and callers take that as the go-ahead to send.
        boolean isBoo = addInvoiceValue();
        if (isBoo) {
            addInvoice();
        } else {
            return null;
        }
        return invoiceBean;
    }

    /**
     * 获取发票号
     */
    public void getInvoiceNo() {
        try {
            // invoiceType is appended to the URL; a success reply with data writes the number into
            // the title field, while a success reply without data shows the server message.
            OkHttpBase okHttpBase = new OkHttpBase(HttpUrl.CREATE_INVOICE_NO + invoiceType);
            okHttpBase.sendGet(new OkHttpCallback<String>(mContext) {
                @Override
                public void onSuccess(BaseRspBean<String> rspBean) {
                    try {
                        CommonUtil.endLoading();
                        if (ValueUtils.isNotEmpty(rspBean) && "0".equals(rspBean.getCode())) {
                            if (ValueUtils.isStrNotEmpty(rspBean.getData())) {
                                et_title_small.setText(rspBean.getData());
                            } else {
                                CommonUtil.showToast(mContext, rspBean.getMsg());
                            }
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
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    //=============================网络请求==========================

    TaxBean taxBeanNew;

    /**
     * If the user has no tax entries, it creates two default VAT entries one after another
     * (addTaxOrUpdate1, then addTaxOrUpdate2) and then calls itself again to read the new list.
     * Exceptions while parsing the reply are caught and ignored.
     */
    private void getTaxList() {
        OkHttpBase okHttpBase = new OkHttpBase(HttpUrl.GET_TAX_INFO_BY_USER_ID);
        okHttpBase.sendGet(new OkHttpCallback<String>(mContext) {
            @Override
            public void onSuccess(BaseRspBean<String> rspBean) {
                try {
                    CommonUtil.endLoading();
                    if (ValueUtils.isNotEmpty(rspBean) && "0".equals(rspBean.getCode()) && ValueUtils.isNotEmpty(rspBean.getData())) {
                        Gson gson = new Gson();
                        Type listType = new TypeToken<List<TaxBean>>() {
                        }.getType();
                        List<TaxBean> data = gson.fromJson(rspBean.getData(), listType);
                        if (data != null && data.size() != 0) {
                            // Only the first entry is kept; the rest of the list is not used on
                            // this screen.
                            taxBeanNew = data.get(0);
                        } else {
                            addTaxOrUpdate1();
                        }
                    } else {
                        CommonUtil.showToast(mContext, rspBean.getMsg());
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailed(Call call, Exception e) {
                CommonUtil.endLoading();
            }
        });
    }

    /**
     * Creates the first default tax, VAT at rate 17 with calculation type "0", which setTotalText
     * adds on top of the total. Only a success reply goes on to create the second one.
     */
    private void addTaxOrUpdate1() {
        Map<String, String> map = new HashMap<>();
        map.put("taxLabel", "VAT");
        map.put("rate", "17");
        map.put("taxCalculationsType", "0");
        OkHttpBase okHttpBase = new OkHttpBase(HttpUrl.CREATE_TAX_INFO);
        okHttpBase.sendPost(gson.toJson(map), new OkHttpCallback<String>(mContext) {
            @Override
            public void onSuccess(BaseRspBean rspBean) {
                CommonUtil.endLoading();
                if (ValueUtils.isNotEmpty(rspBean) && "0".equals(rspBean.getCode())) {
                    addTaxOrUpdate2();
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
     * Creates the second default, the same VAT at rate 17 but with type "1", which setTotalText
     * treats as included in the prices. A success reply reloads the tax list, and its first entry
     * becomes taxBeanNew.
     */
    private void addTaxOrUpdate2() {
        Map<String, String> map = new HashMap<>();
        map.put("taxLabel", "VAT");
        map.put("rate", "17");
        map.put("taxCalculationsType", "1");
        OkHttpBase okHttpBase = new OkHttpBase(HttpUrl.CREATE_TAX_INFO);
        okHttpBase.sendPost(gson.toJson(map), new OkHttpCallback<String>(mContext) {
            @Override
            public void onSuccess(BaseRspBean rspBean) {
                CommonUtil.endLoading();
                if (ValueUtils.isNotEmpty(rspBean) && "0".equals(rspBean.getCode())) {
                    getTaxList();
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
}
