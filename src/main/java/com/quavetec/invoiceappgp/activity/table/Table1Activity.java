/*
 * Builds a per-client aging report of unpaid balances from invoices and shows it as a sortable
 * table that can be exported. It overrides hooks of the base table screen: the request parameters,
 * the conversion of fetched invoices into one Table1Bean row per client, the column definitions,
 * the styling of the rendered table and the CSV or PDF export. Rows are grouped by client id and
 * sorted by total. The export reads listAll and writes into dataList and dataPdfList, all held by
 * the base activity, so it reflects whatever rows the table currently holds.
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
import com.bin.david.form.data.format.count.ICountFormat;
import com.bin.david.form.data.format.title.TitleImageDrawFormat;
import com.bin.david.form.data.style.FontStyle;
import com.bin.david.form.data.table.TableData;
import com.bin.david.form.listener.OnColumnClickListener;
import com.bin.david.form.listener.OnColumnItemClickListener;
import com.quavetec.invoiceappgp.R;
import com.quavetec.invoiceappgp.activity.ClientDetaliActivity;
import com.quavetec.invoiceappgp.bean.ClientBean;
import com.quavetec.invoiceappgp.bean.InvoiceBean;
import com.quavetec.invoiceappgp.bean.Table1Bean;
import com.quavetec.invoiceappgp.util.BigDecimalUtil;
import com.quavetec.invoiceappgp.util.CSVUtil;
import com.quavetec.invoiceappgp.util.CommonUtil;
import com.quavetec.invoiceappgp.util.CreatePDFUtils1;
import com.quavetec.invoiceappgp.util.JumpUtil;
import com.quavetec.invoiceappgp.util.SPUtils;
import com.quavetec.invoiceappgp.util.TableCopmarator;
import com.quavetec.invoiceappgp.util.TimeUtil;
import com.quavetec.invoiceappgp.util.ValueUtils;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 客户平衡
 */
public class Table1Activity extends BaseTableActivity implements  View.OnClickListener{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       
    }

    /**
     * 标题名字
     */
    @Override
    public void initTitle() {
        super.initTitle();
        setMtitle(R.string.table_1_name);
        // The right-side title text is routed to this class's onClick, which defers to the base
        // class before its own switch.
        tv_right_text.setOnClickListener(this);
    }

    /**
     * 初始化view
     */
    @Override
    public void initView() {
        super.initView();
    }

    /**
     * 数据加载
     */
    @Override
    public void setView() {
        super.setView();
    }

    /**
     * 初始点击
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {

        }
    }

    @Override
    HashMap<String, String> getReqMap() {
        // Fixed query parameters for the invoice request; currentPage is always "1", so this
        // screen asks only for the first page.
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("type", "1");
        paramsMap.put("searchType", "2");
        paramsMap.put("currentPage", "1");
        paramsMap.put("isValid", "1");
        return paramsMap;
    }

    @Override
    List<Table1Bean> charDateList(List<InvoiceBean> list) {
        List<Table1Bean> dataList = new ArrayList<>();
        //当前时间
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date curDate = new Date(System.currentTimeMillis());
        // Keyed by client id, so several invoices of one client add into the same row instead of
        // creating duplicates.
        Map<String, Table1Bean> map = new HashMap<>();
        for (int position = 0; position < list.size(); position++) {
            try {
                InvoiceBean invoiceBean = list.get(position);
                ClientBean clientBean = invoiceBean.getClient();
                if (clientBean == null) {
                    continue;
                }
                //无id  过滤
                if (!ValueUtils.isStrNotEmpty(invoiceBean.getClientId())) {
                    continue;
                }
                //无客户名 过滤
                if (!ValueUtils.isStrNotEmpty(clientBean.getName())) {
                    continue;
                }
                //草稿数据过滤
                if (!"1".equals(invoiceBean.getIsSend())) {
                    continue;
                }

                String balance_str = invoiceBean.getBalance();

                // If the balance string cannot be parsed, the constructor throws and the catch
                // below drops only this invoice; the rest of the loop continues.
                BigDecimal balance_decimal = new BigDecimal(balance_str);
                BigDecimal zero_decimal = new BigDecimal("0");

                //到期时间
                String dueDateStr = invoiceBean.getDueDate();
                //到期时间和现在的时间差
                Date dueDate = CommonUtil.StrToDate(dueDateStr);
                String dueDateStr1 = CommonUtil.getDateStr1(dueDate, null);
                // Difference in days between today and the due date as computed by TimeUtil; the
                // branch below keeps only values of zero or less and sorts them into buckets by
                // absolute size.
                int time = TimeUtil.getTimeDifference(simpleDateFormat.format(curDate), dueDateStr1);

                // Example: a balance of 150.00 with time -45 passes this test, is added to the
                // total, and since |−45| falls in 31..60 it is also added to overdue2.
                if (balance_decimal.compareTo(zero_decimal) > 0 && time <= 0) {
                    Table1Bean table1Bean = map.get(invoiceBean.getClientId());
                    if (table1Bean == null) {
                        table1Bean = new Table1Bean(mContext);
                        table1Bean.setClient(clientBean.getName());
                        table1Bean.setClient_id(invoiceBean.getClientId());
                        map.put(invoiceBean.getClientId(), table1Bean);
                    }
                    //记录总余额
                    table1Bean.setTotal(BigDecimalUtil.FormatThousands(BigDecimalUtil.add(table1Bean.getTotal(), balance_str)));
                    //当前余额
                    if (Math.abs(time) == 0) {
                        table1Bean.setCurrent_due(BigDecimalUtil.FormatThousands(BigDecimalUtil.add(table1Bean.getCurrent_due(), balance_str)));
                    } else if (Math.abs(time) >= 1 && Math.abs(time) <= 30) {
                        //逾期1
                        table1Bean.setOverdue1(BigDecimalUtil.FormatThousands(BigDecimalUtil.add(table1Bean.getOverdue1(), balance_str)));
                    } else if (Math.abs(time) >= 31 && Math.abs(time) <= 60) {
                        //逾期2
                        table1Bean.setOverdue2(BigDecimalUtil.FormatThousands(BigDecimalUtil.add(table1Bean.getOverdue2(), balance_str)));
                    } else if (Math.abs(time) >= 61 && Math.abs(time) <= 90) {
                        //逾期3
                        table1Bean.setOverdue3(BigDecimalUtil.FormatThousands(BigDecimalUtil.add(table1Bean.getOverdue3(), balance_str)));
                    } else if (Math.abs(time) >= 91) {
                        //逾期4
                        table1Bean.setOverdue4(BigDecimalUtil.FormatThousands(BigDecimalUtil.add(table1Bean.getOverdue4(), balance_str)));
                    } 
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        Iterator iter = map.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            Table1Bean val = (Table1Bean) entry.getValue();
            // Row numbers follow HashMap iteration order and are set before the sort below, so
            // they are not renumbered by it.
            val.setNumber(dataList.size() + 1);
            dataList.add(val);
        }

        //按总数排序
        Collections.sort(dataList, new TableCopmarator("total", false));
        return dataList;
    }

    /**
     * 客户点击
     */
    private void clickJump(List<Table1Bean> listAll, int col) {
        String client_id = listAll.get(col).getClient_id();
        if (ValueUtils.isStrNotEmpty(client_id)) {
            Bundle bundle = new Bundle();
            bundle.putString("client_id",client_id);
            JumpUtil.jump(mContext, ClientDetaliActivity.class, bundle);
        }
    }
    /**
     * 创建表格列
     */
    @Override
    List<Column> getColumnList(List<Table1Bean> listAll) {
        //创建列
        List<Column> ColumnList = new ArrayList<>();

        // Field names given to each Column must match the Table1Bean properties, since the table
        // library reads cell values by these names.
        Column column1 = new Column(getString(R.string.table_1_1), "client");
        // The client column is fixed so the name stays visible while the wider amount columns
        // scroll.
        column1.setFixed(true);
        ColumnList.add(column1);
        column1.setCountFormat(iCountFormat1);
        column1.setOnColumnItemClickListener(new OnColumnItemClickListener() {
            @Override
            public void onClick(Column column, String value, Object o, int position) {
                clickJump(listAll, position);
            }
        });


        // The heading appends the currency text taken from business settings, and the same text is
        // used in the export headers.
        Column column2 = new Column(getString(R.string.table_1_2) + SPUtils.getTableCurrentyByBusinesMsg(mContext), "total");
        // Starts the total column in non-reversed order, which showTable reads to choose the
        // sort_up icon.
        column2.setReverseSort(false);
        column2.setAutoCount(true);
        column2.setCountFormat(iCountFormat2);
        ColumnList.add(column2);

        Column column3 = new Column(getString(R.string.table_1_3), "current_due");
        column3.setAutoCount(true);
        ColumnList.add(column3);
        column3.setCountFormat(iCountFormat3);

        Column column4 = new Column(getString(R.string.table_1_4), "overdue1");
        ColumnList.add(column4);
        column4.setCountFormat(iCountFormat4);

        Column column5 = new Column(getString(R.string.table_1_5), "overdue2");
        ColumnList.add(column5);
        column5.setCountFormat(iCountFormat5);

        Column column6 = new Column(getString(R.string.table_1_6), "overdue3");
        ColumnList.add(column6);
        column6.setCountFormat(iCountFormat6);

        Column column7 = new Column(getString(R.string.table_1_7), "overdue4");
        ColumnList.add(column7);
        // Footer sum for the oldest bucket: each cell value is added as a string into amountSum,
        // shown with thousands separators, and reset by clearCount; getCount returns null, so only
        // the string form carries the sum.
        column7.setCountFormat(new ICountFormat() {
            BigDecimal amountSum = new BigDecimal("0");
            @Override
            public void count(Object model) {
                amountSum = BigDecimalUtil.add(amountSum.toString(), model.toString());
            }

            @Override
            public String getCountString() {
                return BigDecimalUtil.FormatThousands(amountSum);
            }

            @Override
            public void clearCount() {
                amountSum = new BigDecimal("0");
            }

            @Override
            public Number getCount() {
                return null;
            }
        });

        return ColumnList;
    }

    /**
     * 显示表格
     */
    @Override
    TableData<Table1Bean> showTable(List<Table1Bean> dataList) {

        TableData<Table1Bean> tableData = super.showTable(dataList);
        // Draws a sort arrow next to the total column heading only; other columns get resource id
        // 0 from getResourceID.
        TitleImageDrawFormat titleImageDrawFormat = new TitleImageDrawFormat(size, size, 2, 10) {
            @Override
            protected Context getContext() {
                return mContext;
            }

            @Override
            protected int getResourceID(Column column) {
                if ("total".equals(column.getFieldName())) {
                    if (!column.isReverseSort()) {
                        return R.drawable.sort_up;
                    } else {
                        return R.drawable.sort_down;
                    }
                }
                return 0;
            }

        };
        tableData.setTitleDrawFormat(titleImageDrawFormat);

        // Clicking the total heading flips its current reverse flag and re-sorts by it, which also
        // switches the arrow drawn above; clicks on other headings are ignored.
        table.setOnColumnClickListener(new OnColumnClickListener() {
            @Override
            public void onClick(ColumnInfo columnInfo) {
                if ("total".equals(columnInfo.column.getFieldName())) {
                    table.setSortColumn(columnInfo.column, !columnInfo.column.isReverseSort());
                }
            }
        });
        // Odd rows get the light grey background and even rows white, giving striped rows; the
        // total column text is blue and all other text black.
        BaseCellBackgroundFormat cellBackgroundFormat = new BaseCellBackgroundFormat<CellInfo>() {
            @Override
            public int getBackGroundColor(CellInfo cellInfo) {
                if (cellInfo.row % 2 == 1) {
                    return ContextCompat.getColor(mContext, R.color.colorBlack12);
                }
                return mContext.getResources().getColor(R.color.colorWhite);
            }

            @Override
            public int getTextColor(CellInfo cellInfo) {
                if ("total".equals(cellInfo.column.getFieldName())) {
                    return ContextCompat.getColor(mContext, R.color.colorblue);
                }
                return mContext.getResources().getColor(R.color.colorBlack);
            }
        };
        table.getConfig().setContentCellBackgroundFormat(cellBackgroundFormat);
        // Style for the count footer row enabled by setShowCount: 16sp black text.
        FontStyle fontStyle = new FontStyle();
        fontStyle.setTextSpSize(mContext, 16);
        fontStyle.setTextColor(getResources().getColor(R.color.colorBlack));
        tableData.setShowCount(true);

        table.getConfig().setCountStyle(fontStyle);

        return tableData;
    }

    /**
     * 输出文件 分享 csv
     * i=1  导出 
     */
    @Override
    void setOnTobRightClick(int i) {
        try {
            // Both buffers are cleared first so a repeated export does not append to the rows of a
            // previous one.
            dataList.clear();
            dataPdfList.clear();
            dataList.add(getString(R.string.table_1_1) + "," + getString(R.string.table_1_2) + SPUtils.getTableCurrentyByBusinesMsg(mContext) + ","
                    + getString(R.string.table_1_3) + ","
                    + getString(R.string.table_1_4) + ","
                    + getString(R.string.table_1_5) + ","
                    + getString(R.string.table_1_6) + ","
                    + getString(R.string.table_1_7));

            List<String> headlist = new ArrayList<>();

                    headlist.add(getString(R.string.table_1_1));
                   headlist.add(getString(R.string.table_1_2) + SPUtils.getTableCurrentyByBusinesMsg(mContext));
                    headlist.add(getString(R.string.table_1_3));
                    headlist.add(getString(R.string.table_1_4));
                    headlist.add(getString(R.string.table_1_5));
                    headlist.add(getString(R.string.table_1_6));
                    headlist.add(getString(R.string.table_1_7));

                    dataPdfList.add(headlist);

            // Running column totals across all clients, built from the per-row strings and written
            // into the last row.
            BigDecimal total = new BigDecimal("0");
            BigDecimal current_due = new BigDecimal("0");
            BigDecimal overdue1 = new BigDecimal("0");
            BigDecimal overdue2 = new BigDecimal("0");
            BigDecimal overdue3 = new BigDecimal("0");
            BigDecimal overdue4 = new BigDecimal("0");
            for (int position = 0; position < listAll.size(); position++) {
                Table1Bean table1Bean = listAll.get(position);
                String client = table1Bean.getClient();
                String total_str = table1Bean.getTotal();
                String current_due_str = table1Bean.getCurrent_due();
                String overdue1_str = table1Bean.getOverdue1();
                String overdue2_str = table1Bean.getOverdue2();
                String overdue3_str = table1Bean.getOverdue3();
                String overdue4_str = table1Bean.getOverdue4();

                total = BigDecimalUtil.add(total.toString(), total_str);
                current_due = BigDecimalUtil.add(current_due.toString(), current_due_str);
                overdue1 = BigDecimalUtil.add(overdue1.toString(), overdue1_str);
                overdue2 = BigDecimalUtil.add(overdue2.toString(), overdue2_str);
                overdue3 = BigDecimalUtil.add(overdue3.toString(), overdue3_str);
                overdue4 = BigDecimalUtil.add(overdue4.toString(), overdue4_str);

                // In the CSV line every field goes through chartStr before joining with commas,
                // while the PDF row below applies it only to the client name.
                dataList.add(
                        chartStr(client) + "," +
                                chartStr(BigDecimalUtil.FormatThousands(total_str)) + "," +
                                chartStr(BigDecimalUtil.FormatThousands(current_due_str)) + "," +
                                chartStr(BigDecimalUtil.FormatThousands(overdue1_str)) + "," +
                                chartStr(BigDecimalUtil.FormatThousands(overdue2_str)) + "," +
                                chartStr(BigDecimalUtil.FormatThousands(overdue3_str)) + "," +
                                chartStr(BigDecimalUtil.FormatThousands(overdue4_str))
                );



                        List<String> list2 = new ArrayList<>();
                        list2.add(chartStr(client)  );
                        list2.add(BigDecimalUtil.FormatThousands(total_str));
                        list2.add(BigDecimalUtil.FormatThousands(current_due_str));
                        list2.add(BigDecimalUtil.FormatThousands(overdue1_str));
                        list2.add(BigDecimalUtil.FormatThousands(overdue2_str));
                        list2.add(BigDecimalUtil.FormatThousands(overdue3_str));
                        list2.add(BigDecimalUtil.FormatThousands(overdue4_str));
                        dataPdfList.add(list2);
            }
            // The totals row is labelled with the total column heading without the currency
            // suffix, followed by the six summed amounts in column order.
            dataList.add(
                    getString(R.string.table_1_2) + "," +
                            chartStr(BigDecimalUtil.FormatThousands(total)) + "," +
                            chartStr(BigDecimalUtil.FormatThousands(current_due)) + "," + chartStr(BigDecimalUtil.FormatThousands(overdue1)) + "," +
                                    chartStr(BigDecimalUtil.FormatThousands(overdue2)) + "," +
                                    chartStr(BigDecimalUtil.FormatThousands(overdue3)) + "," +
                                    chartStr(BigDecimalUtil.FormatThousands(overdue4))
            );
            List<String> list2 = new ArrayList<>();
            list2.add(getString(R.string.table_1_2)  );
            list2.add(BigDecimalUtil.FormatThousands(total));
            list2.add(BigDecimalUtil.FormatThousands(current_due));
            list2.add(BigDecimalUtil.FormatThousands(overdue1));
            list2.add(BigDecimalUtil.FormatThousands(overdue2));
            list2.add(BigDecimalUtil.FormatThousands(overdue3));
            list2.add(BigDecimalUtil.FormatThousands(overdue4));
            dataPdfList.add(list2);

            String title = tv_title.getText().toString();
            if (i==1) {
                String file = CSVUtil.exportCsv(mContext, title, dataList);
                CSVUtil.shareFile(mContext, file);
            }else{
                String s = CreatePDFUtils1.createHardwarePDF(mContext, title, dataPdfList);
                CSVUtil.shareFile(mContext, s);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
