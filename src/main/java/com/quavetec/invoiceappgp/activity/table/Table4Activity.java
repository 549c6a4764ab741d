/*
 * Builds a per-client yearly sales report from invoices and shows it in a scrollable table that
 * can be exported as CSV or PDF. charDateList first has getYearMap fill the inherited
 * invoiceMapYeay, and getAllList then reads the entry for the selected years to add up one
 * Table1Bean per client id. getColumnList and showTable turn those beans into columns, with a
 * tappable client column and a sortable total column, and style the table. setOnTobRightClick
 * walks the inherited listAll again to build both export forms, the text lines and the row lists,
 * each with a grand-total row. The shared state (invoiceMapYeay, years, table, listAll, dataList,
 * dataPdfList, mContext) lives in Table3Activity, so this class overrides its hooks rather than
 * driving the flow itself.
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
import com.bin.david.form.listener.OnColumnItemClickListener;
import com.quavetec.invoiceappgp.R;
import com.quavetec.invoiceappgp.activity.ClientDetaliActivity;
import com.quavetec.invoiceappgp.bean.InvoiceBean;
import com.quavetec.invoiceappgp.bean.Table1Bean;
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
 * Reuses the Table3Activity screen and only replaces the aggregation, the column layout, the table
 * styling and the export format for a per-client view.
 */
public class Table4Activity extends Table3Activity implements View.OnClickListener {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void initTitle() {
        super.initTitle();
        // Sets the inherited isSend flag before the title is finished, so the parent can take it
        // into account for this report.
        isSend = true;
        setMtitle(R.string.table_4_name);
        // The right-hand title text is routed to this class's onClick, which passes the event to
        // the parent's handler before its own empty switch.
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
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            default:
                break;

        }
    }

    @Override
    List<Table1Bean> charDateList(List<InvoiceBean> listYear) {
        // getYearMap must run first because getAllList reads only invoiceMapYeay, which that call
        // fills with the invoices of the chosen year grouped by month key.
        getYearMap(listYear);//按年份过滤完的集合
        return getAllList();
    }

    @Override
    List<Table1Bean> getAllList() {
        // Returns one bean per distinct client id, sorted by total; it returns an empty list when
        // the selected year has no entry in the map.
        List<Table1Bean> list = new ArrayList<>();
        // Keyed by client id so that every invoice of the same client, across all twelve months,
        // accumulates into a single bean.
        Map<String, Table1Bean> mapItem = new HashMap<>();
        //遍历当年各月的发票，按客户汇总，并存入map集合
        if (invoiceMapYeay != null && invoiceMapYeay.get(years + "") != null) {
            Map<String, List<InvoiceBean>> mapData = invoiceMapYeay.get(years + "");
            // Walks months from 12 down to 1, so a client's bean is created in, and its month set
            // from, the latest month that has one of its invoices.
            for (int i = 12; i > 0; i--) {
                // Rebuilds the map key in the same padded form getYearMap uses: for i = 3 the key
                // is the year followed by "-03", for i = 11 it is the year followed by "-11".
                String months = "";
                if (i < 10)
                    months = years + "-0" + i;
                else
                    months = years + "-" + i;

                List<InvoiceBean> listMonth = mapData.get(months);
                if (listMonth != null && listMonth.size() > 0) {
                    for (int j = 0; j < listMonth.size(); j++) {
                        try {
                            InvoiceBean beanItem = listMonth.get(j);
                            // Invoices without a client object or with an empty client id are
                            // skipped entirely and appear in no row or total.
                            if(beanItem.getClient()!=null&&ValueUtils.isStrNotEmpty(beanItem.getClientId())){
                                String client_id = beanItem.getClientId();
                                Table1Bean table1Bean = mapItem.get(client_id);

                                // The first invoice seen for a client creates the bean; later
                                // invoices reuse it, so the client name comes from that first,
                                // latest-month invoice.
                                if (table1Bean == null) {
                                    table1Bean = new Table1Bean(mContext);
                                    table1Bean.setClient_id(client_id);
                                    table1Bean.setMonth(months);
                                    table1Bean.setClient(beanItem.getClient().getName());
                                }

                                // Each running amount is stored already passed through FormatThousands
                                // and is then fed back into BigDecimalUtil.add on the next
                                // invoice, so add must accept whatever FormatThousands produces or the
                                // client totals stop accumulating.
                                String sub_total = beanItem.getSubtotal();
                                // Empty amount strings are skipped rather than added, so a missing
                                // subtotal leaves the running value unchanged, e.g. subtotals of
                                // 100, empty and 250 give 350.
                                if (ValueUtils.isStrNotEmpty(sub_total))
                                    table1Bean.setSub_total(BigDecimalUtil.FormatThousands(BigDecimalUtil.add(table1Bean.getSub_total(), sub_total)));

                                String total_tax = beanItem.getTotalTax();
                                if (ValueUtils.isStrNotEmpty(total_tax))
                                    table1Bean.setTotal_tax(BigDecimalUtil.FormatThousands(BigDecimalUtil.add(table1Bean.getTotal_tax(), total_tax)));

                                String total = beanItem.getTotal();
                                if (ValueUtils.isStrNotEmpty(total))
                                    table1Bean.setTotal(BigDecimalUtil.FormatThousands(BigDecimalUtil.add(table1Bean.getTotal(), total)));

                                String paid = beanItem.getPaid();
                                if (ValueUtils.isStrNotEmpty(paid))
                                    table1Bean.setAmount_paid(BigDecimalUtil.FormatThousands(BigDecimalUtil.add(table1Bean.getAmount_paid(), paid)));

                                String balance = beanItem.getBalance();
                                if (ValueUtils.isStrNotEmpty(balance))
                                    table1Bean.setAmount_balance(BigDecimalUtil.FormatThousands(BigDecimalUtil.add(table1Bean.getAmount_balance(), balance)));

                                // The count column counts only invoices whose isSend is the string
                                // "1": invoices marked "1", "0", "1" give a sum of 2.
                                if("1".equals(beanItem.getIsSend())) {
                                    table1Bean.setSum(table1Bean.getSum() + 1);
                                }
                                // Putting the same bean back is harmless for existing clients and
                                // is what registers a newly created one.
                                mapItem.put(beanItem.getClientId(), table1Bean);
                            }
                        } catch (Exception e) {
                            // An exception skips only the current invoice; a new client's bean is
                            // then dropped, but amounts already added to an existing bean before
                            // the failure stay in it.
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        // Runs after all months are aggregated, since the average needs the final total of each
        // client.
        for (Map.Entry<String, Table1Bean> entry : mapItem.entrySet()) {
            Table1Bean table1Bean = entry.getValue();
            //平均价格
            try {
                // The average is the accumulated total divided by the bean's quantity; a failure
                // here leaves price_avg unset for that client but still adds the client to the
                // list.
                table1Bean.setPrice_avg(BigDecimalUtil.FormatThousands(BigDecimalUtil.divide(table1Bean.getTotal(), table1Bean.getQuantity() + "")));
            } catch (Exception e) {
                e.printStackTrace();
            }
            list.add(table1Bean);
        }

        //list中对象按总额排序
        Collections.sort(list, new TableCopmarator("total"));

        // The order returned here is the order listAll holds, which both the client click handler
        // and the export loop index into.
        return list;
    }

    //表格列
    @Override
    List<Column> getColumnList(final List<Table1Bean> listAll) {
        // 添加列
        List<Column> columnList = new ArrayList<>();
        // The second argument is the bean field name the table reads each cell from, so it must
        // match a Table1Bean property.
        Column<String> column1 = new Column<>(getString(R.string.table_4_1), "client");
        columnList.add(column1);
        // Each column gets its own inherited count format, which draws that column's entry in the
        // table's summary row.
        column1.setCountFormat(iCountFormat1);
        // Fixed so the client name stays visible while the amount columns scroll horizontally.
        column1.setFixed(true);
        column1.setOnColumnItemClickListener(new OnColumnItemClickListener() {
            @Override
            public void onClick(Column column, String value, Object o, int position) {
                // Maps the tapped row back to its client by indexing listAll with the row position
                // and opens the client detail screen with that id.
                String client_id = listAll.get(position).getClient_id();
                Bundle bundle = new Bundle();
                bundle.putString("client_id", client_id);
                JumpUtil.jump(mContext, ClientDetaliActivity.class, bundle);
            }
        });
        // The currency label from SPUtils is appended to every money column header; the count
        // column header has no currency.
        Column<String> column2 = new Column<>(getString(R.string.table_4_2) + SPUtils.getTableCurrentyByBusinesMsg(mContext), "sub_total");
        columnList.add(column2);
        column2.setCountFormat(iCountFormat2);

        Column<String> column3 = new Column<>(getString(R.string.table_4_3) + SPUtils.getTableCurrentyByBusinesMsg(mContext), "total_tax");
        columnList.add(column3);
        column3.setCountFormat(iCountFormat3);

        Column<String> column4 = new Column<>(getString(R.string.table_4_4) + SPUtils.getTableCurrentyByBusinesMsg(mContext), "total");
        // Auto count makes the table total this column itself, which is why this column, unlike
        // the others, is marked for counting.
        column4.setAutoCount(true);
        // Starts in reverse order, matching getAllList's sort by total, and the title icon reads
        // this same flag to choose its arrow.
        column4.setReverseSort(true);
        columnList.add(column4);
        column4.setCountFormat(iCountFormat4);
        // Supplies a custom comparator for the total values, which are formatted text rather than
        // plain numbers.
        column4.setComparator(new TableTotalCopmarator(false));

        Column<String> column5 = new Column<>(getString(R.string.table_4_5) + SPUtils.getTableCurrentyByBusinesMsg(mContext), "amount_paid");
        columnList.add(column5);
        column5.setCountFormat(iCountFormat5);

        Column<String> column6 = new Column<>(getString(R.string.table_4_6) + SPUtils.getTableCurrentyByBusinesMsg(mContext), "amount_balance");
        columnList.add(column6);
        column6.setCountFormat(iCountFormat6);

        Column<String> column7 = new Column<>(getString(R.string.table_4_7), "sum");
        columnList.add(column7);
        column7.setCountFormat(iCountFormat7);

        return columnList;
    }

    @Override
    TableData<Table1Bean> showTable(final List<Table1Bean> listAll) {
        // The parent builds the TableData and binds it to table; this override only adds title
        // icons, click sorting and styles on top.
        TableData<Table1Bean> tableData = super.showTable(listAll);

        // Draws an image beside column titles; getResourceID picks which image each column gets.
        tableData.setTitleDrawFormat(new TitleImageDrawFormat(size, size, 2, 10) {
            @Override
            protected Context getContext() {
                return mContext;
            }

            @Override
            protected int getResourceID(Column column) {
                // Only the total column gets a sort arrow, up when reverse sorted and down
                // otherwise; every other column gets resource id 0.
                if ("total".equals(column.getFieldName())) {
                    if (column.isReverseSort()) {
                        return R.drawable.sort_up;
                    } else {
                        return R.drawable.sort_down;
                    }
                }
                return 0;
            }
        });

        //设置某一个标题的点击事件。让其可以自动排序
        table.setOnColumnClickListener(new OnColumnClickListener() {
            @Override
            public void onClick(ColumnInfo columnInfo) {
                if ("total".equals(columnInfo.column.getFieldName())) {
                    // Clicking the total header flips its sort direction, and the title arrow
                    // follows from the same isReverseSort flag; clicks on other headers do nothing
                    // here.
                    table.setSortColumn(columnInfo.column, !columnInfo.column.isReverseSort());
                }
            }
        });

        BaseCellBackgroundFormat<CellInfo> cellBackgroundFormat = new BaseCellBackgroundFormat<CellInfo>() {
            @Override
            public int getBackGroundColor(CellInfo cellInfo) {
                // Stripes rows by parity: row 0 is white, row 1 uses colorBlack12, row 2 is white
                // again.
                if (cellInfo.row % 2 == 1) {
                    return ContextCompat.getColor(mContext, R.color.colorBlack12);
                } else {
                    return mContext.getResources().getColor(R.color.colorWhite);
                }
            }

            @Override
            public int getTextColor(CellInfo cellInfo) {
                // Highlights only the total column's text in blue; every other cell stays black.
                if ("total".equals(cellInfo.column.getFieldName())) {
                    return ContextCompat.getColor(mContext, R.color.colorblue);
                }
                return mContext.getResources().getColor(R.color.colorBlack);
            }
        };
        // Applies to content cells only, not to the title or summary rows.
        table.getConfig().setContentCellBackgroundFormat(cellBackgroundFormat);

        FontStyle fontStyle = new FontStyle();
        fontStyle.setTextSpSize(mContext, 16);
        fontStyle.setTextColor(getResources().getColor(R.color.colorBlack));
        // The summary row uses its own 16sp black font set here.
        table.getConfig().setCountStyle(fontStyle);
        return tableData;
    }



    //导出CSV或PDF
    @Override
    void setOnTobRightClick(int type) {
        //导出类型 type  1为csv  其他为pdf
        try {
            // Both lists are inherited fields reused across exports, so clearing them prevents
            // rows from an earlier export being written again.
            dataList.clear();
            dataPdfList.clear();

            List<String> chartList = new ArrayList<>();
            // The CSV header joins the same seven titles, with the same currency suffixes, used by
            // the on-screen columns.
            chartList.add(getString(R.string.table_4_1) + "," + getString(R.string.table_4_2) + SPUtils.getTableCurrentyByBusinesMsg(mContext) + "," + getString(R.string.table_4_3) + SPUtils.getTableCurrentyByBusinesMsg(mContext) + "," + getString(R.string.table_4_4) + SPUtils.getTableCurrentyByBusinesMsg(mContext) + ","
                    + getString(R.string.table_4_5) + SPUtils.getTableCurrentyByBusinesMsg(mContext) + "," + getString(R.string.table_4_6) + SPUtils.getTableCurrentyByBusinesMsg(mContext) + "," + getString(R.string.table_4_7));

            List<String> listPdf = new ArrayList<>();
            listPdf.add(getString(R.string.table_4_1));
            listPdf.add(getString(R.string.table_4_2) + SPUtils.getTableCurrentyByBusinesMsg(mContext));
            listPdf.add(getString(R.string.table_4_3) + SPUtils.getTableCurrentyByBusinesMsg(mContext));
            listPdf.add(getString(R.string.table_4_4) + SPUtils.getTableCurrentyByBusinesMsg(mContext));
            listPdf.add(getString(R.string.table_4_5) + SPUtils.getTableCurrentyByBusinesMsg(mContext));
            listPdf.add(getString(R.string.table_4_6) + SPUtils.getTableCurrentyByBusinesMsg(mContext));
            listPdf.add(getString(R.string.table_4_7));
            // The PDF data is a list of rows, each a list of cell strings, with this header as the
            // first row.
            dataPdfList.add(listPdf);

            // Grand totals are summed from the per-client strings, which are already formatted, so
            // the same add and FormatThousands round trip applies here.
            BigDecimal total_total_0 = new BigDecimal("0");
            BigDecimal total_total_1 = new BigDecimal("0");
            BigDecimal total_total_2 = new BigDecimal("0");
            BigDecimal total_total_3 = new BigDecimal("0");
            BigDecimal total_total_4 = new BigDecimal("0");
            int total_sum = 0;

            // Iterates listAll in its current order, so exported rows follow getAllList's sort by
            // total.
            for (int i = 0; i < listAll.size(); i++) {
                Table1Bean table1Bean = listAll.get(i);
                String client = table1Bean.getClient();
                String sub_total = table1Bean.getSub_total();
                String total_tax = table1Bean.getTotal_tax();
                String total = table1Bean.getTotal();
                String amount_paid = table1Bean.getAmount_paid();
                String amount_balance = table1Bean.getAmount_balance();
                // The returned month is not used by the export.
                table1Bean.getMonth();

                total_total_0 = BigDecimalUtil.add(total_total_0.toString(), sub_total);
                total_total_1 = BigDecimalUtil.add(total_total_1.toString(), total_tax);
                total_total_2 = BigDecimalUtil.add(total_total_2.toString(), total);
                total_total_3 = BigDecimalUtil.add(total_total_3.toString(), amount_paid);
                total_total_4 = BigDecimalUtil.add(total_total_4.toString(), amount_balance);
                // The count total is a plain int sum of each client's count, e.g. clients with 2
                // and 5 give 7.
                int sum = table1Bean.getSum();
                total_sum = total_sum + sum;

                // Each text field goes through chartStr before joining with commas, while the
                // count is written as is.
                chartList.add(chartStr(client) + "," + chartStr(BigDecimalUtil.FormatThousands(sub_total)) + "," + chartStr(BigDecimalUtil.FormatThousands(total_tax)) + "," + chartStr(BigDecimalUtil.FormatThousands(total)) + "," + chartStr(BigDecimalUtil.FormatThousands(amount_paid)) + "," + chartStr(BigDecimalUtil.FormatThousands(amount_balance)) + "," + sum);

                List<String> item = new ArrayList<>();
                item.add(client);
                item.add(BigDecimalUtil.FormatThousands(sub_total));
                item.add(BigDecimalUtil.FormatThousands(total_tax));
                item.add(BigDecimalUtil.FormatThousands(total));
                item.add(BigDecimalUtil.FormatThousands(amount_paid));
                item.add(BigDecimalUtil.FormatThousands(amount_balance));
                item.add(sum + "");
                dataPdfList.add(item);
            }

            // The grand-total line uses the literal label "Total" and the five summed amounts,
            // formatted the same way as the client rows.
            chartList.add("Total," + chartStr(BigDecimalUtil.FormatThousands(total_total_0)) + "," + chartStr(BigDecimalUtil.FormatThousands(total_total_1)) + "," + chartStr(BigDecimalUtil.FormatThousands(total_total_2)) + "," + chartStr(BigDecimalUtil.FormatThousands(total_total_3)) + "," + chartStr(BigDecimalUtil.FormatThousands(total_total_4)) + "," + total_sum);

            List<String> list = new ArrayList<>();
            list.add("Total");
            list.add(BigDecimalUtil.FormatThousands(total_total_0));
            list.add(BigDecimalUtil.FormatThousands(total_total_1));
            list.add(BigDecimalUtil.FormatThousands(total_total_2));
            list.add(BigDecimalUtil.FormatThousands(total_total_3));
            list.add(BigDecimalUtil.FormatThousands(total_total_4));
            list.add(total_sum + "");
            // The totals row is added last, so it is the final row of the PDF table.
            dataPdfList.add(list);


            // The file title combines the screen title with the filter text after removing the
            // table_fliter_2 label from it.
            String downFliter = tv_fliter.getText().toString().trim().replace(getString(R.string.table_fliter_2), "").trim();
            String title = tv_title.getText().toString() + "_" + downFliter;

            if (type == 1) {
                // Both export helpers return a file path that is then passed straight to the share
                // call.
                String filePath = CSVUtil.exportCsv(mContext, title, chartList);
                CSVUtil.shareFile(mContext, filePath);
            } else {
                String filePath = CreatePDFUtils1.createHardwarePDF(mContext, title, dataPdfList);
                CSVUtil.shareFile(mContext, filePath);
            }
        } catch (Exception e) {
            // Any failure while building or exporting is only printed, so the user gets no file
            // and no shared file.
            e.printStackTrace();
        }
    }

}
