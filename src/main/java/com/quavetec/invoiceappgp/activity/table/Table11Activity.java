/*
 * Builds a monthly tax report for one year. getYearMap groups invoices by year and month from
 * their creation date. getAllList turns the chosen year's invoices into one row per month and tax
 * setting, each holding pre-tax sales, tax and post-tax total. getAllList reads invoiceMapYeay, so
 * getYearMap must have filled it first. getColumnList and showTable lay the rows out in a table
 * sortable by total tax, and setOnTobRightClick writes the rows held in listAll, plus a total
 * line, to a CSV or PDF file and shares it.
 */
package com.quavetec.invoiceappgp.activity.table;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.bin.david.form.data.CellInfo;
import com.bin.david.form.data.column.Column;
import com.bin.david.form.data.column.ColumnInfo;
import com.bin.david.form.data.format.bg.BaseCellBackgroundFormat;
import com.bin.david.form.data.format.title.TitleImageDrawFormat;
import com.bin.david.form.data.style.FontStyle;
import com.bin.david.form.data.table.TableData;
import com.bin.david.form.listener.OnColumnClickListener;
import com.google.gson.Gson;
import com.quavetec.invoiceappgp.R;
import com.quavetec.invoiceappgp.activity.ClientDetaliActivity;
import com.quavetec.invoiceappgp.activity.invoice.EditInvoiceActivity;
import com.quavetec.invoiceappgp.bean.InvoiceBean;
import com.quavetec.invoiceappgp.bean.ItemBean;
import com.quavetec.invoiceappgp.bean.Table1Bean;
import com.quavetec.invoiceappgp.bean.TaxBean;
import com.quavetec.invoiceappgp.util.BigDecimalUtil;
import com.quavetec.invoiceappgp.util.CSVUtil;
import com.quavetec.invoiceappgp.util.CreatePDFUtils1;
import com.quavetec.invoiceappgp.util.JumpUtil;
import com.quavetec.invoiceappgp.util.SPUtils;
import com.quavetec.invoiceappgp.util.TableCopmarator;
import com.quavetec.invoiceappgp.util.TableTotalCopmarator;
import com.quavetec.invoiceappgp.util.ValueUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reuses Table3Activity's screen, table and shared fields, and overrides only the grouping, row
 * building, columns, styling and export; it also acts as its own click listener.
 */
public class Table11Activity extends Table3Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initTitle() {
        super.initTitle();
        setMtitle(R.string.table_11_name);
        // Clicks on the right-hand title text come to onClick, which hands them to
        // Table3Activity's handler.
        tv_right_text.setOnClickListener(this);
    }

    @Override
    public void initView() {
        super.initView();
    }

    @Override
    public void setView() {
        super.setView();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        v.getId();
    }

    @Override
    void getYearMap(List<InvoiceBean> invoiceList) {
        // listaYearStr is emptied even on null input, so a null list leaves no years to choose
        // while invoiceMapYeay keeps its previous contents.
        listaYearStr.clear();
        if (invoiceList == null) {
            return;
        }
        invoiceMapYeay.clear();
        //按年分类发票数据
        for (int i = 0; i < invoiceList.size(); i++) {
            InvoiceBean invoiceBean = invoiceList.get(i);
            String createTime = invoiceBean.getCreateTime();
            if (ValueUtils.isStrNotEmpty(createTime)) {
                try {
                    // The year is the first dash-separated part and the month key joins the first
                    // two, so a value shaped YYYY-MM-DD gives year YYYY and month YYYY-MM. A value
                    // with no dash throws at split[1] before anything is stored, and the catch
                    // skips that invoice.
                    String[] split = createTime.split("-");
                    String year = split[0];
                    String month = split[0] + "-" + split[1];
                    Map<String, List<InvoiceBean>> monMap = new HashMap<>();
                    List<InvoiceBean> invoiceMoth = null;
                    // For a known year the invoice is appended to that year's month list, which is
                    // created on first use; the put calls store the same map and list back.
                    if (invoiceMapYeay.get(year) != null) {
                        monMap = invoiceMapYeay.get(year);
                        invoiceMoth = monMap.get(month);
                        if (invoiceMoth == null) {
                            invoiceMoth = new ArrayList<>();
                        }
                        invoiceMoth.add(invoiceBean);
                        monMap.put(month, invoiceMoth);

                        invoiceMapYeay.put(year, monMap);
                    } else {
                        // First invoice of a year stores a fresh month map and records the year,
                        // so listaYearStr lists years in the order they are first met, not sorted.
                        invoiceMoth = new ArrayList<>();
                        invoiceMoth.add(invoiceBean);
                        monMap.put(month, invoiceMoth);
                        invoiceMapYeay.put(year, monMap);
                        listaYearStr.add(year);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    List<Table1Bean> getAllList(){
        List<Table1Bean> dataList=new ArrayList<>();
        // These three hold the current invoice's figures; each tax branch below sets all three
        // before they are added to a row.
        String pre_tax_sales2="";
        String post_tax_total2="";
        String total_tax2="";
        // Rows are keyed by month plus tax label, rate and calculation type, so invoices sharing
        // all four are summed into one row.
        Map<String,Table1Bean > tableMap=new HashMap<>();
        // years is used as a string key; if that year has no invoices the method returns an empty
        // list.
        if (invoiceMapYeay != null && invoiceMapYeay.get(years + "") != null) {
            //所有月份数据，每月份所有发票数据
            Map<String, List<InvoiceBean>> invoiceMoth = invoiceMapYeay.get(years + "");
            // Months are probed from 12 down to 1 with zero-padded keys matching getYearMap's, so
            // month 4 becomes "-04"; the final row order comes from the sort at the end, not this
            // loop.
            for (int i = 12; i > 0; i--) {
                String mothstr;
                if (i < 10) {
                    mothstr = years + "-0" + i;
                } else {
                    mothstr = years + "-" + i;
                }
                List<InvoiceBean> mothInvoiceList = invoiceMoth.get(mothstr);
                if (mothInvoiceList != null && mothInvoiceList.size() > 0) {
                    for (int j = 0; j < mothInvoiceList.size(); j++) {
                        try {
                            InvoiceBean invoiceBeanMonth = mothInvoiceList.get(j);
                            // Invoices without tax info or with an empty tax info id are left out
                            // of the report entirely.
                            if (invoiceBeanMonth.getTaxInfo() == null || !ValueUtils.isStrNotEmpty(invoiceBeanMonth.getTaxInfoId())) {
                                continue;
                            }
                            TaxBean taxInfo = invoiceBeanMonth.getTaxInfo();
                            String tax_label = taxInfo.getTaxLabel();
                            String tax_rate = taxInfo.getRate();
                            String TaxCalculationsType = taxInfo.getTaxCalculationsType();
                            // The lookup key is the plain concatenation of month, label, rate and
                            // calculation type, the same string used when the row is stored below.
                            Table1Bean table1Bean = tableMap.get(mothstr+tax_label+tax_rate+TaxCalculationsType);
                            if(table1Bean==null){
                                // The row is stored in tableMap before any amount is computed, so
                                // it stays in the result even if this invoice later adds nothing.
                                table1Bean = new Table1Bean(mContext);
                                table1Bean.setTax_label(invoiceBeanMonth.getTaxInfo().getTaxLabel());
                                table1Bean.setTax_rate(invoiceBeanMonth.getTaxInfo().getRate());
                                table1Bean.setMonth(mothstr);
                                tableMap.put(mothstr+tax_label+tax_rate+TaxCalculationsType,table1Bean);
                            }

                            // Amounts are only added when the invoice has an item list; an invoice
                            // with null items leaves its row without adding to it.
                            List<ItemBean> orderItems = invoiceBeanMonth.getOrderItems();
                            if(orderItems!=null){
                                // total1 sums every item after its own discount; total2 sums only
                                // items whose isTax is "1", and only total2 feeds the tax figures.
                                BigDecimal total1 = new BigDecimal("0");
                                BigDecimal total2 = new BigDecimal("0");
                                for (int k = 0; k < orderItems.size(); k++) {
                                    ItemBean databean = orderItems.get(k);
                                    String itemPrice = databean.getTotalPrice();
                                    int item_number = databean.getNumber();
                                    String discount_value = databean.getDiscount();
                                    String discount_type = databean.getDiscountType();
                                    if(ValueUtils.isEmpty(item_number)){
                                        item_number=1;
                                    }
                                    BigDecimal total = new BigDecimal("0");
                                    // A failed multiply leaves the line total at zero instead of
                                    // skipping the invoice.
                                    try {
                                        total = BigDecimalUtil.multiply(itemPrice, "" + item_number);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    BigDecimal disCountM = new BigDecimal("0");
                                    // Discount type "2" is a percentage: the "%" is stripped and
                                    // the value scaled by 0.01, so 10% on a line of 50 takes off 5
                                    // and leaves 45. A zero written as 0, 0.0 or 0.00 is skipped.
                                    if ("2".equals(discount_type)&&ValueUtils.isStrNotEmpty(discount_value)&&!discount_value.equals("0")&&!discount_value.equals("0.0")&&!discount_value.equals("0.00")) {
                                        BigDecimal lv = BigDecimalUtil.multiply(discount_value.replace("%",""), "0.01");
                                        disCountM = BigDecimalUtil.multiply(total.toString(), lv.toString());
                                        total = BigDecimalUtil.subtract(total.toString(), disCountM.toString());
                                    } else if("1".equals(discount_type)){
                                        if(ValueUtils.isStrNotEmpty(discount_value)&&!discount_value.equals("0")&&!discount_value.equals("0.0")&&!discount_value.equals("0.00")){
                                            discount_value=discount_value.replace("%","");
                                            try {
                                                discount_value=BigDecimalUtil.FormatThousands(new BigDecimal(discount_value));
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            total = BigDecimalUtil.subtract(total.toString(), discount_value);
                                        }
                                    }
                                    total1 = BigDecimalUtil.add(total1.toString(), total.toString());
                                    // Only items flagged "1" count toward the taxable total2.
                                    if ("1".equals(databean.getIsTax())) {
                                        total2 = BigDecimalUtil.add(total2.toString(), total.toString());
                                    }
                                }
                                //整单折扣只作用于应税金额，固定金额折扣按应税占比分摊
                                String discount = invoiceBeanMonth.getTotalDiscount();
                                String discountType = invoiceBeanMonth.getDiscountType();
                                if(ValueUtils.isStrNotEmpty(discountType)&&ValueUtils.isStrNotEmpty(discount)){
                                    discount=discount.contains("%")?discount.replace("%",""):discount;
                                    // Percentage: total2 is scaled by (100 - discount) / 100, so a
                                    // 20 discount on a taxable 150 leaves 120.
                                    if("2".equals(discountType)){
                                        BigDecimal fiveDis = BigDecimalUtil.subtract("100", discount);
                                        BigDecimal fiveDisResult = BigDecimalUtil.multiply("0.01", "" + fiveDis.toString());
                                        total2 = BigDecimalUtil.multiply("" + total2.toString(), fiveDisResult.toString());
                                    }else if("1".equals(discountType)){
                                        // Fixed amount: the discount is scaled by total2's share
                                        // of total1, so with total1 200, total2 150 and a discount
                                        // of 40, 40 × 0.75 = 30 comes off and total2 becomes 120.
                                        // A throw here is caught below and the invoice adds
                                        // nothing.
                                        BigDecimal d = BigDecimalUtil.divide(total2.toString(), total1.toString());
                                        BigDecimal p = BigDecimalUtil.multiply(discount, d.toString());
                                        total2 = BigDecimalUtil.subtract(total2.toString(),p.toString());
                                    }
                                }

                            boolean isContain = "1".equals(invoiceBeanMonth.getTaxInfo().getTaxCalculationsType());//是否是内含类型
                            // Inclusive: total2 already contains tax, so pre-tax is total2 / (1 +
                            // rate/100) and tax is the difference; 110 at rate 10 gives pre-tax
                            // 100 and tax 10.
                            if (isContain) {//内含
                                post_tax_total2 = BigDecimalUtil.FormatThousands(total2);//含税销售额
                                // A zero total2 written as 0, 0.0 or 0.00 sets pre-tax and tax to
                                // "0" and skips the division.
                                if (ValueUtils.isStrNotEmpty(total2.toString()) && !total2.toString().equals("0") && !total2.toString().equals("0.0") && !total2.toString().equals("0.00")) {
                                    BigDecimal lv = BigDecimalUtil.multiply("0.01", BigDecimalUtil.add("100", tax_rate).toString());
                                    BigDecimal preTaxSales = BigDecimalUtil.divide(total2.toString(), lv.toString());
                                    pre_tax_sales2 = BigDecimalUtil.FormatThousands(preTaxSales);//税前销售额
                                    BigDecimal total_tax = BigDecimalUtil.subtract(total2.toString(), preTaxSales.toString());
                                    total_tax2 = BigDecimalUtil.FormatThousands(total_tax);
                                } else {
                                    pre_tax_sales2 = "0";
                                    total_tax2 = "0";
                                }
                            } else {  //外加
                                // Exclusive: total2 is the pre-tax amount, tax is total2 ×
                                // rate/100 and post-tax is their sum; 100 at rate 10 gives tax 10
                                // and total 110.
                                pre_tax_sales2 = BigDecimalUtil.FormatThousands(total2);
                                // A zero total2 written as 0, 0.0 or 0.00 sets tax and post-tax to
                                // "0" without multiplying.
                                if (ValueUtils.isStrNotEmpty(total2.toString()) && !total2.toString().equals("0") && !total2.toString().equals("0.0") && !total2.toString().equals("0.00")) {
                                    BigDecimal lv = BigDecimalUtil.multiply("0.01", tax_rate.toString());
                                    BigDecimal total_tax = BigDecimalUtil.multiply(total2.toString(), lv.toString());
                                    total_tax2 = BigDecimalUtil.FormatThousands(total_tax);
                                    BigDecimal paymentAmount = BigDecimalUtil.add(total2.toString(), total_tax.toString());
                                    post_tax_total2 = BigDecimalUtil.FormatThousands(paymentAmount);
                                } else {
                                    post_tax_total2 = "0";
                                    total_tax2 = "0";
                                }
                            }
                                // Rows keep FormatThousands strings and add to them on each invoice, so
                                // whatever FormatThousands returns must be accepted again by
                                // BigDecimalUtil.add. If anything throws after the row is created,
                                // the row keeps its earlier sums.
                                table1Bean.setPre_tax_sales(BigDecimalUtil.FormatThousands(BigDecimalUtil.add(table1Bean.getPre_tax_sales(),pre_tax_sales2)));
                                table1Bean.setPost_tax_total(BigDecimalUtil.FormatThousands(BigDecimalUtil.add(table1Bean.getPost_tax_total(),post_tax_total2)));
                                table1Bean.setTotal_tax(BigDecimalUtil.FormatThousands(BigDecimalUtil.add(table1Bean.getTotal_tax(),total_tax2)));
                            }
                        } catch (Exception e) {
                            // A failure on one invoice is logged and only that invoice is skipped;
                            // rows already created stay in tableMap.
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        // HashMap iteration order is not defined, so the row order depends on the sort below.
        for (Map.Entry<String, Table1Bean> entry : tableMap.entrySet()) {
            Table1Bean bean = entry.getValue();
            dataList.add(bean);
        }
        //按总税额排序
        Collections.sort(dataList, new TableCopmarator("total_tax"));
        return dataList;
    }

    /**
     * Opens EditInvoiceActivity for the row's invoice number, passing under "invoiceBean" a
     * Gson-serialized InvoiceBean that carries only the id; a row with an empty invoice number
     * does nothing.
     */
    private void clickJump1(List<Table1Bean> employeeBeanList,int position){
        String invoiId = employeeBeanList.get(position).getInvoice_no();
        if (ValueUtils.isStrNotEmpty(invoiId)) {
            InvoiceBean invoiceBean = new InvoiceBean();
            invoiceBean.setId(invoiId);
            Bundle bundle = new Bundle();
            bundle.putString("invoiceBean", new Gson().toJson(invoiceBean));
            JumpUtil.jump(mContext, EditInvoiceActivity.class, bundle);
        }
    }
    /**
     * Opens ClientDetaliActivity with the row's client_id under "client_id"; an empty id does
     * nothing.
     */
    private void clickJump2(List<Table1Bean> employeeBeanList,int position){
        String client_id = employeeBeanList.get(position).getClient_id();
        if (ValueUtils.isStrNotEmpty(client_id)) {
            Bundle bundle = new Bundle();
            bundle.putString("client_id", client_id);
            JumpUtil.jump(mContext, ClientDetaliActivity.class, bundle);
        }
    }


    @Override
    List<Column> getColumnList(List<Table1Bean> employeeBeans) {
        // The second argument of each Column is the field name the table reads; showTable and the
        // comparators match on "total_tax", so that name must stay in step.
        List<Column> columns = new ArrayList<>();
        Column first_nameCol = new Column<>(getString(R.string.table_11_1), "month1");

        first_nameCol.setCountFormat(iCountFormat1);
        columns.add(first_nameCol);
        // The month column is fixed so it stays in place while the other columns scroll sideways.
        first_nameCol.setFixed(true);
        // Every column after the month gets the business currency from SPUtils appended to its
        // title, the same as in the export headers.
        Column last_nameCol = new Column<>(getString(R.string.table_11_2) + SPUtils.getTableCurrentyByBusinesMsg(mContext), "pre_tax_sales");
        columns.add(last_nameCol);

        Column last_nameCol1 = new Column<>(getString(R.string.table_11_3) + SPUtils.getTableCurrentyByBusinesMsg(mContext), "tax_label");
        columns.add(last_nameCol1);

        Column last_nameCol2 = new Column<>(getString(R.string.table_11_4) + SPUtils.getTableCurrentyByBusinesMsg(mContext), "tax_rate");
        columns.add(last_nameCol2);

        Column last_nameCol3 = new Column<>(getString(R.string.table_11_5) + SPUtils.getTableCurrentyByBusinesMsg(mContext), "total_tax");
        columns.add(last_nameCol3);
        // total_tax is the only column with autoCount and its own comparator; setReverseSort(true)
        // sets its starting direction, which showTable's title icon and click handler read.
        last_nameCol3.setAutoCount(true);
        last_nameCol3.setReverseSort(true);
        last_nameCol3.setComparator(new TableTotalCopmarator(false));
        last_nameCol3.setCountFormat(iCountFormat3);

        Column last_nameCol4 = new Column<>(getString(R.string.table_11_6) + SPUtils.getTableCurrentyByBusinesMsg(mContext), "post_tax_total");
        columns.add(last_nameCol4);
        last_nameCol4.setCountFormat(iCountFormat4);

        return columns;
    }

    @Override
    TableData<Table1Bean> showTable(List<Table1Bean> columns0) {
        // super.showTable builds the TableData; this method adds styling on top and returns the
        // same object.
        TableData<Table1Bean> data=super.showTable(columns0);
        // Only the total_tax title gets an icon, sort_up while reverse-sorted and sort_down
        // otherwise; every other column returns 0.
        data.setTitleDrawFormat(new TitleImageDrawFormat(size, size, 2, 10) {
            @Override
            protected Context getContext() {
                return mContext;
            }

            @Override
            protected int getResourceID(Column column) {
                if("total_tax".equals(column.getFieldName())){
                    if (column.isReverseSort()) {
                        return R.drawable.sort_up;
                    } else {
                        return R.drawable.sort_down;
                    }
                }
                return 0;
            }
        });
        // Clicking the total_tax header flips its sort direction through setSortColumn; clicks on
        // other headers are ignored here.
        table.setOnColumnClickListener(new OnColumnClickListener() {
            @Override
            public void onClick(ColumnInfo columnInfo) {
                if("total_tax".equals(columnInfo.column.getFieldName()))
                    table.setSortColumn(columnInfo.column, !columnInfo.column.isReverseSort());
            }
        });

                BaseCellBackgroundFormat cellBackgroundFormat = new BaseCellBackgroundFormat<CellInfo>() {
                    @Override
                    public int getBackGroundColor(CellInfo cellInfo) {
                        // Odd rows are shaded and even rows white, giving alternating stripes
                        // starting with a white row 0.
                        if (cellInfo.row % 2 == 1) {
                            return ContextCompat.getColor(mContext, R.color.colorBlack12);
                        }else {
                            return mContext.getResources().getColor(R.color.colorWhite);
                        }

                    }

                    @Override
                    public int getTextColor(CellInfo cellInfo) {
                        // total_tax cells are drawn blue, all others black.
                        if("total_tax".equals(cellInfo.column.getFieldName())) {
                            return ContextCompat.getColor(mContext, R.color.colorblue);
                        }
                        return mContext.getResources().getColor(R.color.colorBlack);
                    }
                };

                table.getConfig().setContentCellBackgroundFormat(cellBackgroundFormat);

        // Style for the count row: 16sp black text.
        FontStyle fontStyle = new FontStyle();
        fontStyle.setTextSpSize(mContext, 16);
        fontStyle.setTextColor(getResources().getColor(R.color.colorBlack));
        table.getConfig().setCountStyle(fontStyle);
        return data;
    }

    //导出表格
    @Override
    void setOnTobRightClick(int type){
        // Any exception aborts the whole export after logging, so no file is shared.
        try {
            // Both field lists are cleared first; the local dataList declared next hides the field
            // for the rest of this method, so CSV lines go to the local list while PDF rows go to
            // the field dataPdfList.
            dataList.clear();
            dataPdfList.clear();
            List<String> dataList=new ArrayList<>();
            BigDecimal pre_tax_sales=new BigDecimal("0");
            BigDecimal post_tax_total=new BigDecimal("0");
            BigDecimal total_tax=new BigDecimal("0");
            // The CSV header line and the PDF header list carry the same six titles in column
            // order, each after the month with the currency suffix.
            String title=getString(R.string.table_11_1)+","+getString(R.string.table_11_2)+ SPUtils.getTableCurrentyByBusinesMsg(mContext)+","+getString(R.string.table_11_3)+ SPUtils.getTableCurrentyByBusinesMsg(mContext)+","+getString(R.string.table_11_4)+ SPUtils.getTableCurrentyByBusinesMsg(mContext)+","+getString(R.string.table_11_5)+ SPUtils.getTableCurrentyByBusinesMsg(mContext)+","+getString(R.string.table_11_6)+ SPUtils.getTableCurrentyByBusinesMsg(mContext);
            dataList.add(title);
            List<String> title2=new ArrayList<>();
            title2.add(getString(R.string.table_11_1));
            title2.add(getString(R.string.table_11_2)+ SPUtils.getTableCurrentyByBusinesMsg(mContext));
            title2.add(getString(R.string.table_11_3)+ SPUtils.getTableCurrentyByBusinesMsg(mContext));
            title2.add(getString(R.string.table_11_4)+ SPUtils.getTableCurrentyByBusinesMsg(mContext));
            title2.add(getString(R.string.table_11_5)+ SPUtils.getTableCurrentyByBusinesMsg(mContext));
            title2.add(getString(R.string.table_11_6)+ SPUtils.getTableCurrentyByBusinesMsg(mContext));
            dataPdfList.add(title2);
            // Rows are exported in listAll's current order.
            for (int i = 0; i < listAll.size(); i++) {
                Table1Bean bean=listAll.get(i);
                String month=bean.getMonth();
                String pre_tax_sales2=bean.getPre_tax_sales();
                String tax_label=bean.getTax_label();
                String tax_rate=bean.getTax_rate();
                String total_tax2=bean.getTotal_tax();
                String post_tax_total2=bean.getPost_tax_total();
                // Totals add up the rows' stored strings, so they follow the same FormatThousands round
                // trip as the rows.
                pre_tax_sales=BigDecimalUtil.add(pre_tax_sales.toString(),pre_tax_sales2);
                post_tax_total=BigDecimalUtil.add(post_tax_total.toString(),post_tax_total2);
                total_tax=BigDecimalUtil.add(total_tax.toString(),total_tax2);
                // Each money value goes through FormatThousands again before chartStr; in the CSV
                // the label and rate also pass through chartStr, while the PDF row gets them as
                // stored.
                String content=month+","+chartStr(BigDecimalUtil.FormatThousands(pre_tax_sales2))+","+chartStr(tax_label)+","+chartStr(tax_rate)+","+chartStr(BigDecimalUtil.FormatThousands(total_tax2))+","+chartStr(BigDecimalUtil.FormatThousands(post_tax_total2));
                dataList.add(content);
                List<String> contentList=new ArrayList<>();
                contentList.add(month);
                contentList.add(BigDecimalUtil.FormatThousands(pre_tax_sales2));
                contentList.add(tax_label);
                contentList.add(tax_rate);
                contentList.add(BigDecimalUtil.FormatThousands(total_tax2));
                contentList.add(BigDecimalUtil.FormatThousands(post_tax_total2));
                dataPdfList.add(contentList);
            }
            // The total line leaves label and rate empty: the three commas after pre-tax sales
            // yield two blank fields, matching the two empty strings in the PDF row.
            String content="Total,"+chartStr(BigDecimalUtil.FormatThousands(pre_tax_sales))+",,,"+chartStr(BigDecimalUtil.FormatThousands(total_tax))+","+chartStr(BigDecimalUtil.FormatThousands(post_tax_total));
            dataList.add(content);
            List<String> contentList=new ArrayList<>();
            contentList.add("Total");
            contentList.add(BigDecimalUtil.FormatThousands(pre_tax_sales));
            contentList.add("");
            contentList.add("");
            contentList.add(BigDecimalUtil.FormatThousands(total_tax));
            contentList.add(BigDecimalUtil.FormatThousands(post_tax_total));
            dataPdfList.add(contentList);

            // The filter text with the table_fliter_2 prefix removed is appended to the screen
            // title to name the file.
            String fliter11=tv_fliter.getText().toString().trim().replace(getString(R.string.table_fliter_2),"").trim();
            String file_name = tv_title.getText().toString() + "_" + fliter11;
            // type 1 writes a CSV and any other value writes a PDF; both paths then share the
            // returned file path.
            if(type==1) {
                String filePath= CSVUtil.exportCsv(mContext, file_name, dataList);
                CSVUtil.shareFile(mContext, filePath);
            }else {
                String filePath= CreatePDFUtils1.createHardwarePDF(mContext, file_name, dataPdfList);
                CSVUtil.shareFile(mContext, filePath);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    }
