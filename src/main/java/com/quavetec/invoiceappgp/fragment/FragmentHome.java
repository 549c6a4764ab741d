/*
 * Drives the home dashboard screen. It inflates the layout and wires the click targets, then
 * reloads the business list and the full invoice list from the server each time the fragment
 * resumes or is shown again. The invoice response fills list1. setHomeViewData splits list1 into
 * unpaid and overdue lists with running totals and groups it by year and year-month in
 * invoiceMapYeay. Later steps read that grouping to show this month's total, daily averages,
 * month-over-month and day-over-day percentage changes, per-day bar values, and the first ten
 * sorted invoices. The business response builds a dropdown row of selectable chips, and the chosen
 * business is kept through SPUtils.
 */
package com.quavetec.invoiceappgp.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavetec.invoiceappgp.R;
import com.quavetec.invoiceappgp.activity.AddBusinesActivity;
import com.quavetec.invoiceappgp.activity.AddClientActivity;
import com.quavetec.invoiceappgp.activity.AddItemActivity;
import com.quavetec.invoiceappgp.activity.MyReportActivity;
import com.quavetec.invoiceappgp.activity.SettingActivity;
import com.quavetec.invoiceappgp.activity.invoice.AddInvoiceNextActivity;
import com.quavetec.invoiceappgp.activity.invoice.EditEstimateActivity;
import com.quavetec.invoiceappgp.activity.invoice.EditInvoiceActivity;
import com.quavetec.invoiceappgp.activity.invoice.TatalUnpaidListActivity;
import com.quavetec.invoiceappgp.adapter.InvoiceListAdapter;
import com.quavetec.invoiceappgp.bean.BaseRspBean;
import com.quavetec.invoiceappgp.bean.BusinesBean;
import com.quavetec.invoiceappgp.bean.InvoiceBean;
import com.quavetec.invoiceappgp.bean.InvoiceListBean;
import com.quavetec.invoiceappgp.http.HttpUrl;
import com.quavetec.invoiceappgp.http.OkHttpBase;
import com.quavetec.invoiceappgp.http.OkHttpCallback;
import com.quavetec.invoiceappgp.util.BigDecimalUtil;
import com.quavetec.invoiceappgp.util.CommonUtil;
import com.quavetec.invoiceappgp.util.JumpUtil;
import com.quavetec.invoiceappgp.util.LogUtil;
import com.quavetec.invoiceappgp.util.SPUtils;
import com.quavetec.invoiceappgp.util.TimeUtil;
import com.quavetec.invoiceappgp.util.ValueUtils;
import com.quavetec.invoiceappgp.util.comparator.InvoiceDateCopmarator;
import com.quavetec.invoiceappgp.view.MyListView;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * One instance is the click listener for the header, the shortcut tiles, the report entry and both
 * summary rows, so onClick dispatches on the view id.
 */
public class FragmentHome extends BaseFragment implements View.OnClickListener {
    private LinearLayout ll_con1;
    private LinearLayout ll_con2;
    private LinearLayout ll_con3;
    private LinearLayout ll_con4;
    private LinearLayout ll_report;
    private TextView tv_15;
    private TextView tv_14;
    private TextView tv_13;
    private TextView tv_12;
    private TextView tv_11;
    private TextView tv_10;
    private TextView tv_9;
    private TextView tv_8;
    private TextView tv_7;
    private ImageView iv_7;

    private TextView tv_7_;
    private ImageView iv_7_;

    private TextView tv_6;
    private TextView tv_5;
    private TextView tv_4;
    private TextView tv_3;
    private TextView tv_2;
    private TextView tv_1;
    private LinearLayout ll_item2;
    private LinearLayout ll_item1;
    private MyListView listView;
    private LinearLayout ll_item_tp_check;
    private RelativeLayout rl_home_tob_right;
    /**
     * Dropdown that holds the business chips. Its visibility also decides the background colour of
     * ll_home_con_all, so every show or hide below sets both together.
     */
    private HorizontalScrollView scrol_business;
    private LinearLayout ll_business_name;
    private TextView tv_business_name;
    private LinearLayout ll_business;
    private LinearLayout ll_home_con_all;
    private LinearLayout listView_con;
    /**
     * Created empty in setView and refilled by setButtomListDate after each successful invoice
     * load.
     */
    InvoiceListAdapter adapter;
    /**
     * The chip TextView currently drawn with the selected background. It is reset to the plain
     * background before another chip is highlighted.
     */
    TextView seceledTv;

    /**
     * All invoices from the last successful load. It is null until the first response arrives,
     * which is how getInvoices decides whether to show the loading indicator. setButtomListDate
     * sorts it in place, and the list item click reads it by position.
     */
    private List<InvoiceBean> list1;

    private List<InvoiceBean> listInvoice;
    /**
     * Outer key is the four-digit year string taken from createTime. The inner key is the
     * "yyyy-MM" prefix, and each inner value holds the invoices created in that month. It is
     * cleared and rebuilt on every call to setHomeViewData.
     */
    private Map<String, Map<String, List<InvoiceBean>>> invoiceMapYeay = new HashMap<>();//按年、月分组的数据
    /**
     * Holds invoices whose total is greater than paid and that have total, paid and a due date. It
     * is rebuilt on each load and sent as JSON when ll_item1 is tapped.
     */
    private List<InvoiceBean> list2=new ArrayList<>();//总的未付金额
    /**
     * A subset of list2: the unpaid invoices whose day difference to the due date is negative. It
     * is sent as JSON when ll_item2 is tapped.
     */
    private List<InvoiceBean> list3=new ArrayList<>();//总的拖欠金额
    private int[] monthNames = {R.string.main_str16, R.string.main_str17, R.string.main_str18, R.string.main_str19, R.string.main_str20, R.string.main_str21,
            R.string.main_str22, R.string.main_str23, R.string.main_str24, R.string.main_str25, R.string.main_str26, R.string.main_str27};

    /**
     * Field formatter used only by getOldata. The other methods build their own SimpleDateFormat
     * inline.
     */
    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM");

    /**
     * Sum of the balances of the invoices in list2. It is null before the first non-empty load and
     * reset to zero at the start of each setHomeViewData.
     */
    BigDecimal totalMoney2;
    /**
     * Sum of the balances of the invoices in list3, with the same lifecycle as totalMoney2.
     */
    BigDecimal totalMoney3;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Builds the view, then runs initView before setView, because setView attaches listeners to
     * the fields that initView assigns.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The layout is inflated with a null parent, so its root layout parameters are not
        // resolved against container.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_home, null);
        initView(view);
        setView(view);
        return view;
    }

    /**
     * Looks up every widget once. An exception is only printed, so the fields after the failing
     * lookup stay null and setView would then fail on them.
     */
    @Override
    public void initView(View views) {
        try {
            ll_con1 = views.findViewById(R.id.ll_con1);
            ll_con2 = views.findViewById(R.id.ll_con2);
            ll_con3 = views.findViewById(R.id.ll_con3);
            ll_con4 = views.findViewById(R.id.ll_con4);
            ll_report = views.findViewById(R.id.ll_report);
            tv_15 = views.findViewById(R.id.tv_15);
            tv_14 = views.findViewById(R.id.tv_14);
            tv_13 = views.findViewById(R.id.tv_13);
            tv_12 = views.findViewById(R.id.tv_12);
            tv_11 = views.findViewById(R.id.tv_11);
            tv_10 = views.findViewById(R.id.tv_10);
            tv_9 = views.findViewById(R.id.tv_9);
            tv_8 = views.findViewById(R.id.tv_8);
            tv_7 = views.findViewById(R.id.tv_7);
            iv_7 = views.findViewById(R.id.iv_7);
            tv_7_ = views.findViewById(R.id.tv_7_);
            iv_7_ = views.findViewById(R.id.iv_7_);
            tv_6 = views.findViewById(R.id.tv_6);
            tv_5 = views.findViewById(R.id.tv_5);
            tv_4 = views.findViewById(R.id.tv_4);
            tv_3 = views.findViewById(R.id.tv_3);
            tv_2 = views.findViewById(R.id.tv_2);
            tv_1 = views.findViewById(R.id.tv_1);

            ll_item2 = views.findViewById(R.id.ll_item2);
            ll_item1 = views.findViewById(R.id.ll_item1);
            listView = views.findViewById(R.id.listView);
            ll_item_tp_check = views.findViewById(R.id.ll_item_tp_check);

            rl_home_tob_right = views.findViewById(R.id.rl_home_tob_right);
            scrol_business = views.findViewById(R.id.scrol_business);
            ll_business_name = views.findViewById(R.id.ll_business_name);

            tv_business_name = views.findViewById(R.id.tv_business_name);
            ll_business = views.findViewById(R.id.ll_business);
            ll_home_con_all = views.findViewById(R.id.ll_home_con_all);
            listView_con = views.findViewById(R.id.listView_con);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers click handlers and installs an empty adapter. It also shows a zero daily average
     * and the saved business name before any network data arrives.
     */
    @Override
    public void setView(View view) {
        ll_con1.setOnClickListener(this);
        ll_con2.setOnClickListener(this);
        ll_con3.setOnClickListener(this);
        ll_report.setOnClickListener(this);
        ll_item2.setOnClickListener(this);
        ll_item1.setOnClickListener(this);
        ll_con4.setOnClickListener(this);
        // This local list shadows the listInvoice field and only seeds the adapter. The real rows
        // come later through adapter.updateListView.
        List<InvoiceBean> listInvoice = new ArrayList<>();
        adapter = new InvoiceListAdapter(getContext(), listInvoice);
        listView.setAdapter(adapter);
        // Opens the selected invoice in AddInvoiceNextActivity, passing the invoice type as the
        // "FormView" string and the whole bean serialised with Gson under "invoiceBean".
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Indexing list1 by position works because setButtomListDate hands the adapter
                // list1 itself, or its first ten elements, after sorting, so row order and list1
                // order match.
                InvoiceBean invoiceBean = list1.get(position);
                Bundle bundle = new Bundle();
                bundle.putString("FormView", invoiceBean.getInvoiceType() + "");
                String jsonStr = new Gson().toJson(invoiceBean);
                bundle.putString("invoiceBean", jsonStr);
                JumpUtil.jump(mContext, AddInvoiceNextActivity.class, bundle);
            }
        });
        tv_5.setText(BigDecimalUtil.withCurrency(getActivity(), "0"));
        ll_business_name.setOnClickListener(this);
        rl_home_tob_right.setOnClickListener(this);
        // Shows the stored business name, or the main_str5 placeholder when none has been saved
        // yet.
        if (SPUtils.getBusinesMsg(mContext) != null) {
            tv_business_name.setText(SPUtils.getBusinesMsg(mContext).getName());
        } else {
            tv_business_name.setText(R.string.main_str5);
        }
    }


    /**
     * Every return to this screen closes the business dropdown and triggers a full reload through
     * updateView.
     */
    @Override
    public void onResume() {
        super.onResume();
        closeTobView();
        LogUtil.d("------fragment1----", "onResume");
        updateView();
    }

    /**
     * 当前的Fragment从可见变为不可见，或者从不可见变为可见
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        //不在最前端的时候显示
        if (hidden) {
            // Collapses the dropdown so it is not left open when the fragment is shown again.
            closeTobView();
            LogUtil.d("------fragment1----", "不在最前端界面显示");
        } else {
            LogUtil.d("------fragment1----", "重新显示到最前端中");
            // Showing the fragment again refreshes the same data as onResume does.
            updateView();
        }
    }

    /**
     * Refreshes the header name from SPUtils, then starts both network requests. The two callbacks
     * can complete in either order, and each one calls CommonUtil.endLoading.
     */
    private void updateView() {
        if (SPUtils.getBusinesMsg(mContext) != null) {
            tv_business_name.setText(SPUtils.getBusinesMsg(mContext).getName());
        } else {
            tv_business_name.setText(R.string.main_str5);
        }
        getBussinessList();
        getInvoices();
    }

    /**
     * Hides the dropdown and restores the white background, but only if the dropdown is currently
     * visible.
     */
    private void closeTobView() {
        if (scrol_business.getVisibility() == View.VISIBLE) {
            scrol_business.setVisibility(View.GONE);
            ll_home_con_all.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        }
    }

    /**
     * Routes taps by view id. Ids not listed here do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Toggles the business dropdown. The open state dims ll_home_con_all with
            // colorBlack10, and the closed state restores white.
            case R.id.ll_business_name:
                if (scrol_business.getVisibility() == View.VISIBLE) {
                    scrol_business.setVisibility(View.GONE);
                    ll_home_con_all.setBackgroundColor(getResources().getColor(R.color.colorWhite));
                } else {
                    scrol_business.setVisibility(View.VISIBLE);
                    ll_home_con_all.setBackgroundColor(getResources().getColor(R.color.colorBlack10));
                }
                break;
            case R.id.ll_con1:
                JumpUtil.jump(mContext, EditInvoiceActivity.class);
                break;
            case R.id.ll_con2:
                JumpUtil.jump(mContext, EditEstimateActivity.class);
                break;
            case R.id.ll_con3:
                JumpUtil.jump(getActivity(), AddClientActivity.class);
                break;
            case R.id.ll_con4:
                JumpUtil.jump(mContext, AddItemActivity.class);
                break;
            // Opens the unpaid list screen with list2 as JSON, a title and, once a load has
            // happened, totalMoney2 formatted with thousands separators.
            case R.id.ll_item1:
                Bundle bundle = new Bundle();
                bundle.putString("data", new Gson().toJson(list2));
                bundle.putString("title", getString(R.string.main_str13));
                if (totalMoney2 != null) {
                    bundle.putString("total", BigDecimalUtil.FormatThousands(totalMoney2));
                }
                // Tapping the unpaid row also rewrites tv_13 with the overdue total in currency
                // form.
                if (totalMoney3 != null) {
                    tv_13.setText(BigDecimalUtil.withCurrency(mContext,totalMoney3));
                }
                JumpUtil.jump(getActivity(), TatalUnpaidListActivity.class, bundle);
                break;
            // Same as the unpaid row, but passes the overdue list3 and totalMoney3.
            case R.id.ll_item2:
                Bundle bundle1 = new Bundle();
                bundle1.putString("data", new Gson().toJson(list3));
                bundle1.putString("title", getString(R.string.main_str14));
                if (totalMoney3 != null) {
                    bundle1.putString("total", BigDecimalUtil.FormatThousands(totalMoney3));
                }
                JumpUtil.jump(getActivity(), TatalUnpaidListActivity.class, bundle1);
                break;
            case R.id.ll_report:
                JumpUtil.jump(getActivity(), MyReportActivity.class);
                break;
            case R.id.rl_home_tob_right:
                JumpUtil.jump(getActivity(), SettingActivity.class);
                break;
        }
    }

    /**
     * Posts a JSON body to GET_INVOICE_LIST and rebuilds the whole dashboard from the result. The
     * UI steps run inside the success callback, so they only run after a response code of "0" with
     * non-empty data.
     */
    public void getInvoices() {
        // The blocking loading indicator appears only on the first load. After any successful
        // response list1 is non-null, even if it is empty, so later refreshes update silently.
        if (list1 == null) {
            CommonUtil.startLoading(mContext);
        }
        Map<String, String> map = new HashMap<>();
        map.put("type", "1");
        map.put("searchType", "2");
        map.put("isValid", "1");
        // A page size of 10000 requests all invoices in one page, because the totals and groupings
        // below are computed over the returned records only.
        map.put("pageSize", "10000");
        OkHttpBase okHttpBase = new OkHttpBase(HttpUrl.GET_INVOICE_LIST);
        String json = new Gson().toJson(map);
        okHttpBase.sendPost(json, new OkHttpCallback<String>(getActivity()) {
            @Override
            public void onSuccess(BaseRspBean<String> baseRspBean) {
                try {
                    CommonUtil.endLoading();
                    // Any response other than code "0" with data shows the server message as a
                    // toast and leaves the previous screen values in place.
                    if (ValueUtils.isNotEmpty(baseRspBean) && "0".equals(baseRspBean.getCode()) && ValueUtils.isNotEmpty(baseRspBean.getData())) {
                        // The bar data is cleared here as well as in getTableItemData, because
                        // getTableItemData leaves the lists untouched when the current year has no
                        // invoices.
                        barXLabels.clear();
                        barYValues.clear();
                        InvoiceListBean list = new Gson().fromJson(baseRspBean.getData(), InvoiceListBean.class);
                        if (list != null) {
                            List<InvoiceBean> listInvoice1 = list.getRecords();
                            // Both lists are replaced with fresh copies instead of being cleared,
                            // so the adapter's earlier list1 sublist is not changed underneath it.
                            listInvoice = new ArrayList<>();
                            list1 = new ArrayList<>();
                            if (listInvoice1 != null && listInvoice1.size() > 0) {
                                for (int i = 0; i < listInvoice1.size(); i++) {
                                    listInvoice.add(listInvoice1.get(i));
                                    list1.add(listInvoice1.get(i));
                                }
                                tv_15.setVisibility(View.VISIBLE);
                                listView.setVisibility(View.VISIBLE);
                                // The order matters. setHomeViewData must run first because it
                                // fills list2, list3, the totals and invoiceMapYeay, which the
                                // following four calls read.
                                setHomeViewData();
                                setTobYearDate();
                                getTableItemData(getNewData());
                                setContextTest();
                                setButtomListDate();
                            } else {
                                // With no records, every summary label is reset to zero and both
                                // percentage badges show a flat 0%.
                                tv_5.setText(BigDecimalUtil.withCurrency(getActivity(), "0"));
                                tv_8.setText("0 " + getString(R.string.main_str12));
                                tv_15.setVisibility(View.GONE);
                                listView.setVisibility(View.GONE);
                                tv_9.setText("0");
                                tv_12.setText("0");
                                tv_10.setText("0.00");
                                tv_13.setText("0.00");
                                setBFBTextBac("0%",0);
                                setBFBTextBac_("0%",0);
                                tv_6.setText(BigDecimalUtil.withCurrency(getActivity(), "0.00"));
                                // Called on the empty list1 so that list2, list3, both totals and
                                // invoiceMapYeay are cleared and no stale values from an earlier
                                // load remain.
                                setHomeViewData();
                            }
                        }
                    } else {
                        CommonUtil.showToast(mContext, baseRspBean.getMsg());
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
    }

    /**
     * Single pass over list1. It normalises each balance, collects unpaid and overdue invoices
     * with their balance sums, and groups invoices by creation year and month.
     */
    private void setHomeViewData() {
        if (list1 != null) {
            list2.clear();
            list3.clear();
            // The totals restart from zero so that repeated loads do not accumulate.
            totalMoney2=new BigDecimal("0");
            totalMoney3=new BigDecimal("0");
            invoiceMapYeay.clear();
            for (int i = 0; i < list1.size(); i++) {
                InvoiceBean invoiceBean1 = list1.get(i);
                String total = invoiceBean1.getTotal();
                String paid = invoiceBean1.getPaid();
                String balance = invoiceBean1.getBalance();
                BigDecimal bad = null;
                // A non-empty balance string takes priority. Otherwise the balance is total minus
                // paid, for example 120.00 total and 20.00 paid give 100.00. If neither source is
                // present, bad stays null and the bean's balance is left unchanged.
                if (ValueUtils.isStrNotEmpty(balance)) {
                    bad = new BigDecimal(balance);
                } else {
                    if (ValueUtils.isStrNotEmpty(total) && ValueUtils.isStrNotEmpty(paid)) {
                        bad = BigDecimalUtil.subtract(total, paid);
                    }
                }
                // Writes the formatted balance back onto the bean, so later consumers such as the
                // serialised list2 and list3 see the normalised value.
                if (bad != null) {
                    invoiceBean1.setBalance(BigDecimalUtil.FormatBD(bad));
                }

                // Only invoices with total, paid and a due date can count as unpaid or overdue.
                // Inside this branch bad is non-null, because total and paid are both present.
                if (ValueUtils.isStrNotEmpty(total) && ValueUtils.isStrNotEmpty(paid) && ValueUtils.isStrNotEmpty(invoiceBean1.getDueDate())) {
                    String data = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()));
                    BigDecimal bd1 = new BigDecimal(total);
                    BigDecimal bd2 = new BigDecimal(paid);
                    // Today, as yyyy-MM-dd, is compared with the normalised due date. A negative
                    // difference is what puts an unpaid invoice into list3.
                    int daysMax = TimeUtil.getTimeDifference(data, CommonUtil.getDateStr1(CommonUtil.StrToDate(invoiceBean1.getDueDate()), null));
                    // Unpaid means total strictly greater than paid. An invoice with paid equal to
                    // or above total is left out of both lists.
                    if (bd1.compareTo(bd2) > 0) {
                        list2.add(invoiceBean1);
                        // Adds the balance, not the total. For example, 120.00 total with 20.00
                        // paid adds 100.00 to totalMoney2.
                        totalMoney2=BigDecimalUtil.add(totalMoney2.toString(),bad.toString());
                        if (daysMax < 0) {
                            list3.add(invoiceBean1);
                            totalMoney3=BigDecimalUtil.add(totalMoney3.toString(),bad.toString());
                        }
                    }
                }
                String createTime = invoiceBean1.getCreateTime();
                if (ValueUtils.isStrNotEmpty(createTime)) {
                    try {
                        // createTime is expected to start "yyyy-MM-"; split[0] is the year key and
                        // the first two parts make the month key. A value without a dash throws
                        // here, and the catch skips grouping for that invoice only.
                        String[] split = createTime.split("-");
                        String yearStr = split[0];
                        String YMData = split[0] + "-" + split[1];
                        // Appends to the existing month list, or starts a new one. The put calls
                        // just store the same year map back under its key.
                        if (invoiceMapYeay.get(yearStr) != null) {
                            Map<String, List<InvoiceBean>> mapYear = invoiceMapYeay.get(yearStr);
                            List<InvoiceBean> invoiceBeans = mapYear.get(YMData);
                            if (invoiceBeans == null) {
                                invoiceBeans = new ArrayList<>();
                            }
                            invoiceBeans.add(invoiceBean1);
                            mapYear.put(YMData, invoiceBeans);
                            invoiceMapYeay.put(yearStr, mapYear);
                        } else {
                            Map<String, List<InvoiceBean>> mapYear = new HashMap<>();
                            List<InvoiceBean> invoiceBeans = new ArrayList<>();
                            invoiceBeans.add(invoiceBean1);
                            mapYear.put(YMData, invoiceBeans);
                            invoiceMapYeay.put(yearStr, mapYear);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Current month total without invoices created today. This is the base for the previous-day
     * average on days other than the first.
     */
    private BigDecimal getNewUpYearMoney() {
        String newData = getNewData();
        String[] split = newData.split("-");
        String yearStr = split[0];
        String ymStr = split[1];
        // Passing today's yyyy-MM-dd as currDay makes getYearMoney skip every invoice whose
        // createTime contains it.
        String data = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()));
        return getYearMoney(yearStr, ymStr, newData, data);
    }

    /**
     * Full current month total, including today. An empty currDay disables the skip in
     * getYearMoney.
     */
    private BigDecimal getNewYearMoney() {
        String newData = getNewData();
        String[] split = newData.split("-");
        String yearStr = split[0];
        String ymStr = split[1];
        return getYearMoney(yearStr, ymStr, newData, "");
    }

    /**
     * Current month as "yyyy-MM". This is the inner key of invoiceMapYeay and the prefix of the
     * day keys in getTableItemData.
     */
    private String getNewData() {
        String data = new SimpleDateFormat("yyyy-MM").format(new Date(System.currentTimeMillis()));
        return data;
    }

    /**
     * Previous month as "yyyy-MM". Calendar.add moves the year back as well when the current month
     * is the first one of the year.
     */
    private String getOldata() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.add(Calendar.MONTH, -1);
        Date m = calendar.getTime();
        String mon = formatter.format(m);
        return mon;
    }

    private BigDecimal getOldYearMoney() {
        String oldData = getOldata();
        String[] split = oldData.split("-");
        String yearStr = split[0];
        String ymStr = split[1];
        return getYearMoney(yearStr, ymStr, oldData, "");
    }

    /**
     * Sums the total field of every invoice in invoiceMapYeay[yearStr][newData], skipping blank
     * totals and, when currDay is non-empty, invoices created on that day. A missing year or month
     * returns zero, never null.
     */
    private BigDecimal getYearMoney(String yearStr, String ymStr, String newData, String currDay) {
        BigDecimal total = new BigDecimal("0");
        if (invoiceMapYeay != null && invoiceMapYeay.get(yearStr) != null) {
            Map<String, List<InvoiceBean>> yearMap = invoiceMapYeay.get("" + yearStr);
            if (yearMap != null) {
                List<InvoiceBean> invoiceBeans = yearMap.get(newData);
                if (invoiceBeans != null) {
                    for (int i = 0; i < invoiceBeans.size(); i++) {
                        InvoiceBean invoiceBean = invoiceBeans.get(i);
                        if (ValueUtils.isStrNotEmpty(currDay) && invoiceBean.getCreateTime().contains(currDay)) {
                            continue;
                        }
                        String total1 = invoiceBean.getTotal();
                        if (ValueUtils.isStrNotEmpty(total1)) {
                            total = BigDecimalUtil.add(total.toString(), total1);
                        }
                    }
                }
            }
        }
        return total;
    }

    /**
     * Number of days in the current month. Setting day 1 and rolling back one day wraps to the
     * last day of the same month without changing the month, so a thirty-one-day month returns 31.
     */
    private int getDaysMax() {
        try {
            Calendar ca = Calendar.getInstance();//获取当前日期
            ca.set(Calendar.DAY_OF_MONTH, 1);
            ca.roll(Calendar.DAY_OF_MONTH, -1);
            return ca.get(Calendar.DAY_OF_MONTH);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Fallback when the Calendar calls throw.
        return 30;
    }

    /**
     * Number of days in the previous month, read with getActualMaximum after stepping back one
     * month.
     */
    public int getUpDaysMax() {
        try {
            Calendar cal = Calendar.getInstance();
            cal.setTime(new Date());
            cal.add(Calendar.MONTH, -1);
            return cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 30;
    }

    /**
     * 每日平均
     */
    private void setTobYearDate() {
        // Computes this month's total and the average per elapsed day, the comparison average, and
        // the month-over-month change. It then pushes the two comparisons into the tv_7 and tv_7_
        // badges.
        BigDecimal upDayTotal = new BigDecimal("0");//昨日平均额
        BigDecimal newDayTotal = new BigDecimal("0");//今平均额

        // getYearMoney returns zero rather than null, so both values are always set here.
        BigDecimal newBD = getNewYearMoney();//本月
        BigDecimal oldBD = getOldYearMoney();//上个月
        if (newBD != null) {
            tv_6.setText(BigDecimalUtil.withCurrency(mContext,newBD));
            String dataStr = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()));
            String[] split = dataStr.split("-");
            String day = split[2];
            int daysMax = getDaysMax();//当月总天数
            String dayc = day;
            // Integer parsing reads "07" as 7, so a leading zero in the day string does not affect
            // newDay.
            if (day.startsWith("0")) {
                dayc = day.substring(0);
            }
            int newDay = new Integer(dayc);
            // Average so far this month, including today. For example, 300 total on the third day
            // gives 100.
            newDayTotal = BigDecimalUtil.divide(newBD.toString(), "" + newDay);
            if (newDayTotal != null) {
                tv_5.setText(BigDecimalUtil.withCurrency(getActivity(), newDayTotal));
            }
            //昨日平均额
            if (newDay == 1) {
                // On the first day, no earlier day exists in this month, so the comparison average
                // uses last month's total divided by last month's length.
                int day1 = getUpDaysMax();
                upDayTotal = BigDecimalUtil.divide(oldBD.toString(), "" + day1);
            } else {
                // On later days the comparison is the average over the days before today. For
                // example, 400 created before today on the fifth day gives 400 / 4 = 100.
                BigDecimal newUpBD = getNewUpYearMoney();//本月（不含今日）
                upDayTotal = BigDecimalUtil.divide(newUpBD.toString(), "" + (newDay - 1));
            }

        }
        // Day-over-day badge, using the averages computed above. They stay zero if the block above
        // did not run.
        setPingJunDay(newDayTotal, upDayTotal);

        //上月和本月比较
        if (oldBD != null) {
            // BigDecimal.compareTo returns exactly -1, 0 or 1, which the case checks below depend
            // on.
            int oldCompar = oldBD.compareTo(BigDecimal.ZERO);//上个月
            int newCompar = newBD.compareTo(BigDecimal.ZERO);//本月
            // Zero in both months shows a flat 0%. A drop to zero shows -100%, and a rise from
            // zero shows 100%.
            if (oldCompar == 0 && newCompar == 0) {//代表 0 和 0 一样大
                tv_7.setVisibility(View.VISIBLE);
                setBFBTextBac("0%",0);
            } else if (oldCompar == 1 && newCompar == 0) {
                tv_7.setVisibility(View.VISIBLE);//代表本月下降100%
                setBFBTextBac("-100%",-1);
            } else if (oldCompar == 0 && newCompar == 1) {
                tv_7.setVisibility(View.VISIBLE);//代表本月上升100%
                setBFBTextBac("100%",1);
            } else if (oldCompar == 1 && newCompar == 1) {
                tv_7.setVisibility(View.VISIBLE);//1.1表示同号比较比较结果是正确的
                // With both months positive, the change is the difference divided by last month,
                // times 100. For example, 200 then 250 gives 50 / 200 × 100 = 25, shown as "25%"
                // with the up icon. 250 then 200 gives 20, shown as "-20%" with the down icon.
                int oldNewCompar2 = oldBD.compareTo(newBD);
                if (oldNewCompar2 == -1) {//old<new 本月上升
                    //((新销售额-同期销售额)/同期销售额)*100%
                    BigDecimal subtract = BigDecimalUtil.subtract(newBD.toString(), oldBD.toString());
                    BigDecimal subtract1 = BigDecimalUtil.divide(subtract.toString(), oldBD.toString());
                    BigDecimal bfb = BigDecimalUtil.multiply(subtract1.toString(), "100");
                    setBFBTextBac(""+BigDecimalUtil.FormatBD(bfb)+"%",1);
                } else if (oldNewCompar2 == 0) {
                    setBFBTextBac("0%",0);
                } else {//old>new 本月下降
                    //((新销售额-同期销售额)/同期销售额)*100%
                    BigDecimal subtract = BigDecimalUtil.subtract(oldBD.toString(), newBD.toString());
                    BigDecimal subtract1 = BigDecimalUtil.divide(subtract.toString(), oldBD.toString());
                    BigDecimal bfb = BigDecimalUtil.multiply(subtract1.toString(), "100");
                    setBFBTextBac("-"+BigDecimalUtil.FormatBD(bfb)+"%",-1);
                }
            } else {//（0.-1）或（-1.0）或（-1.-1）这三种代表没有
                // Any negative sum hides the percentage text but keeps its layout space. The icon
                // is not changed here.
                tv_7.setVisibility(View.INVISIBLE);
            }
        } else {
            tv_7.setVisibility(View.VISIBLE);
            setBFBTextBac("100%",1);
        }
    }

    /**
     * Same comparison rules as the month badge, applied to the previous and current daily averages
     * and drawn into tv_7_ and iv_7_.
     */
    private void setPingJunDay(BigDecimal newDayTotal, BigDecimal upDayTotal) {
        //昨日和今日比较
        if (upDayTotal != null) {
            // A null upDayTotal skips these checks and shows 100% up instead.
            int oldCompar = upDayTotal.compareTo(BigDecimal.ZERO);//old
            int newCompar = newDayTotal.compareTo(BigDecimal.ZERO);//new
            if (oldCompar == 0 && newCompar == 0) {//代表 0 和 0 一样大
                tv_7_.setVisibility(View.VISIBLE);
                setBFBTextBac_("0%",0);
            } else if (oldCompar == 1 && newCompar == 0) {
                tv_7_.setVisibility(View.VISIBLE);//代表下降100%
                setBFBTextBac_("-100%",-1);
            } else if (oldCompar == 0 && newCompar == 1) {
                tv_7_.setVisibility(View.VISIBLE);//代表上升100%
                setBFBTextBac_("100%",1);
            } else if (oldCompar == 1 && newCompar == 1) {
                tv_7_.setVisibility(View.VISIBLE);//1.1表示同号比较比较结果是正确的
                // Both averages are positive here, so the percentage is (new − old) / old × 100,
                // with the minus sign added for a fall.
                int oldNewCompar2 = upDayTotal.compareTo(newDayTotal);
                if (oldNewCompar2 == -1) {//old<new 上升
                    //((新销售额-同期销售额)/同期销售额)*100%
                    BigDecimal subtract = BigDecimalUtil.subtract(newDayTotal.toString(), upDayTotal.toString());
                    BigDecimal subtract1 = BigDecimalUtil.divide(subtract.toString(), upDayTotal.toString());
                    BigDecimal bfb = BigDecimalUtil.multiply(subtract1.toString(), "100");
                    setBFBTextBac_(""+BigDecimalUtil.FormatBD(bfb)+"%",1);
                } else if (oldNewCompar2 == 0) {
                    setBFBTextBac_("0%",0);
                } else {//old>new 下降
                    //((新销售额-同期销售额)/同期销售额)*100%
                    BigDecimal subtract = BigDecimalUtil.subtract(upDayTotal.toString(), newDayTotal.toString());
                    BigDecimal subtract1 = BigDecimalUtil.divide(subtract.toString(), upDayTotal.toString());
                    BigDecimal bfb = BigDecimalUtil.multiply(subtract1.toString(), "100");
                    setBFBTextBac_("-"+BigDecimalUtil.FormatBD(bfb)+"%",-1);
                }
            } else {//（0.-1）或（-1.0）或（-1.-1）这三种代表没有
                // A negative average hides only the text and keeps its space.
                tv_7_.setVisibility(View.INVISIBLE);
            }
        } else {
            tv_7_.setVisibility(View.VISIBLE);
            setBFBTextBac_("100%",1);
        }
    }

    /**
     * Sets the month badge text and picks its icon: 1 means up, 0 flat, -1 down. Any other flag
     * keeps the previous icon, and an empty text changes nothing.
     */
    private void setBFBTextBac(String bfb, int flag) {
        if (ValueUtils.isStrNotEmpty(bfb)) {
            tv_7.setText("" + bfb);
            if (flag == 1) {
                iv_7.setImageResource(R.drawable.icon_shangshen);
            } else if (flag == 0) {
                iv_7.setImageResource(R.drawable.icon_chipin);
            } else if (flag == -1) {
                iv_7.setImageResource(R.drawable.icon_xaijiang);
            }
        }
    }

    /**
     * Same as setBFBTextBac but for the day-over-day badge tv_7_ and iv_7_.
     */
    private void setBFBTextBac_(String bfb, int flag) {
        if (ValueUtils.isStrNotEmpty(bfb)) {
            tv_7_.setText("" + bfb);
            if (flag == 1) {
                iv_7_.setImageResource(R.drawable.icon_shangshen);
            } else if (flag == 0) {
                iv_7_.setImageResource(R.drawable.icon_chipin);
            }else if (flag == -1) {
                iv_7_.setImageResource(R.drawable.icon_xaijiang);
            }
        }
    }

    /**
     * Day-of-month labels "1" through the last day of the current month, filled by
     * getTableItemData.
     */
    List<String> barXLabels = new ArrayList<>();//x轴
    /**
     * Sum of invoice totals per day, aligned index by index with barXLabels, with 0 for days
     * without invoices.
     */
    List<Float> barYValues = new ArrayList<>();//y轴
    /**
     * Maps a "yyyy-MM-dd" day string to the invoices created on that day in the current month.
     */
    private Map<String, List<InvoiceBean>> listInvoiceEveryDay = new HashMap<>();


    /**
     * Rebuilds the per-day bar data for the current month from invoiceMapYeay. The time argument
     * is not read; the month always comes from getNewData.
     */
    private void getTableItemData(String time) {
        String newData = getNewData();
        String[] split = newData.split("-");
        String yearStr = split[0];
        String ymStr = split[1];
        // When the current year has no invoices, nothing is cleared or filled here. getInvoices
        // has already emptied the bar lists beforehand.
        if (invoiceMapYeay != null && invoiceMapYeay.get("" + yearStr) != null) {
            Map<String, List<InvoiceBean>> yearMap = invoiceMapYeay.get("" + yearStr);
            barXLabels.clear();
            barYValues.clear();
            listInvoiceEveryDay.clear();
            List<InvoiceBean> invoiceBeans = yearMap.get(newData);
            if (invoiceBeans != null && invoiceBeans.size() > 0) {
                for (int i = 0; i < invoiceBeans.size(); i++) {
                    InvoiceBean invoiceBean = invoiceBeans.get(i);
                    String createTime = invoiceBean.getCreateTime();
                    if (ValueUtils.isStrNotEmpty(createTime)) {
                        try {
                            // The day key is everything before the first space of createTime, so
                            // it must match the "yyyy-MM-dd" keys built in the loop below.
                            String[] splits = createTime.split(" ");
                            String daysTr = splits[0];
                            List<InvoiceBean> invoiceBeans1 = listInvoiceEveryDay.get(daysTr);
                            if (invoiceBeans1 == null) {
                                invoiceBeans1 = new ArrayList<>();
                            }
                            invoiceBeans1.add(invoiceBean);
                            listInvoiceEveryDay.put(daysTr, invoiceBeans1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // One bar per calendar day. A thirty-day month always yields thirty labels and thirty
            // values, whether or not invoices exist.
            int daysMax = getDaysMax();//当月总天数
            for (int j = 1; j < daysMax + 1; j++) {
                String day = newData;
                // Days below 10 get a leading zero so the key matches the day part of createTime.
                if (j < 10) {
                    day = day + "-0" + j;
                } else {
                    day = day + "-" + j;
                }
                barXLabels.add("" + j);
                List<InvoiceBean> invoiceBeans1 = listInvoiceEveryDay.get(day);
                if (listInvoiceEveryDay != null && invoiceBeans1 != null && invoiceBeans1.size() > 0) {
                    BigDecimal total = new BigDecimal("0");
                    for (int k = 0; k < invoiceBeans1.size(); k++) {
                        InvoiceBean bean = invoiceBeans1.get(k);
                        String total1 = bean.getTotal();
                        if (ValueUtils.isStrNotEmpty(total1)) {
                            if (ValueUtils.isStrNotEmpty(total1)) {
                                total = BigDecimalUtil.add(total.toString(), total1);
                            }
                        }
                    }
                    // The summed total goes through FormatBD and is then parsed as a Float, so the
                    // chart value follows that formatting.
                    barYValues.add(new Float(BigDecimalUtil.FormatBD(total)));
                } else {
                    barYValues.add(new Float(0.00f));
                }
            }
        }
    }


    /**
     * Fills the unpaid and overdue summary rows from list2, list3 and their totals.
     */
    private void setContextTest() {
        if (list2 != null && list3 != null) {
            ll_item_tp_check.setVisibility(View.VISIBLE);
            int size = list2.size();
            ll_item1.setVisibility(View.VISIBLE);
            int size2 = list3.size();
            ll_item2.setVisibility(View.VISIBLE);
            // Java adds the two ints before concatenation, so 3 unpaid and 1 overdue show "4".
            // Each overdue invoice also sits in list2, so it adds to both sizes.
            tv_8.setText(size + size2 + " " + getString(R.string.main_str12));
            tv_9.setText("" + size);
            tv_12.setText("" + size2);
            // The totals are null only before the first non-empty load, and then the labels keep
            // their current text.
            if (totalMoney2 != null) {
                tv_10.setText(BigDecimalUtil.withCurrency(mContext,totalMoney2));
            }
            if (totalMoney3 != null) {
                tv_13.setText(BigDecimalUtil.withCurrency(mContext,totalMoney3));
            }
        } else {
            ll_item_tp_check.setVisibility(View.GONE);
        }

    }


    /**
     * Sorts list1 in place and shows at most ten rows. The item click handler depends on this same
     * order.
     */
    private void setButtomListDate() {
        // The order comes entirely from InvoiceDateCopmarator.
        Collections.sort(list1, new InvoiceDateCopmarator());
        // subList is a view of list1's first ten elements, so adapter row n is list1 element n.
        if (list1.size() > 10) {
            adapter.updateListView(list1.subList(0, 10));
        } else {
            adapter.updateListView(list1);
        }
        // Hides the whole list container when nothing was loaded.
        if (list1.size() != 0) {
            listView_con.setVisibility(View.VISIBLE);
        } else {
            listView_con.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches the user's businesses, sets a default current business if none is stored, and
     * rebuilds the dropdown chips.
     */
    private void getBussinessList() {

        OkHttpBase okHttpBase = new OkHttpBase(HttpUrl.GET_BUSSINESS_BY_USER_ID);
        okHttpBase.sendGet(new OkHttpCallback<String>(getActivity()) {
            @Override
            public void onSuccess(BaseRspBean<String> baseRspBean) {
                try {
                    CommonUtil.endLoading();
                    // A non-"0" code shows the server message. Exceptions in this handler are
                    // dropped silently.
                    if (ValueUtils.isNotEmpty(baseRspBean) && "0".equals(baseRspBean.getCode()) && ValueUtils.isNotEmpty(baseRspBean.getData())) {
                        Type type = new TypeToken<List<BusinesBean>>() {
                        }.getType();
                        List<BusinesBean> list = new Gson().fromJson(baseRspBean.getData(), type);
                        if (list != null && list.size() > 0) {
                            // With no stored business, or one without an id, the first business in
                            // the response becomes current and its name is shown.
                            if (SPUtils.getBusinesMsg(mContext) == null || ValueUtils.isStrEmpty(SPUtils.getBusinesMsg(mContext).getId())) {
                                BusinesBean businesBean = list.get(0);
                                SPUtils.saveBusinesMsg(mContext, businesBean);
                                tv_business_name.setText(businesBean.getName());
                                ll_business_name.setVisibility(View.VISIBLE);
                            }
                            // Chips are rebuilt on every successful non-empty response, so the
                            // dropdown follows the server list.
                            addItemList(list);
                        } else {
                            // An empty business list hides the header name row.
                            ll_business_name.setVisibility(View.GONE);
                        }

                    } else {
                        CommonUtil.showToast(mContext, baseRspBean.getMsg());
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
     * Rebuilds the chip row from the given list and marks the stored business as selected. Each
     * chip click changes the current business, and when the extra add entry is appended, that last
     * chip opens AddBusinesActivity.
     */
    private void addItemList(List<BusinesBean> bussinesList) {
        // Old chips are removed first so repeated loads do not duplicate them.
        ll_business.removeAllViews();
        if (bussinesList == null) {
            bussinesList = new ArrayList<>();
        }
        // When getIsYk is false, a pseudo entry without an id is appended to the passed list
        // itself. It is always last, and the click handler identifies it by that position.
        if (!SPUtils.getIsYk(getActivity())) {
            BusinesBean bb = new BusinesBean();
            bb.setName("+ " + getString(R.string.main_str9));
            bussinesList.add(bb);
        }
        for (int i = 0; i < bussinesList.size(); i++) {
            BusinesBean itemBean = bussinesList.get(i);
            View item = LayoutInflater.from(mContext).inflate(R.layout.add_home_tob_item, null);
            TextView tv1 = item.findViewById(R.id.tv1);
            tv1.setText(itemBean.getName());
            // A chip is selected only if the stored business has a non-empty id equal to this
            // item's id. The pseudo entry has no id and never matches.
            if (SPUtils.getBusinesMsg(mContext) != null && ValueUtils.isStrNotEmpty(SPUtils.getBusinesMsg(mContext).getId()) && SPUtils.getBusinesMsg(mContext).getId().equals(itemBean.getId())) {
                tv1.setBackgroundResource(R.drawable.add_discunt_tob4);
                seceledTv = tv1;
                tv_business_name.setText(itemBean.getName());
                // Re-saves the matched item, so the stored business is replaced with the server's
                // current copy of it.
                SPUtils.saveBusinesMsg(mContext, itemBean);
            } else {
                tv1.setBackgroundResource(R.drawable.add_discunt_tob3);
            }
            // Final copies let the click listener tell whether this chip is the last one in the
            // list.
            final int finalI = i;
            final List<BusinesBean> finalBussinesList = bussinesList;
            tv1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When getIsYk is true, no add entry exists, so every chip just selects its
                    // business and closes the dropdown.
                    if (SPUtils.getIsYk(getActivity())) {
                        if (seceledTv != null) {
                            seceledTv.setBackgroundResource(R.drawable.add_discunt_tob3);
                        }
                        SPUtils.saveBusinesMsg(mContext, itemBean);
                        tv_business_name.setText(itemBean.getName());
                        tv1.setBackgroundResource(R.drawable.add_discunt_tob4);
                        scrol_business.setVisibility(View.GONE);
                        ll_home_con_all.setBackgroundColor(getResources().getColor(R.color.colorWhite));
                        seceledTv = tv1;
                    } else {
                        // Otherwise the last index is the add entry. Tapping it opens
                        // AddBusinesActivity and leaves the selection unchanged.
                        if (finalI == finalBussinesList.size() - 1) {
                            JumpUtil.jump(mContext, AddBusinesActivity.class);
                        } else {
                            if (seceledTv != null) {
                                seceledTv.setBackgroundResource(R.drawable.add_discunt_tob3);
                            }
                            SPUtils.saveBusinesMsg(mContext, itemBean);
                            tv_business_name.setText(itemBean.getName());
                            tv1.setBackgroundResource(R.drawable.add_discunt_tob4);
                            scrol_business.setVisibility(View.GONE);
                            ll_home_con_all.setBackgroundColor(getResources().getColor(R.color.colorWhite));
                            seceledTv = tv1;
                        }
                    }

                }
            });
            // Chips are added in list order, so the add entry ends up at the end of the row.
            ll_business.addView(item);
        }

    }

}
