/*
 * Fetches the invoice list from the server each time the screen resumes and shows it as a total
 * outstanding balance, a per-client table, and a breakdown of one chosen year by month or by
 * quarter with a matching bar chart. Each response runs in a fixed order: totalMoney normalises
 * every invoice's balance and groups invoices into invoiceMapYeay, then setInvoiceList, setSpinner
 * and setFragmentButtom read that grouping. The selected year (years) and the month/quarter mode
 * (tobTag) are fields shared by the spinner, the tab buttons and the bottom-row builders. The row
 * builders fill barYValues, which generateData then turns into chart entries, so rows are always
 * built before the chart.
 */
package com.quavetec.invoiceappgp.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.google.gson.Gson;
import com.quavetec.invoiceappgp.R;
import com.quavetec.invoiceappgp.activity.table.ReportListActivity;
import com.quavetec.invoiceappgp.activity.table.Table1Activity;
import com.quavetec.invoiceappgp.activity.table.Table2Activity;
import com.quavetec.invoiceappgp.adapter.Fragment3TobAdapter;
import com.quavetec.invoiceappgp.bean.BaseRspBean;
import com.quavetec.invoiceappgp.bean.InvoiceBean;
import com.quavetec.invoiceappgp.bean.InvoiceListBean;
import com.quavetec.invoiceappgp.bean.Table1Bean;
import com.quavetec.invoiceappgp.http.HttpUrl;
import com.quavetec.invoiceappgp.http.OkHttpBase;
import com.quavetec.invoiceappgp.http.OkHttpCallback;
import com.quavetec.invoiceappgp.util.BigDecimalUtil;
import com.quavetec.invoiceappgp.util.CommonUtil;
import com.quavetec.invoiceappgp.util.QuarterAxisValueFormatter;
import com.quavetec.invoiceappgp.util.JumpUtil;
import com.quavetec.invoiceappgp.util.TableCopmarator;
import com.quavetec.invoiceappgp.util.ValueUtils;
import com.quavetec.invoiceappgp.util.MonthAxisValueFormatter;
import com.quavetec.invoiceappgp.util.comparator.InvoiceBalanceComparator;
import com.quavetec.invoiceappgp.view.MyListView;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * report
 * 报告
 */
public class MyReportActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Year shown in the bottom section and chart; it stays 0 until the first onResume, and
     * afterwards holds the user's spinner choice across resumes.
     */
    private int years;
    private MyListView list_tob;
    private Fragment3TobAdapter adapterTob;
    private TextView tv_tob1;
    private TextView tv_tob2;
    private LinearLayout ll_invoice_list1;
    private LinearLayout ll_invoice_list2;
    private LinearLayout ll_invoice_list3;
    private LinearLayout ll_invoice_list4;
    private LinearLayout ll_invoice_list5;
    private LinearLayout ll_taxYear;
    private LinearLayout ll_invoice_buttom_table;
    private TextView tv_money2;
    private TextView tv_money1;
    private LinearLayout ll_year_content;
    private Spinner tv_daa_year;
    private LinearLayout ll_ffragment3_buttom;
    private BarChart mBarChart;

    /**
     * Invoices grouped by year key and then by "year-month" key, both taken from the text of
     * createTime; it is rebuilt from scratch on every response.
     */
    private Map<String, Map<String, List<InvoiceBean>>> invoiceMapYeay = new HashMap<>();
    private TextView tv_yszkfx;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutView(R.layout.activity_my_report);
    }

    @Override
    public void initTitle() {
        setMtitle(R.string.main_str32);
        tv_right_text1.setVisibility(View.VISIBLE);
        tv_right_text1.setText(R.string.home_fragent3_1);
    }

    /**
     * Setting the default year only when years is 0 keeps the user's selected year when they
     * return to this screen; the data is refetched on every resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (years == 0) {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy");
            years = Integer.parseInt(formatter.format(new Date(System.currentTimeMillis())));
        }
        getInvoices();
    }

    /**
     * 初始化 BarChart
     */
    public void initBarView() {
        // Sets up a single-series bar chart with no description, legend, right axis or grid
        // background; the left axis starts at 0 because every plotted total is a sum of invoice
        // totals.
        mBarChart.setDrawBarShadow(false);//设置barChart阴影的显示
        mBarChart.setDrawValueAboveBar(true);//设置value值在柱子上面还是柱子中显示
        mBarChart.getDescription().setEnabled(false);//不设置描述文字
        mBarChart.setMaxVisibleValueCount(60);//设置在柱形图上显示值的最大个数
        mBarChart.setPinchZoom(false);//将x轴和y轴分别进行缩放
        mBarChart.setDrawGridBackground(false);//不显示网格背景


        // Month labels are the default here, and generateData swaps in the quarter formatter when
        // the quarterly tab is active.
        MonthAxisValueFormatter xAxisFormatter = new MonthAxisValueFormatter(mBarChart);
        XAxis xAxis = mBarChart.getXAxis();//获取X轴
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);//设置x轴网格线
        xAxis.setValueFormatter(xAxisFormatter);
        xAxis.setGridColor(getResources().getColor(R.color.colorBlack1));
        xAxis.setAxisLineColor(getResources().getColor(R.color.colorBlack1));
        xAxis.setAxisLineWidth(0.3f);

        YAxis yAxis = mBarChart.getAxisLeft();//左Y轴
        yAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);//设置Y轴在左侧，也可以设为右侧或左右双侧，
        yAxis.setSpaceTop(15);  //设置Y轴顶部间距
        yAxis.setAxisMinimum(0f);//设置y轴的最小值
        yAxis.setDrawLabels(true);//设置左Y轴标签显示（0 100 200 300 ）
        yAxis.setDrawAxisLine(false);//不设置左Y轴轴线
        yAxis.setGridColor(getResources().getColor(R.color.colorBlack1));

        mBarChart.getAxisRight().setEnabled(false);
        Legend l = mBarChart.getLegend();//隐藏标签
        l.setEnabled(false);
    }

    @Override
    public void initView() {
        tv_tob1 = findViewById(R.id.tv_tob1);
        tv_tob2 = findViewById(R.id.tv_tob2);
        ll_invoice_list1 = findViewById(R.id.ll_invoice_list1);
        ll_invoice_list2 = findViewById(R.id.ll_invoice_list2);
        ll_invoice_list3 = findViewById(R.id.ll_invoice_list3);
        ll_invoice_list4 = findViewById(R.id.ll_invoice_list4);
        ll_invoice_list5 = findViewById(R.id.ll_invoice_list5);
        ll_taxYear = findViewById(R.id.ll_taxYear);
        ll_invoice_buttom_table = findViewById(R.id.ll_invoice_buttom_table);

        tv_money1 = findViewById(R.id.tv_money1);
        tv_money2 = findViewById(R.id.tv_money2);
        tv_tob1 = findViewById(R.id.tv_tob1);
        tv_tob2 = findViewById(R.id.tv_tob2);

        tv_yszkfx = findViewById(R.id.tv_yszkfx);

        tv_daa_year = findViewById(R.id.tv_daa_year);
        ll_ffragment3_buttom = findViewById(R.id.ll_ffragment3_buttom);

        // The chart must be found before initBarView runs, because that method configures
        // mBarChart directly.
        mBarChart = findViewById(R.id.barChart);
        list_tob = findViewById(R.id.list_tob);
        ll_year_content = findViewById(R.id.ll_year_content);
        initBarView();
    }

    @Override
    public void setView() {
        // The client table starts with an empty list, and getInvoices fills it later through
        // updateListView.
        List<Table1Bean> listNew = new ArrayList<>();
        adapterTob = new Fragment3TobAdapter(mContext, listNew);
        list_tob.setAdapter(adapterTob);
        tv_tob1.setOnClickListener(this);
        tv_tob2.setOnClickListener(this);
        tv_yszkfx.setOnClickListener(this);
        tv_right_text1.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            // The right-hand title text was made visible and labelled in initTitle, and it opens
            // the report list.
            case R.id.tv_right_text1:
                JumpUtil.jump(mContext, ReportListActivity.class);
                break;
            // The two tabs act as a toggle: the chosen tab gets the highlight drawable and white
            // text, the other loses both, and tobTag then decides how setButtomItem rebuilds the
            // rows and the chart.
            case R.id.tv_tob1:
                tv_tob2.setBackgroundResource(0);
                tv_tob2.setTextColor(getResources().getColor(R.color.colorBlack));
                tv_tob1.setBackgroundResource(R.drawable.fragment_tob1);
                tv_tob1.setTextColor(getResources().getColor(R.color.colorWhite));
                tobTag = 1;
                setButtomItem();
                break;
            case R.id.tv_tob2:
                tv_tob1.setBackgroundResource(0);
                tv_tob1.setTextColor(getResources().getColor(R.color.colorBlack));
                tv_tob2.setBackgroundResource(R.drawable.fragment_tob1);
                tv_tob2.setTextColor(getResources().getColor(R.color.colorWhite));
                tobTag = 2;
                setButtomItem();
                break;
            case R.id.tv_yszkfx:
                JumpUtil.jump(mContext, Table1Activity.class);
                break;
        }
    }

    /**
     * Records from the most recent successful response; it stays null until one arrives, which is
     * how getInvoices shows the loading indicator only on the first fetch.
     */
    List<InvoiceBean> list1;
    List<InvoiceBean> listAll = new ArrayList<>();

    /**
     * Sum of the balances of sent invoices, recomputed in totalMoney and shown in tv_money1.
     */
    BigDecimal totalMoney = new BigDecimal("0");

    InvoiceBalanceComparator invoiceBalanceComparator = new InvoiceBalanceComparator();

    /**
     * 获取发票列表
     */
    public void getInvoices() {

        // Posts the filter as a JSON body and, on a code "0" reply with data, parses the records
        // and runs the whole render pipeline. An empty record list still runs the same steps, so
        // stale totals, rows and chart are replaced by zeros and the spinner falls back to the
        // current year.
        Map<String, String> param = new HashMap<>();
        param.put("type", "1");
        param.put("searchType", "2");
        param.put("isValid", "1");
        if (list1 == null){
            CommonUtil.startLoading(mContext);
        }
        OkHttpBase okHttpBase = new OkHttpBase(HttpUrl.GET_INVOICE_LIST);
        okHttpBase.sendPost(new Gson().toJson(param), new OkHttpCallback<String>(mContext) {
            @Override
            public void onSuccess(BaseRspBean<String> object) {
                try {
                    CommonUtil.endLoading();
                    // A reply with any other code or with no data only shows the server's message
                    // and leaves every view as it was.
                    if (ValueUtils.isNotEmpty(object) && "0".equals(object.getCode())
                            && ValueUtils.isNotEmpty(object.getData())) {
                        InvoiceListBean invoiceListObeject = new Gson().fromJson(object.getData(), InvoiceListBean.class);
                        if (invoiceListObeject != null) {
                            list1 = invoiceListObeject.getRecords();
                            if (list1 != null && list1.size() > 0) {

                                // The year section is made visible only once some records exist;
                                // it is not hidden again on a later empty reply.
                                ll_year_content.setVisibility(View.VISIBLE);
                                totalMoney();
                                setInvoiceList();
                                setSpinner();
                                setFragmentButtom();
                            } else {
                                totalMoney();
                                setInvoiceList();
                                setSpinner();
                                setFragmentButtom();
                            }
                        }
                    } else {
                        CommonUtil.showToast(mContext, object.getMsg());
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
     * 统计所有数据
     */
    private void totalMoney() {
        // Clears and rebuilds all derived state from list1. Each invoice's balance comes from its
        // balance field or, if that is empty, from total minus paid when both are present; an
        // empty or unparseable value counts as 0. Only invoices with isSend "1" add to the
        // headline total, but every invoice is grouped by date.
        totalMoney = new BigDecimal("0");

        if (list1 != null) {
            listAll.clear();
            invoiceMapYeay.clear();
            for (int i = 0; i < list1.size(); i++) {
                InvoiceBean bean = list1.get(i);
                String total = bean.getTotal();
                String paid = bean.getPaid();
                String balance = bean.getBalance();
                String isSend = bean.getIsSend();

                BigDecimal balanceBD = new BigDecimal("0");
                try {
                    if (ValueUtils.isStrNotEmpty(balance)) {
                        balanceBD = new BigDecimal(balance);
                    } else {
                        if (ValueUtils.isStrNotEmpty(total) && ValueUtils.isStrNotEmpty(paid)) {
                            balanceBD = BigDecimalUtil.subtract(total, paid);
                        }
                    }
                } catch (Exception e) {
                    balanceBD = new BigDecimal("0");
                }
                if ("1".equals(isSend)) {
                    // The sum is passed through strings because BigDecimalUtil.add takes string
                    // operands.
                    totalMoney = BigDecimalUtil.add(totalMoney.toString(), balanceBD.toString());//总金额
                }
                // The normalised balance is written back into the bean, so charDateList later sees
                // the same formatted value that was summed here.
                bean.setBalance(BigDecimalUtil.FormatBD(balanceBD));

                String createTime = bean.getCreateTime();
                String cYear ;
                String cYearMonth ;
                if (ValueUtils.isStrNotEmpty(createTime)) {
                    try {
                        // For a createTime whose first two dash-separated parts are Y and MM, the
                        // invoice is filed under key "Y" and key "Y-MM". A value without a dash
                        // throws on createTimeS[1], is caught, and leaves that invoice out of
                        // every year/month view. Month lookups elsewhere build keys with a
                        // two-digit month, so only zero-padded months are found there.
                        String[] createTimeS = createTime.split("-");
                        cYear = createTimeS[0];
                        cYearMonth = createTimeS[0] + "-" + createTimeS[1];
                        // The year map is created on first sight of a year, and each month list is
                        // created on first sight of a month; putting both back again is harmless
                        // because they are the same objects.
                        if (invoiceMapYeay.get(cYear) != null) {
                            Map<String, List<InvoiceBean>> mapYeay = invoiceMapYeay.get(cYear);
                            List<InvoiceBean> listYeay = mapYeay.get(cYearMonth);
                            if (listYeay == null) {
                                listYeay = new ArrayList<>();
                            }
                            listYeay.add(bean);
                            mapYeay.put(cYearMonth, listYeay);
                            invoiceMapYeay.put(cYear, mapYeay);
                        } else {
                            Map<String, List<InvoiceBean>> mapYeay = new HashMap<>();
                            List<InvoiceBean> listYeay = new ArrayList<>();

                            listYeay.add(bean);
                            mapYeay.put(cYearMonth, listYeay);
                            invoiceMapYeay.put(cYear, mapYeay);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


            }
        }
        tv_money1.setText(BigDecimalUtil.withCurrency(mContext, totalMoney));
    }

    /**
     * Sorts the fetched invoices with the balance comparator and then collapses them into one row
     * per client for the table.
     */
    private void setInvoiceList() {
        Collections.sort(list1, invoiceBalanceComparator);

        if (list1 != null) {
            List<Table1Bean> listNew = charDateList(list1);
            adapterTob.updateListView(listNew);
            // The click handler captures this call's listNew, so a tapped position maps to the
            // client row that was built with it; any failure is silently ignored.
            list_tob.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(final AdapterView<?> adapterView, View view, final int i, long l) {
                    try {
                        Table1Bean table = listNew.get(i);
                        String client_id = table.getClient_id();
                        Bundle bundle = new Bundle();
                        bundle.putString("client_id", client_id);
                        JumpUtil.jump(mContext, ClientDetaliActivity.class, bundle);
                    } catch (Exception e) {
                    }
                }
            });
        }
    }

    /**
     * Refreshes the year total first and then the rows and chart for the current tab; it runs
     * after every fetch and after every spinner change.
     */
    private void setFragmentButtom() {
        setYearInvoice();
        setButtomItem();
    }


    /**
     * 设置Spinner 条件
     */
    private void setSpinner() {
        // With no grouped years, the spinner shows only the current year and setVoidTaxSpinner
        // attaches no selection handler.
        if (invoiceMapYeay == null || invoiceMapYeay.size() == 0) {
            setVoidTaxSpinner();
            return;
        }
        final List<String> type = new ArrayList<>();
        for (Map.Entry<String, Map<String, List<InvoiceBean>>> entry : invoiceMapYeay.entrySet()) {
            // One label per year key, in HashMap iteration order, so the spinner's year order is
            // not guaranteed to be sorted.
            type.add(getString(R.string.home_fragent3_4) + " " + entry.getKey() + " " + getString(R.string.home_fragent3_5));
        }
        ArrayAdapter<String> adapterSpinner = new ArrayAdapter<>(mContext, android.R.layout.simple_spinner_item, type);
        adapterSpinner.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        tv_daa_year.setAdapter(adapterSpinner);
        tv_daa_year.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String taxYearS = type.get(position);
                String[] strS = taxYearS.split(" ");
                // This takes the third space-separated word of a label built as "<home_fragent3_4>
                // <year> <home_fragent3_5>"; home_fragent3_4 is two words ("Tax Year").
                years = Integer.parseInt(strS[2]);
                //切换年了
                setFragmentButtom();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Reselects whichever label contains the current year; if several labels contain it, the
        // last one wins. Selecting an item fires onItemSelected, which sets years again and
        // rebuilds the bottom section.
        for (int i = 0; i < type.size(); i++) {
            if (type.get(i).contains("" + years)) {
                try {
                    tv_daa_year.setSelection(i, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 设置Spinner 条件
     */
    private void setVoidTaxSpinner() {
        final List<String> type = new ArrayList<>();
        type.add(getString(R.string.home_fragent3_4) + " " + years + " " + getString(R.string.home_fragent3_5));
        ArrayAdapter<String> adapterSpinner = new ArrayAdapter<>(mContext, android.R.layout.simple_spinner_item, type);
        adapterSpinner.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        tv_daa_year.setAdapter(adapterSpinner);
    }

    /**
     * 获取年的数据
     */
    private void setYearInvoice() {
        // Sums the total field of every invoice in the selected year, sent or not, and ignores
        // balances; a year with no invoices shows 0.
        if (invoiceMapYeay != null) {
            Map<String, List<InvoiceBean>> invoiceMapYue = invoiceMapYeay.get("" + years);
            BigDecimal totalMonytY = new BigDecimal("0");

            if (invoiceMapYue != null) {
                for (Map.Entry<String, List<InvoiceBean>> entry : invoiceMapYue.entrySet()) {
                    List<InvoiceBean> listYue = entry.getValue();
                    if (listYue != null) {
                        for (int i = 0; i < listYue.size(); i++) {
                            InvoiceBean bean = listYue.get(i);
                            String total = bean.getTotal();
                            if (ValueUtils.isStrNotEmpty(total) && ValueUtils.isStrNotEmpty(total)) {
                                totalMonytY = BigDecimalUtil.add(totalMonytY.toString(), total);
                            }
                        }
                    }
                }
            }
            tv_money2.setText(BigDecimalUtil.withCurrency(mContext, totalMonytY));
        }
    }

    /**
     * Month name resources in calendar order, indexed by month number minus one.
     */
    private int[] monthNames = new int[]{
            R.string.main_str16,
            R.string.main_str17,
            R.string.main_str18,
            R.string.main_str19,
            R.string.main_str20,
            R.string.main_str21,
            R.string.main_str22,
            R.string.main_str23,
            R.string.main_str24,
            R.string.main_str25,
            R.string.main_str26,
            R.string.main_str27,};
    /**
     * Quarter name resources in order, indexed by quarter number minus one.
     */
    private int[] quarterNames = new int[]{
            R.string.main_str28,
            R.string.main_str29,
            R.string.main_str30,
            R.string.main_str31};


    /**
     * 设置buttom数据
     */
    private void setButtomItem() {
        // tobTag 1 means monthly and anything else means quarterly. The bottom rows must be built
        // before the chart, because they fill barYValues and barXLabels.
        if (tobTag == 1) {
            addButtomYueItem();
            setBarChartByMonth();
        } else {
            addButtomJDItem();
            setBarChartByQuarter();
        }
    }

    /**
     * 设置Buttom Month
     */
    private void addButtomYueItem() {
        //年
        ll_ffragment3_buttom.removeAllViews();
        // Visits months 1 to 12 and builds keys such as years plus "-03" for month 3. A month with
        // invoices gets a row, a label and a bar value, while an empty month gets only a zero bar
        // value, so barYValues holds 12 entries whenever the year exists. If the year has no
        // invoices at all, both bar lists stay empty and no rows are shown.
        if (invoiceMapYeay != null) {
            Map<String, List<InvoiceBean>> invoiceMapYue = invoiceMapYeay.get("" + years);
            barXLabels.clear();
            barYValues.clear();
            for (int i = 1; i < 13; i++) {
                String i2;
                if (i < 10) {
                    i2 = years + "-0" + i;
                } else {
                    i2 = years + "-" + i;
                }

                if (invoiceMapYue != null) {
                    List<InvoiceBean> listYue = invoiceMapYue.get(i2);

                    if (listYue != null && listYue.size() > 0) {
                        setButtomItemLayout(listYue, i);
                    } else {
                        barYValues.add(new Float(0F));
                    }
                }
            }
        }
    }

    /**
     * 设置Buttom  quarter
     */
    private void addButtomJDItem() {
        //年
        ll_ffragment3_buttom.removeAllViews();
        // Q counts 1 to 12 across the nested loops, so quarter i covers months 3i-2 to 3i; for
        // example, quarter 2 reads the keys for months 04, 05 and 06.
        if (invoiceMapYeay != null) {
            Map<String, List<InvoiceBean>> invoiceMapYue = invoiceMapYeay.get("" + years);
            barXLabels.clear();
            barYValues.clear();
            int Q = 0;
            for (int i = 1; i < 5; i++) {
                List<InvoiceBean> listQuarter = new ArrayList<>();
                for (int j = 1; j < 4; j++) {
                    String i2;
                    Q++;
                    if (Q < 10) {
                        i2 = years + "-0" + Q;
                    } else {
                        i2 = years + "-" + Q;
                    }
                    if (invoiceMapYue != null) {
                        List<InvoiceBean> listYue = invoiceMapYue.get(i2);

                        if (listYue != null && listYue.size() != 0) {
                            listQuarter.addAll(listYue);
                        }
                    }
                }

                // Unlike the monthly view, every quarter gets a row and a bar value even when it
                // is empty, which gives exactly four values whenever the year exists.
                setButtomItemLayout(listQuarter, i);

            }
        }
    }

    /**
     * 设置Bottom 数据
     *
     * @param listYue
     */
    private void setButtomItemLayout(final List<InvoiceBean> listYue, int i) {
        // Inflates one bottom row for a month or quarter and shows its name with the year, the
        // invoice count and the summed totals. It also appends the matching chart label and bar
        // value, keeping both lists in row order.
        BigDecimal totalMonytM = new BigDecimal("0");
        View view = LayoutInflater.from(mContext).inflate(R.layout.fragment3_buttom_item, null);
        TextView tv_ll_invoice_buttom_list2_name1;
        tv_ll_invoice_buttom_list2_name1 = view.findViewById(R.id.ll_invoice_buttom_list2_name1);
        TextView tv_ll_invoice_buttom_list2_name2;
        tv_ll_invoice_buttom_list2_name2 = view.findViewById(R.id.ll_invoice_buttom_list2_name2);
        TextView tv_ll_invoice_buttom_list2_name3;
        tv_ll_invoice_buttom_list2_name3 = view.findViewById(R.id.ll_invoice_buttom_list2_name3);
        ll_ffragment3_buttom.addView(view);
        // Tapping the row opens the table view with exactly the invoices that were summed into it.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickJump(listYue);
            }
        });
        if (tobTag == 1) {
            // i is 1-based: 1–12 index monthNames in month mode and 1–4 index quarterNames in quarter mode.
            tv_ll_invoice_buttom_list2_name1.setText(getResources().getString(monthNames[i - 1]) + " " + years);
            barXLabels.add(getResources().getString(monthNames[i - 1]));
        } else {
            tv_ll_invoice_buttom_list2_name1.setText(getResources().getString(quarterNames[i - 1]) + " " + years);
            barXLabels.add(getResources().getString(quarterNames[i - 1]));
        }
        tv_ll_invoice_buttom_list2_name3.setText(listYue.size() + " " + "invoice");
        for (int j = 0; j < listYue.size(); j++) {
            InvoiceBean bean = listYue.get(j);
            String total = bean.getTotal();
            if (ValueUtils.isStrNotEmpty(total)) {
                if (ValueUtils.isStrNotEmpty(total)) {
                    totalMonytM = BigDecimalUtil.add(totalMonytM.toString(), total);
                }
            }
        }
        tv_ll_invoice_buttom_list2_name2.setText(BigDecimalUtil.withCurrency(mContext, totalMonytM));
        // The bar height is the formatted total converted back into a Float, so it follows
        // whatever rounding FormatBD applies.
        barYValues.add(new Float(BigDecimalUtil.FormatBD(totalMonytM)));
    }


    /**
     * 1. Montly / 2. Quarter
     */
    int tobTag = 1;

    //Montly / Quarter
    List<String> barXLabels = new ArrayList<>();
    /**
     * Bar heights in x order; the row builders fill it and generateData reads it, inserting gaps
     * in quarterly mode.
     */
    List<Float> barYValues = new ArrayList<>();

    /**
     * 设置季
     */
    private void setBarChartByQuarter() {
        generateData();
    }

    /**
     * 设置月
     */
    private void setBarChartByMonth() {
        generateData();
    }

    /**
     * 设置 BarChart 数据
     */
    private void generateData() {
        // 条形图的数据
        ArrayList<BarEntry> entries = new ArrayList<BarEntry>();

        // Exactly four values means quarterly data, since monthly mode yields 12 or none.
        // Inserting zeros turns [q1,q2,q3,q4] into [q1,0,q2,0,q3,0,q4], so the quarter bars sit at
        // x 0, 2, 4 and 6 with empty slots between them.
        if (barYValues == null) {
            barYValues = new ArrayList<>();
        } else if (barYValues.size() == 4) {
            barYValues.add(1, 0F);
            barYValues.add(3, 0F);
            barYValues.add(5, 0F);
        }

        if (tobTag == 1) {
            MonthAxisValueFormatter xAxisFormatter = new MonthAxisValueFormatter(mBarChart);
            mBarChart.getXAxis().setValueFormatter(xAxisFormatter);
        } else {
            QuarterAxisValueFormatter xAxisFormatter = new QuarterAxisValueFormatter(mContext, mBarChart);
            mBarChart.getXAxis().setValueFormatter(xAxisFormatter);
        }

        // Each value's list index becomes its x position, which the chosen axis formatter turns
        // into a label.
        for (int i = 0; i < barYValues.size(); i++) {
            BarEntry barEntry = new BarEntry(i, barYValues.get(i));
            entries.add(barEntry);
        }
        // 每一个BarDataSet代表一类条形图

        BarDataSet barDataSet = new BarDataSet(entries, " ");
        barDataSet.setDrawIcons(false);
        barDataSet.setColor(getResources().getColor(R.color.colorblue));
        barDataSet.setDrawValues(false);
        BarData data = new BarData(barDataSet);
        data.setValueTextSize(10f);
        // A width of 0.9 leaves a small gap between bars that are one x unit apart.
        data.setBarWidth(0.9f);//设置条形块的宽度
        mBarChart.setScaleEnabled(false);//禁止缩放
        mBarChart.setData(data);
        mBarChart.animateY(1000);
        mBarChart.setPinchZoom(false);//关闭双指同时缩放
    }

    /**
     * 跳转到Invoice  Table
     *
     * @param invoiceList
     */
    void clickJump(List<InvoiceBean> invoiceList) {
        // Sends the invoices to Table2Activity as a JSON string under "invoice_list"; a null list
        // does nothing.
        if (invoiceList != null) {
            String jsonStr = new Gson().toJson(invoiceList);
            Bundle bundle = new Bundle();
            bundle.putString("invoice_list", jsonStr);
            JumpUtil.jump(mContext, Table2Activity.class, bundle);
        }
    }

    /**
     * Builds one Table1Bean per client by adding up subtotal, tax, total, paid and balance over
     * that client's sent invoices with a non-zero balance. Zero is matched only as the strings
     * "0", "0.0" and "0.00", so a zero written another way is still counted. Rows come out of a
     * HashMap and are then sorted by the "total" comparator, and one bad invoice is skipped
     * without stopping the loop.
     */
    List<Table1Bean> charDateList(List<InvoiceBean> invoiceObeject) {
        List<Table1Bean> listItemBean = new ArrayList<>();
        Map<String, Table1Bean> map = new HashMap<>();
        for (int i = 0; i < invoiceObeject.size(); i++) {
            try {
                InvoiceBean item = invoiceObeject.get(i);
                //账户为空或没发出
                if (item.getClient() == null || !ValueUtils.isStrNotEmpty(item.getClientId()) || !"1".equals(item.getIsSend())) {
                    continue;
                }
                //费用为0
                String balance = item.getBalance();
                if (ValueUtils.isStrEmpty(balance) || "0".equals(balance) || "0.0".equals(balance) || "0.00".equals(balance)) {
                    continue;
                }
                String client_id = item.getClientId();
                // The first invoice of a client creates its bean; later invoices add to it, and
                // putting it back on every pass keeps the map keyed by client id.
                Table1Bean tableBean = map.get(client_id);
                if (tableBean == null) {
                    tableBean = new Table1Bean(mContext);
                    tableBean.setClient_id(client_id);
                    tableBean.setClient(item.getClient().getName());
                }

                String sub_total = item.getSubtotal();
                if (ValueUtils.isStrNotEmpty(sub_total)) {
                    tableBean.setSub_total(BigDecimalUtil.FormatBD(BigDecimalUtil.add(tableBean.getSub_total(), sub_total)));
                }
                String total_tax = item.getTotalTax();
                if (ValueUtils.isStrNotEmpty(total_tax)) {
                    tableBean.setTotal_tax(BigDecimalUtil.FormatBD(BigDecimalUtil.add(tableBean.getTotal_tax(), total_tax)));
                }
                String total = item.getTotal();
                if (ValueUtils.isStrNotEmpty(total)) {
                    tableBean.setTotal(BigDecimalUtil.FormatBD(BigDecimalUtil.add(tableBean.getTotal(), total)));
                }
                String payment = item.getPaid();
                if (ValueUtils.isStrNotEmpty(payment)) {
                    tableBean.setAmount_paid(BigDecimalUtil.FormatBD(BigDecimalUtil.add(tableBean.getAmount_paid(), payment)));
                }

                if (ValueUtils.isStrNotEmpty(balance)) {
                    tableBean.setAmount_balance(BigDecimalUtil.FormatBD(BigDecimalUtil.add(tableBean.getAmount_balance(), balance)));
                }
                // This condition always holds after the filter above, so sum ends up as the number
                // of qualifying invoices for the client.
                if ("1".equals(item.getIsSend())) {
                    tableBean.setSum(tableBean.getSum() + 1);
                }
                map.put(item.getClientId(), tableBean);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        for (Map.Entry<String, Table1Bean> entry : map.entrySet()) {
            listItemBean.add(entry.getValue());
        }
        Collections.sort(listItemBean, new TableCopmarator("total"));
        return listItemBean;
    }

}
