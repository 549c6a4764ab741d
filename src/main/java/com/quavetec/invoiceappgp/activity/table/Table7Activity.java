/*
 * Lists the payments of one month, one row per sent invoice with a positive paid amount, showing
 * payment date, invoice date, invoice number, client and amount, and can export them as CSV or
 * PDF. charDateList turns the invoice list into Table1Bean rows. getColumnList binds those rows to
 * five columns and links the invoice-number and client cells to their detail screens, and
 * showTable styles the table. The screen title is built from the "value" extra that Table6Activity
 * sends along with the month's invoices.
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
import com.quavetec.invoiceappgp.bean.PaymentInfoBean;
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

public class Table7Activity extends BaseTableActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initTitle() {
        super.initTitle();
        // The "value" extra is the tapped month cell from the month report.
        // Table2Activity.getMonthText turns it into month text that is placed before the screen
        // name; without it, the inherited title is kept.
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle extras = getIntent().getExtras();
            String value = extras.getString("value");
            if (ValueUtils.isStrNotEmpty(value)) {
                String title7Name = getResources().getString(R.string.table_7_name);

                String month = Table2Activity.getMonthText(mContext, value);
                setMtitle(month + " " + title7Name);
            }
        }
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

    /**
     * Only the inherited handling runs, because the switch has no cases.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
        }
    }

    /**
     * Converts invoices into rows, keeping only sent invoices (isSend "1") whose paid amount is
     * above zero. The payment date comes from the date part of the last payment record. Invoice
     * fields are filled only when createTime is non-empty, and a row with an empty createTime is
     * still added with just its payment date. Rows are then ordered by TableCopmarator on
     * payment_date. For example, an invoice created "2023-03-01 09:00", last paid "2023-03-14
     * 10:05", with paid "49.5" gives invoice date "2023-03-01", payment date "2023-03-14" and a
     * total formatted from 49.5.
     */
    @Override
    List<Table1Bean> charDateList(List<InvoiceBean> listAll) {
        List<Table1Bean> list = new ArrayList<>();
        for (int i = 0; i < listAll.size(); i++) {
            InvoiceBean invoiceBean = listAll.get(i);

            if (invoiceBean != null && ValueUtils.isStrNotEmpty(invoiceBean.getPaid()) && "1".equals(invoiceBean.getIsSend())) {
                String paid = invoiceBean.getPaid();
                BigDecimal paidbig = new BigDecimal(paid);
                int i1 = paidbig.compareTo(BigDecimal.ZERO);
                if (i1 == 1) {
                    Table1Bean table1 = new Table1Bean(mContext);
                    if (ValueUtils.isStrNotEmpty(paid) && new BigDecimal(paid).compareTo(BigDecimal.ZERO) == 1) {
                        try {
                            // Each part sits in its own try, so a failing payment record does not
                            // stop the invoice fields from being filled; a row is added even when
                            // either part throws.
                            List<PaymentInfoBean> paymentRecordList = invoiceBean.getPaymentRecordList();
                            if (paymentRecordList != null && paymentRecordList.size() > 0) {
                                PaymentInfoBean paymentInfoBean = paymentRecordList.get(paymentRecordList.size() - 1);
                                table1.setPayment_date(paymentInfoBean.getCreateTime().split(" ")[0]);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            String createTime = invoiceBean.getCreateTime();
                            if (ValueUtils.isStrNotEmpty(createTime)) {
                                table1.setInvoice_date(createTime.split(" ")[0]);
                                table1.setInvoice_no(invoiceBean.getNo());
                                // Client name and client_id are set only together: the client must
                                // exist with a name and the invoice must have a client id.
                                // Otherwise both stay unset, and tapping the client cell does
                                // nothing.
                                if (invoiceBean.getClient() != null && ValueUtils.isStrNotEmpty(invoiceBean.getClient().getName()) && ValueUtils.isStrNotEmpty(invoiceBean.getClientId())) {
                                    table1.setClient(invoiceBean.getClient().getName());
                                    table1.setClient_id(invoiceBean.getClientId());

                                }
                                String paid1 = invoiceBean.getPaid();
                                if (ValueUtils.isStrNotEmpty(paid1)) {
                                    table1.setTotal(BigDecimalUtil.FormatThousands(new BigDecimal(paid1)));
                                } else {
                                    table1.setTotal("0.00");
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        list.add(table1);
                    }
                }
            }
        }

        Collections.sort(list, new TableCopmarator("payment_date"));
        return list;

    }

    /**
     * Opens the invoice editor for row n by sending a Gson-serialised InvoiceBean whose id is set
     * from the row's invoice number. Rows without a number are ignored.
     */
    private void clickJump1(List<Table1Bean> listAll, int n) {

        String invoice_no = listAll.get(n).getInvoice_no();
        if (ValueUtils.isStrNotEmpty(invoice_no)) {
            InvoiceBean invoice = new InvoiceBean();
            invoice.setId(invoice_no);
            String invoiceBean = new Gson().toJson(invoice);
            Bundle bundle = new Bundle();
            bundle.putString("invoiceBean", invoiceBean);
            JumpUtil.jump(mContext, EditInvoiceActivity.class, bundle);
        }

    }

    /**
     * Opens the client detail for row n with its client_id; rows without an id are ignored.
     */
    private void clickJump2(List<Table1Bean> listAll, int n) {

        String client_id = listAll.get(n).getClient_id();
        if (ValueUtils.isStrNotEmpty(client_id)) {
            Bundle bundle = new Bundle();
            bundle.putString("client_id", client_id);
            JumpUtil.jump(mContext, ClientDetaliActivity.class, bundle);
        }

    }

    /**
     * Builds five columns, each reading the Table1Bean field named by its second argument. The
     * payment date column is fixed, sortable with TableDataCopmarator and counted with
     * iCountFormat1. Taps on invoice number and client cells open the editor and the client
     * detail, using the cell position as the index into listAll. The amount header carries the
     * business currency text.
     */
    @Override
    List<Column> getColumnList(final List<Table1Bean> listAll) {
        List<Column> columns = new ArrayList<>();
        Column<String> note = new Column<>(getString(R.string.table_7_1), "payment_date1");
        columns.add(note);
        note.setAutoCount(true);
        note.setComparator(new TableDataCopmarator(false, "payment_date1", mContext));
        note.setReverseSort(false);
        note.setCountFormat(iCountFormat1);
        note.setFixed(true);


        Column<String> event = new Column<>(getString(R.string.table_7_2), "invoice_date1");
        columns.add(event);

        Column<String> vendor = new Column<>(getString(R.string.table_7_3), "invoice_no");
        columns.add(vendor);
        vendor.setOnColumnItemClickListener(new OnColumnItemClickListener() {
            @Override
            public void onClick(Column column, String value, Object o, int position) {
                clickJump1(listAll, position);
            }
        });

        Column<String> category = new Column<>(getString(R.string.table_7_4), "client");
        columns.add(category);
        category.setOnColumnItemClickListener(new OnColumnItemClickListener() {
            @Override
            public void onClick(Column column, String value, Object o, int position) {
                clickJump2(listAll, position);
            }
        });


        Column<String> post = new Column<>(getString(R.string.table_7_5) + SPUtils.getTableCurrentyByBusinesMsg(mContext), "total");
        columns.add(post);
        post.setCountFormat(iCountFormat2);

        return columns;
    }


    /**
     * Adds to the parent's table data a sort icon on the payment date header, header-tap sorting
     * on that column, striped rows with blue payment dates, and a 16sp black count row.
     */
    @Override
    TableData<Table1Bean> showTable(List<Table1Bean> listAll) {
        TableData<Table1Bean> tableLogo = super.showTable(listAll);
        TitleImageDrawFormat format1 = new TitleImageDrawFormat(size, size, 2, 10) {
            @Override
            protected Context getContext() {
                return mContext;
            }

            @Override
            protected int getResourceID(Column column) {
                // The arrow follows the payment date column's reverse-sort flag; returning 0 draws
                // no header image for any other column.
                if ("payment_date1".equals(column.getFieldName())) {
                    if (column.isReverseSort()) {
                        return R.drawable.sort_up;
                    } else {
                        return R.drawable.sort_down;
                    }
                } else {
                    return 0;
                }
            }

        };
        tableLogo.setTitleDrawFormat(format1);
        table.setOnColumnClickListener(new OnColumnClickListener() {
            @Override
            public void onClick(ColumnInfo columnInfo) {
                if ("payment_date1".equals(columnInfo.column.getFieldName())) {
                    // Each tap flips the sort direction of the payment date column.
                    table.setSortColumn(columnInfo.column, !columnInfo.column.isReverseSort());
                }
            }
        });
        BaseCellBackgroundFormat cellBackgroundFormat = new BaseCellBackgroundFormat<CellInfo>() {
            @Override
            public int getBackGroundColor(CellInfo cellInfo) {
                // Odd rows are shaded and even rows are white.
                if (cellInfo.row % 2 == 1) {
                    return ContextCompat.getColor(mContext, R.color.colorBlack12);
                } else {
                    return mContext.getResources().getColor(R.color.colorWhite);
                }
            }

            @Override
            public int getTextColor(CellInfo cellInfo) {
                if ("payment_date1".equals(cellInfo.column.getFieldName())) {
                    return ContextCompat.getColor(mContext, R.color.colorblue);
                } else {
                    return mContext.getResources().getColor(R.color.colorBlack);
                }
            }
        };
        table.getConfig().setContentCellBackgroundFormat(cellBackgroundFormat);
        FontStyle fontData = new FontStyle();
        fontData.setTextSpSize(mContext, 16);
        fontData.setTextColor(getResources().getColor(R.color.colorBlack));
        table.getConfig().setCountStyle(fontData);
        return tableLogo;
    }


    /**
     * Builds the export as a CSV header line and a PDF header row, then one line and one row per
     * table row, then a Total row. The Total row leaves the three middle cells blank and sums the
     * amounts. Index 1 writes a CSV, any other index writes a PDF, and the file path is shared.
     * With amounts 49.50 and 150.50, the Total cell holds the formatted 200.00. Errors are only
     * logged.
     */
    @Override
    void setOnTobRightClick(int index) {
        try {
            dataList.clear();
            dataPdfList.clear();
            List<String> torrow = new ArrayList<>();
            String top = getString(R.string.table_7_1) + "," +
                    getString(R.string.table_7_2) + "," +
                    getString(R.string.table_7_3) + "," +
                    getString(R.string.table_7_4) + "," +
                    (getString(R.string.table_7_5) + SPUtils.getTableCurrentyByBusinesMsg(mContext));
            torrow.add(top);

            List<String> topPdf = new ArrayList<>();
            topPdf.add(getString(R.string.table_7_1));
            topPdf.add(getString(R.string.table_7_2));
            topPdf.add(getString(R.string.table_7_3));
            topPdf.add(getString(R.string.table_7_4));
            topPdf.add((getString(R.string.table_7_5) + SPUtils.getTableCurrentyByBusinesMsg(mContext)));
            dataPdfList.add(topPdf);

            BigDecimal bigDecimal = new BigDecimal("0");
            for (int i = 0; i < listAll.size(); i++) {
                Table1Bean listBean = listAll.get(i);
                String payment_date1 = listBean.getPayment_date1();
                String invoice_date1 = listBean.getInvoice_date1();
                String invoice_no = listBean.getInvoice_no();
                String client = listBean.getClient();
                String total1 = listBean.getTotal();
                // Each amount is added to the running total as its row is written, so the Total
                // row covers every listed row.
                bigDecimal = BigDecimalUtil.add(bigDecimal.toString(), total1);

                String split = chartStr(payment_date1) + "," +
                        chartStr(invoice_date1) + "," +
                        chartStr(invoice_no) + "," +
                        chartStr(client) + "," +
                        chartStr(BigDecimalUtil.FormatThousands(total1));
                torrow.add(split);


                List<String> split1 = new ArrayList<>();
                split1.add(payment_date1);
                split1.add(invoice_date1);
                split1.add(invoice_no);
                split1.add(client);
                split1.add(BigDecimalUtil.FormatThousands(total1));
                dataPdfList.add(split1);
            }
            String torrowStr = "Total" + "," +
                    "" + "," +
                    "" + "," +
                    "" + "," +
                    chartStr(BigDecimalUtil.FormatThousands(bigDecimal));
            torrow.add(torrowStr);

            List<String> split1 = new ArrayList<>();
            split1.add("Total");
            split1.add("");
            split1.add("");
            split1.add("");
            split1.add(BigDecimalUtil.FormatThousands(bigDecimal));
            dataPdfList.add(split1);

            // The file name is the title alone, which holds the month text when initTitle found a
            // "value" extra.
            String content = tv_title.getText().toString();
            if (index == 1) {

                String path = CSVUtil.exportCsv(mContext, content, torrow);
                CSVUtil.shareFile(mContext, path);
            } else {
                String path = CreatePDFUtils1.createHardwarePDF(mContext, content, dataPdfList);
                CSVUtil.shareFile(mContext, path);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
