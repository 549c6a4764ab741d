/*
 * Turns a list of invoices into a sortable table with one row per invoice and count formats for
 * the amount columns, and exports the same rows as CSV or PDF. charDateList converts invoices into
 * display beans sorted by date. showTable keeps that list in listAll and styles the table, while
 * getColumnList binds eight columns to bean fields. setOnTobRightClick reads listAll, so showTable
 * must have run before an export is requested. Taps on the invoice-number and client cells open
 * the invoice editor or the client detail screen for that row.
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
import com.google.gson.Gson;
import com.quavetec.invoiceappgp.R;
import com.quavetec.invoiceappgp.activity.ClientDetaliActivity;
import com.quavetec.invoiceappgp.activity.invoice.EditInvoiceActivity;
import com.quavetec.invoiceappgp.bean.InvoiceBean;
import com.quavetec.invoiceappgp.bean.Table1Bean;
import com.quavetec.invoiceappgp.util.BigDecimalUtil;
import com.quavetec.invoiceappgp.util.CSVUtil;
import com.quavetec.invoiceappgp.util.CreatePDFUtils1;
import com.quavetec.invoiceappgp.util.JumpUtil;
import com.quavetec.invoiceappgp.util.SPUtils;
import com.quavetec.invoiceappgp.util.TableCopmarator;
import com.quavetec.invoiceappgp.util.TableDataCopmarator;
import com.quavetec.invoiceappgp.util.ValueUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The base class supplies mContext, table, size, tv_title, tv_right_text, dataList, dataPdfList,
 * chartStr and the count formats iCountFormat1 to iCountFormat6 used below.
 */
public class Table2Activity extends BaseTableActivity implements View.OnClickListener {
    /**
     * Twelve string resources, looked up by getMonthText at index number minus one, so only
     * numbers 1 to 12 resolve; any other number throws ArrayIndexOutOfBoundsException.
     */
    public static int[] yue ={ R.string.main_str16,R.string.main_str17,
            R.string.main_str18, R.string.main_str19,
            R.string.main_str20, R.string.main_str21,
            R.string.main_str22, R.string.main_str23,
            R.string.main_str24, R.string.main_str25,
            R.string.main_str26, R.string.main_str27};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * 头部标题栏
     */
    public void initTitle() {
        // The base title setup runs first; this override only adds the right-hand click listener
        // and may replace the title text.
        super.initTitle();

        try {

            tv_right_text.setOnClickListener(this);
            // The "value" extra decides the title; without it, or when it is empty, the title set
            // by the base class stays. Any exception from getMonthText is caught below and
            // likewise leaves that title.
            if (getIntent() != null && getIntent().getExtras() != null) {
                String value = getIntent().getExtras().getString("value");
                if (ValueUtils.isStrNotEmpty(value)) {
                    String table_2_name = getResources().getString(R.string.table_2_name);
                    // The title becomes the getMonthText result, a space, then table_2_name; when
                    // getMonthText returns "", the title starts with a space.
                    setMtitle(getMonthText(mContext, value) + " " + table_2_name);
                }
            }



        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Picks a label from value. With a dash, the second dash-separated part is read as a number n
     * and the string at yue[n-1] is returned. Otherwise, with a comma, the text before the first
     * comma is returned as is. Otherwise "" is returned. For example, a second part of "05" yields
     * yue[4], "12" yields yue[11], and "a,b" yields "a". Exceptions are not caught here but
     * propagate to the caller.
     */
    public static String getMonthText(Context context, String value) {
        if (ValueUtils.isStrNotEmpty(value) && value.contains("-")) {
            String[] split = value.split("-");
            // If value ends with the dash, split drops the trailing empty part, so "x-" gives only
            // ["x"] and split[1] throws ArrayIndexOutOfBoundsException.
            String month = split[1];
            // replace removes every zero, not only the leading one, which gives 1 to 9 for "01" to
            // "09". Parts that do not start with zero, such as "10", skip this step and keep their
            // zero. A part of "00" becomes empty, and new Integer then throws
            // NumberFormatException.
            if (month.startsWith("0")) {
                month = month.replace("0", "");
            }
            int mm = new Integer(month);
            return context.getResources().getString(yue[mm - 1]);
        } else if (ValueUtils.isStrNotEmpty(value) && value.contains(",")) {
            String[] split = value.split(",");
            return split[0];
        } else {
            return "";
        }
    }

    public void initView() {
        super.initView();

    }

    public void setView() {
        super.setView();
    }


    @Override
    public void onClick(View v) {
        // Clicks are delegated to the base handler; this class adds no behavior for individual
        // views.
        super.onClick(v);
        v.getId();
    }

    /**
     * Builds one Table1Bean per invoice, in input order, then sorts them, so the result always
     * holds one bean per invoice. The date is the part of createTime before the first space. Each
     * of the five amounts is formatted by BigDecimalUtil.FormatThousands, or set to "0.00" when
     * empty. A bean whose createTime is empty is added with no fields set. A bean whose conversion
     * throws is added with only the fields set before the exception.
     */
    @Override
    public List<Table1Bean>  charDateList(List<InvoiceBean> invoiceBeans) {

        List<Table1Bean> beanList = new ArrayList<>();
        for (int i = 0; i < invoiceBeans.size(); i++) {
            Table1Bean table1Bean = new Table1Bean(mContext);
            try {
                InvoiceBean invoiceBean = invoiceBeans.get(i);

                String createTime = invoiceBean.getCreateTime();
                if (ValueUtils.isStrNotEmpty(createTime)) {
                    // Only the token before the first space is kept as the date; a createTime
                    // without a space is used whole.
                    String[] s = createTime.split(" ");
                    table1Bean.setInvoice_date(s[0]);
                    table1Bean.setInvoice_no(invoiceBean.getNo());

                    // Client name and id are copied together, only when both are non-empty;
                    // otherwise both stay at the bean's defaults.
                    if (invoiceBean.getClient() != null && ValueUtils.isStrNotEmpty(invoiceBean.getClient().getName()) && ValueUtils.isStrNotEmpty(invoiceBean.getClientId())) {
                        table1Bean.setClient(invoiceBean.getClient().getName());
                        table1Bean.setClient_id(invoiceBean.getClientId());
                    }


                    String subtotal = invoiceBean.getSubtotal();
                    if (ValueUtils.isStrNotEmpty(subtotal)) {
                        // new BigDecimal throws NumberFormatException on a non-numeric string,
                        // which skips the remaining fields for this invoice through the catch
                        // below.
                        BigDecimal bigDecimal = new BigDecimal(subtotal);
                        table1Bean.setSub_total(BigDecimalUtil.FormatThousands(bigDecimal));
                    } else {
                        table1Bean.setSub_total("0.00");
                    }


                    String totalTax = invoiceBean.getTotalTax();
                    if (ValueUtils.isStrNotEmpty(totalTax)) {
                        BigDecimal bigDecimal = new BigDecimal(totalTax);
                        table1Bean.setTax(BigDecimalUtil.FormatThousands(bigDecimal));
                    } else {
                        table1Bean.setTax("0.00");
                    }

                    String total = invoiceBean.getTotal();
                    if (ValueUtils.isStrNotEmpty(total)) {
                        BigDecimal bigDecimal = new BigDecimal(total);
                        table1Bean.setTotal(BigDecimalUtil.FormatThousands(bigDecimal));
                    } else {
                        table1Bean.setTotal("0.00");
                    }


                    String paid = invoiceBean.getPaid();
                    if (ValueUtils.isStrNotEmpty(paid)) {
                        BigDecimal bigDecimal = new BigDecimal(paid);
                        table1Bean.setAmount_paid(BigDecimalUtil.FormatThousands(bigDecimal));
                    } else {
                        table1Bean.setAmount_paid("0.00");
                    }


                    String balance = invoiceBean.getBalance();
                    if (ValueUtils.isStrNotEmpty(balance)) {
                        BigDecimal bigDecimal = new BigDecimal(balance);
                        table1Bean.setAmount_balance(BigDecimalUtil.FormatThousands(bigDecimal));
                    } else {
                        table1Bean.setAmount_balance("0.00");
                    }


                }
            } catch (Exception e) {
                // Errors are only printed; the partly filled bean is still added on the next line.
                e.printStackTrace();
            }
            beanList.add(table1Bean);
        }
        // The list is ordered by TableCopmarator on the invoice_date1 key before it is returned.
        Collections.sort(beanList, new TableCopmarator("invoice_date1"));

        return beanList;
    }


    /**
     * Opens the invoice editor for the bean at index row of listAll. An InvoiceBean carrying only
     * the invoice number as its id is serialized with Gson and passed under the "invoiceBean" key.
     * Rows with an empty invoice number do nothing.
     */
    private void clickJump1(List<Table1Bean> listAll, int row) {
        String invoice_no = listAll.get(row).getInvoice_no();
        if (ValueUtils.isStrNotEmpty(invoice_no)) {
            InvoiceBean invoiceBean = new InvoiceBean();
            invoiceBean.setId(invoice_no);

            Bundle bundle = new Bundle();
            bundle.putString("invoiceBean", new Gson().toJson(invoiceBean));

            JumpUtil.jump(mContext, EditInvoiceActivity.class, bundle);
        }
    }

    /**
     * Opens the client detail screen with the row's client_id under the "client_id" key. It does
     * nothing when the row has no client id, as with invoices lacking a complete client.
     */
    private void clickJump2(List<Table1Bean> listAll, int row) {
        String client_id = listAll.get(row).getClient_id();
        if (ValueUtils.isStrNotEmpty(client_id)) {
            Bundle bundle = new Bundle();
            bundle.putString("client_id", client_id);
            JumpUtil.jump(mContext, ClientDetaliActivity.class, bundle);

        }
    }

    /**
     * Builds the eight columns in display order. The second constructor argument of each is the
     * Table1Bean field it reads, so renaming a bean field requires changing the string here too.
     * Columns four to eight append the currency text from SPUtils to their headers, matching the
     * export headers in setOnTobRightClick.
     */
    List<Column> getColumnList(List<Table1Bean> listAll) {
        List<Column> columns = new ArrayList<>();


        // The date column stays fixed while scrolling, uses iCountFormat1 as its count format and
        // is the only column given a comparator here.
        Column<String> column1 = new Column<>(getString(R.string.table_2_1), "invoice_date1");
        column1.setFixed(true);
        column1.setAutoCount(true);
        column1.setComparator(new TableDataCopmarator(false, "invoice_date1", mContext));
        column1.setReverseSort(false);
        column1.setCountFormat(iCountFormat1);

        columns.add(column1);

        Column<String> column2 = new Column<>(getString(R.string.table_2_2), "invoice_no");
        columns.add(column2);
        // The listener receives the row index, which clickJump1 applies to the same listAll passed
        // into this method.
        column2.setOnColumnItemClickListener(new OnColumnItemClickListener() {
            @Override
            public void onClick(Column column, String value, Object o, int row) {

                clickJump1(listAll, row);

            }
        });

        Column<String> column3 = new Column<>(getString(R.string.table_2_3), "client");
        columns.add(column3);
        column3.setOnColumnItemClickListener(new OnColumnItemClickListener() {
            @Override
            public void onClick(Column column, String value, Object o, int row) {
                clickJump2(listAll, row);

            }
        });
        // Each amount column gets its own count format, iCountFormat2 to iCountFormat6, in the
        // field order sub_total, tax, total, amount_paid, amount_balance.
        Column<String> column4 = new Column<>(getString(R.string.table_2_4)
                + SPUtils.getTableCurrentyByBusinesMsg(mContext)
                , "sub_total");
        columns.add(column4);
        column4.setCountFormat(iCountFormat2);

        Column<String> column5 = new Column<>(getString(R.string.table_2_5)
                + SPUtils.getTableCurrentyByBusinesMsg(mContext)
                , "tax");
        columns.add(column5);
        column5.setCountFormat(iCountFormat3);
        Column<String> column6 = new Column<>(getString(R.string.table_2_6) +
                SPUtils.getTableCurrentyByBusinesMsg(mContext)
                , "total");
        columns.add(column6);
        column6.setCountFormat(iCountFormat4);
        Column<String> column7 = new Column<>(getString(R.string.table_2_7) +
                SPUtils.getTableCurrentyByBusinesMsg(mContext)
                , "amount_paid");
        columns.add(column7);
        column7.setCountFormat(iCountFormat5);
        Column<String> column8 = new Column<>(getString(R.string.table_2_8)
                + SPUtils.getTableCurrentyByBusinesMsg(mContext)
                , "amount_balance");
        columns.add(column8);
        column8.setCountFormat(iCountFormat6);




        return columns;
    }

    /**
     * Holds the rows last shown by showTable. setOnTobRightClick exports from this list, and it
     * stays null until showTable has been called.
     */
    List<Table1Bean> listAll;

    /**
     * Stores the rows, lets the base class build the table data, then customizes it. It adds a
     * sort icon to the date header, makes clicks on that header flip the date sort, gives rows
     * alternating backgrounds and blue date text, and sets a 16sp black style for counts.
     */
    TableData<Table1Bean> showTable(List<Table1Bean> listAll) {
        this.listAll = listAll;
        TableData<Table1Bean> tableData = super.showTable(listAll);
        //用于设置带图片的标题
        tableData.setTitleDrawFormat(new TitleImageDrawFormat(size, size, 2, 10) {
            @Override
            protected Context getContext() {
                return mContext;
            }

            @Override
            protected int getResourceID(Column column) {
                // Only the invoice_date1 header gets an image: sort_up while the column is
                // reverse-sorted, sort_down otherwise. Every other column returns 0.
                if ("invoice_date1".equals(column.getFieldName())) {
                    //根据升降序返回不同的图片id
                    if (column.isReverseSort()) {
                        return R.drawable.sort_up;
                    } else {
                        return R.drawable.sort_down;
                    }
                }
                return 0;
            }
        });
        // Clicking the date header requests the opposite of its current reverse-sort flag, so
        // successive clicks alternate between the two orders and the header icon follows. Clicks
        // on other headers are ignored.
        table.setOnColumnClickListener(new OnColumnClickListener() {
            @Override
            public void onClick(ColumnInfo columnInfo) {
                if ("invoice_date1".equals(columnInfo.column.getFieldName())) {
                    //会自动调用setReverseSort
                    table.setSortColumn(columnInfo.column, !columnInfo.column.isReverseSort());
                }
            }
        });
        BaseCellBackgroundFormat backgroundFormat = new BaseCellBackgroundFormat<CellInfo>() {
            @Override
            public int getBackGroundColor(CellInfo cellInfo) {
                // Row parity picks the color: rows 0, 2 and 4 get colorWhite, and rows 1, 3 and 5
                // get colorBlack12.
                if (cellInfo.row % 2 == 1) {
                    return ContextCompat.getColor(mContext, R.color.colorBlack12);
                } else {
                    return mContext.getResources().getColor(R.color.colorWhite);
                }
            }

            /**
             * 默认字体颜色
             */
            @Override
            public int getTextColor(CellInfo cellInfo) {
                if ("invoice_date1".equals(cellInfo.column.getFieldName())) {
                    return ContextCompat.getColor(mContext, R.color.colorblue);
                } else {
                    return mContext.getResources().getColor(R.color.colorBlack);
                }
            }
        };
        table.getConfig().setContentCellBackgroundFormat(backgroundFormat);

        FontStyle titleFontStyle = new FontStyle();
        titleFontStyle.setTextSpSize(mContext, 16);
        titleFontStyle.setTextColor(getColor(R.color.colorBlack));
        table.getConfig().setCountStyle(titleFontStyle);


        return tableData;
    }


    /**
     * Exports listAll as a file and shares it: position 1 produces CSV, and any other position
     * produces PDF. Both formats get a header row, one row per bean and a final Total row with the
     * sums of the five amount columns. Exceptions are caught and printed, including the one raised
     * when listAll is still null. If one is thrown before the share call, no file is shared.
     */
    void setOnTobRightClick(int position) {
        try {
            // Both lists are cleared first so that repeated exports don't accumulate rows from
            // earlier runs.
            dataList.clear();
            dataPdfList.clear();
            // CSV rows are kept as whole comma-joined lines, the first being the header;
            // dataPdfList instead holds one list of cells per row.
            List<String> titile = new ArrayList<>();
            titile.add(getString(R.string.table_2_1)
                    + "," + getString(R.string.table_2_2)
                    + "," + getString(R.string.table_2_3)
                    + "," + getString(R.string.table_2_4) + SPUtils.getTableCurrentyByBusinesMsg(mContext)
                    + "," + getString(R.string.table_2_5) + SPUtils.getTableCurrentyByBusinesMsg(mContext)
                    + "," + getString(R.string.table_2_6) + SPUtils.getTableCurrentyByBusinesMsg(mContext)
                    + "," + getString(R.string.table_2_7) + SPUtils.getTableCurrentyByBusinesMsg(mContext)
                    + "," + getString(R.string.table_2_8) + SPUtils.getTableCurrentyByBusinesMsg(mContext));
            List<String> titile1 = new ArrayList<>();
            titile1.add(getString(R.string.table_2_1));
            titile1.add(getString(R.string.table_2_2));
            titile1.add(getString(R.string.table_2_3));
            titile1.add(getString(R.string.table_2_4) + SPUtils.getTableCurrentyByBusinesMsg(mContext));
            titile1.add(getString(R.string.table_2_5) + SPUtils.getTableCurrentyByBusinesMsg(mContext));
            titile1.add(getString(R.string.table_2_6) + SPUtils.getTableCurrentyByBusinesMsg(mContext));
            titile1.add(getString(R.string.table_2_7) + SPUtils.getTableCurrentyByBusinesMsg(mContext));
            titile1.add(getString(R.string.table_2_8) + SPUtils.getTableCurrentyByBusinesMsg(mContext));
            dataPdfList.add(titile1);
            // The running sums start at zero. Each step rebuilds them with BigDecimalUtil.add,
            // applied to the previous sum's string form and the bean's stored amount string.
            BigDecimal sub_total1 = new BigDecimal("0");
            BigDecimal tax1 = new BigDecimal("0");
            BigDecimal total1 = new BigDecimal("0");
            BigDecimal amount_paid1 = new BigDecimal("0");
            BigDecimal amount_balance1 = new BigDecimal("0");
            for (int i = 0; i < listAll.size(); i++) {
                Table1Bean bean = listAll.get(i);
                String invoice_date1 = bean.getInvoice_date1();
                String invoice_no = bean.getInvoice_no();
                String client = bean.getClient();
                String sub_total = bean.getSub_total();
                String tax = bean.getTax();
                String total = bean.getTotal();
                String amount_paid = bean.getAmount_paid();
                String amount_balance = bean.getAmount_balance();

                BigDecimal sub_totalbg = BigDecimalUtil.add(sub_total1.toString(), sub_total);
                sub_total1 = sub_totalbg;

                BigDecimal taxbg = BigDecimalUtil.add(tax1.toString(), tax);
                tax1 = taxbg;
                BigDecimal totalbg = BigDecimalUtil.add(total1.toString(), total);
                total1 = totalbg;
                BigDecimal amount_paidbg = BigDecimalUtil.add(amount_paid1.toString(), amount_paid);
                amount_paid1 = amount_paidbg;
                BigDecimal amount_balancebg = BigDecimalUtil.add(amount_balance1.toString(), amount_balance);
                amount_balance1 = amount_balancebg;


                // Each cell goes through chartStr before the cells are joined with commas. The
                // stored amounts are passed through FormatThousands again here and in the PDF row
                // below.
                titile.add(
                        //data1
                        chartStr(invoice_date1)
                                + ","
                                //data2
                                + chartStr(invoice_no)
                                + ","
                                //data3
                                + chartStr(client)
                                + ","
                                //data4
                                + chartStr(BigDecimalUtil.FormatThousands(sub_total))
                                + ","
                                //data5
                                + chartStr(BigDecimalUtil.FormatThousands(tax))
                                + ","
                                //data6
                                + chartStr(BigDecimalUtil.FormatThousands(total))
                                + ","
                                //data7
                                + chartStr(BigDecimalUtil.FormatThousands(amount_paid))
                                + ","
                                //data8
                                + chartStr(BigDecimalUtil.FormatThousands(amount_balance))
                );

                List<String> data1 = new ArrayList<>();
                data1.add(invoice_date1);
                data1.add(invoice_no);
                data1.add(client);
                data1.add(BigDecimalUtil.FormatThousands(sub_total));
                data1.add(BigDecimalUtil.FormatThousands(tax));
                data1.add(BigDecimalUtil.FormatThousands(total));
                data1.add(BigDecimalUtil.FormatThousands(amount_paid));
                data1.add(BigDecimalUtil.FormatThousands(amount_balance));
                dataPdfList.add(data1);

            }

            // The Total row leaves the invoice-number and client cells empty, so its text starts
            // "Total,,," and the five sums line up under their amount headers.
            titile.add(
                    //data1
                    "Total"
                            + ","
                            //data2
                            + ","
                            //data3
                            + ","
                            //data4
                            + chartStr(BigDecimalUtil.FormatThousands(sub_total1))
                            + ","
                            //data5
                            + chartStr(BigDecimalUtil.FormatThousands(tax1))
                            + ","
                            //data6
                            + chartStr(BigDecimalUtil.FormatThousands(total1))
                            + ","
                            //data7
                            + chartStr(BigDecimalUtil.FormatThousands(amount_paid1))
                            + ","
                            //data8
                            + chartStr(BigDecimalUtil.FormatThousands(amount_balance1))
            );


            // The same Total row for the PDF, with empty strings filling the two unused cells.
            List<String> data2 = new ArrayList<>();
            data2.add("Total");
            data2.add("");
            data2.add("");
            data2.add(BigDecimalUtil.FormatThousands(sub_total1));
            data2.add(BigDecimalUtil.FormatThousands(tax1));
            data2.add(BigDecimalUtil.FormatThousands(total1));
            data2.add(BigDecimalUtil.FormatThousands(amount_paid1));
            data2.add(BigDecimalUtil.FormatThousands(amount_balance1));
            dataPdfList.add(data2);


            // The current screen title, as set by initTitle, is passed to both exporters.
            String title = tv_title.getText().toString();
            // Position 1 exports CSV, and any other position exports PDF. Both files are then
            // shared through CSVUtil.shareFile.
            if (position == 1) {
                String s = CSVUtil.exportCsv(mContext, title, titile);//生成csv
                CSVUtil.shareFile(mContext, s);
            } else {
                String smd = CreatePDFUtils1.createHardwarePDF(mContext, title, dataPdfList);//生成pdf
                CSVUtil.shareFile(mContext, smd);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
