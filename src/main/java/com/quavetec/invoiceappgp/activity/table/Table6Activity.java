/*
 * Builds a yearly report of received payments: invoices are grouped by the year and month of their
 * last payment record. Each month of the chosen year becomes a row holding the paid total and the
 * count of paying invoices, and the rows can be exported as CSV or PDF. getYearMap fills the
 * shared invoiceMapYeay and listaYearStr, and getAllList then reads them for the year held in
 * years. getColumnList and showTable bind and style those rows, and clickJump sends one month's
 * invoices as JSON to Table7Activity. Grouping must run before getAllList or clickJump, because
 * both only read the map.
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Table6Activity extends Table3Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initTitle() {
        super.initTitle();
        // Replaces the inherited title and sends taps on the right-hand title text to the onClick
        // handler this class inherits.
        setMtitle(R.string.table_6_name);
        tv_right_text.setOnClickListener(this);
    }

    /**
     * Groups invoices into year, then month, then list, using the date part of the last payment
     * record's createTime. An invoice therefore counts in the month it was last paid. For example,
     * a last payment at "2023-03-14 10:05" gives the keys "2023" and "2023-03". Invoices with no
     * payment records get an empty date and are left out. A date without a "-" throws inside the
     * inner try and is only logged.
     */
    @Override
    void getYearMap(List<InvoiceBean> listAll) {
        // The year list is reset on every call, but the map is reset only when a list is given, so
        // a null list leaves the previous map in place.
        listaYearStr.clear();
        if (listAll != null) {
            invoiceMapYeay.clear();
            for (int i = 0; i < listAll.size(); i++) {
                InvoiceBean invoiceBean = listAll.get(i);
                String createTime = "";
                try {
                    List<PaymentInfoBean> paymentRecordList = invoiceBean.getPaymentRecordList();
                    if (paymentRecordList != null && paymentRecordList.size() > 0) {
                        // Only the last record in the list is used, and only the text before the
                        // first space is kept.
                        PaymentInfoBean paymentInfoBean = paymentRecordList.get(paymentRecordList.size() - 1);
                        createTime = paymentInfoBean.getCreateTime().split(" ")[0];
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // When the isSend flag is set, only invoices marked "1" as sent are grouped.
                if (isSend) {
                    if (!"1".equals(invoiceBean.getIsSend()))
                        continue;
                }
                if (ValueUtils.isStrNotEmpty(createTime)) {
                    try {
                        String[] split = createTime.split("-");
                        String years = split[0];
                        String mouths = split[0] + "-" + split[1];
                        // A known year reuses its month map and appends to the month's list,
                        // creating that list on the month's first invoice.
                        if (invoiceMapYeay.get(years) != null) {
                            Map<String, List<InvoiceBean>> invoiceMapmouth = invoiceMapYeay.get(years);
                            List<InvoiceBean> invoiceBeans = invoiceMapmouth.get(mouths);
                            if (invoiceBeans == null) {
                                invoiceBeans = new ArrayList<>();
                            }
                            invoiceBeans.add(invoiceBean);
                            invoiceMapmouth.put(mouths, invoiceBeans);
                            invoiceMapYeay.put(years, invoiceMapmouth);
                        } else {
                            Map<String, List<InvoiceBean>> invoiceMapmouth = new HashMap<>();
                            List<InvoiceBean> invoiceBeans = new ArrayList<>();
                            invoiceBeans.add(invoiceBean);
                            invoiceMapmouth.put(mouths, invoiceBeans);
                            invoiceMapYeay.put(years, invoiceMapmouth);
                            // A year is added to listaYearStr only when its map is first created,
                            // so each year appears once, in the order it is first met.
                            listaYearStr.add(years);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        }
    }

    /**
     * Produces one row per month of the selected year, from "years-12" down to "years-01". Each
     * row holds the sum of positive paid amounts and the number of such invoices, and months
     * without invoices still get a zero row. If the year has no entry in the map, the list stays
     * empty. For example, two sent invoices in "2023-03" paid "150.50" and "49.50" give sum 2 and
     * a total formatted from 200.00.
     */
    @Override
    List<Table1Bean> getAllList() {
        List<Table1Bean> listAll = new ArrayList<>();
        if (invoiceMapYeay != null && invoiceMapYeay.get(years + "") != null) {
            Map<String, List<InvoiceBean>> invoiceMapmouth = invoiceMapYeay.get(years + "");
            for (int i = 12; i > 0; i--) {
                String month = years + "-" + i;
                // Months below 10 are zero-padded, so a key such as "2023-03" matches the keys
                // built from the payment dates.
                if (i < 10) {
                    month = years + "-0" + i;
                }
                BigDecimal fianl = new BigDecimal("0");
                int aintHour = 0;
                List<InvoiceBean> invoiceBeans = invoiceMapmouth.get(month);
                if (invoiceBeans != null && invoiceBeans.size() > 0) {
                    for (int n = 0; n < invoiceBeans.size(); n++) {
                        InvoiceBean invoiceBean = invoiceBeans.get(n);
                        // Only sent invoices with a non-empty paid value are read, and only
                        // amounts above zero add to the total and the count; a paid value of "0"
                        // is skipped.
                        if (invoiceBean != null && ValueUtils.isStrNotEmpty(invoiceBean.getPaid()) && "1".equals(invoiceBean.getIsSend())) {
                            String paid = invoiceBean.getPaid();
                            BigDecimal paidbig = new BigDecimal(paid);
                            int i1 = paidbig.compareTo(BigDecimal.ZERO);
                            if (i1 == 1) {
                                if (ValueUtils.isStrNotEmpty(paid)) {
                                    fianl = BigDecimalUtil.add(fianl.toString(), paid);
                                }
                                if ("1".equals(invoiceBean.getIsSend())) {
                                    aintHour++;
                                }
                            }
                        }
                    }
                }
                Table1Bean table1 = new Table1Bean(mContext);
                table1.setMonth(month);
                table1.setSum(aintHour);
                table1.setTotal(BigDecimalUtil.FormatThousands(fianl));
                listAll.add(table1);
            }

        }
        // The final row order comes from TableCopmarator on the month field, not from the
        // December-first loop above.
        Collections.sort(listAll, new TableCopmarator("month"));

        return listAll;

    }

    /**
     * Opens the month detail for row n. The year part of the row's month selects the month map,
     * and that month's invoices, or an empty list if there are none, are serialised with Gson into
     * "invoice_list". The clicked cell text is passed as "value" so Table7Activity can build its
     * title. Any exception is swallowed, and the tap then does nothing.
     */
    @Override
    void clickJump(List<Table1Bean> listAll, int n, String clickStr) {
        try {
            String month1 = listAll.get(n).getMonth();
            if (ValueUtils.isStrNotEmpty(month1) && month1.contains("-")) {
                String[] split = month1.split("-");
                Map<String, List<InvoiceBean>> invoiceMapmouth = invoiceMapYeay.get(split[0] + "");
                if (invoiceMapmouth != null && ValueUtils.isStrNotEmpty(month1)) {
                    List<InvoiceBean> invoiceBeans = invoiceMapmouth.get(month1);
                    if (invoiceBeans == null) {
                        invoiceBeans = new ArrayList<>();
                    }
                    String invoice_list = new Gson().toJson(invoiceBeans);
                    Bundle mBundle = new Bundle();
                    mBundle.putString("invoice_list", invoice_list);
                    mBundle.putString("value", clickStr);
                    JumpUtil.jump(mContext, Table7Activity.class, mBundle);
                }
            }
        } catch (Exception e) {

        }

    }

    /**
     * Builds three columns, each reading the Table1Bean field named by its second constructor
     * argument: month1, total and sum. The month column stays fixed while scrolling sideways,
     * sorts with TableDataCopmarator, and opens the month detail for the tapped row. The total
     * header carries the business currency text from SPUtils.
     */
    @Override
    List<Column> getColumnList(final List<Table1Bean> listAll) {
        List<Column> columns = new ArrayList<>();
        Column<String> client = new Column<>(getString(R.string.table_6_1), "month1");
        columns.add(client);
        client.setAutoCount(true);
        client.setReverseSort(false);
        client.setComparator(new TableDataCopmarator(false, "month1", mContext));
        client.setCountFormat(iCountFormat1);
        client.setOnColumnItemClickListener(new OnColumnItemClickListener() {
            @Override
            public void onClick(Column column, String value, Object o, int position) {
                // position is used directly as an index into listAll, the list these columns were
                // built for.
                clickJump(listAll, position, value);
            }
        });
        client.setFixed(true);

        Column<String> numberOfEstimates = new Column<>(getString(R.string.table_6_2) + SPUtils.getTableCurrentyByBusinesMsg(mContext), "total");
        numberOfEstimates.setAutoCount(true);
        columns.add(numberOfEstimates);
        numberOfEstimates.setCountFormat(iCountFormat2);


        Column<String> jobCost = new Column<>(getString(R.string.table_6_3), "sum");
        columns.add(jobCost);
        jobCost.setCountFormat(iCountFormat7);

        return columns;
    }


    /**
     * Takes the table data built by the parent and adds the month header's sort icon, header-tap
     * sorting, row colours and the font of the count row.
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
                // Only the month header gets an icon: sort_up when the column is reverse-sorted,
                // sort_down otherwise. Returning 0 draws no image for other headers.
                if ("month1".equals(column.getFieldName())) {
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
                if ("month1".equals(columnInfo.column.getFieldName())) {
                    // Each tap on the month header flips its sort direction.
                    table.setSortColumn(columnInfo.column, !columnInfo.column.isReverseSort());
                }
            }
        });
        BaseCellBackgroundFormat cellBackgroundFormat = new BaseCellBackgroundFormat<CellInfo>() {
            @Override
            public int getBackGroundColor(CellInfo cellInfo) {
                // Odd rows are shaded and even rows are white, which gives alternating stripes.
                if (cellInfo.row % 2 == 1) {
                    return ContextCompat.getColor(mContext, R.color.colorBlack12);
                } else {
                    return mContext.getResources().getColor(R.color.colorWhite);
                }
            }

            @Override
            public int getTextColor(CellInfo cellInfo) {
                // Month cells, the ones that open the detail screen, are drawn in blue; all other
                // text is black.
                if ("month1".equals(cellInfo.column.getFieldName())) {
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
     * Exports the current rows plus a Total row. torrow collects comma-joined CSV lines with the
     * header first, and dataPdfList collects the same cells as lists for the PDF. Index 1 writes a
     * CSV, any other index writes a PDF, and the resulting path is shared. For example, rows with
     * totals 200.00 and 50.00 and counts 2 and 1 end with "Total", the formatted 250.00 and 3.
     * Failures are only logged.
     */
    @Override
    void setOnTobRightClick(int index) {
        try {
            dataList.clear();
            dataPdfList.clear();
            List<String> torrow = new ArrayList<>();
            String top = getString(R.string.table_6_1) + "," +
                    (getString(R.string.table_6_2) + SPUtils.getTableCurrentyByBusinesMsg(mContext)) + "," +
                    (getString(R.string.table_6_3));
            torrow.add(top);


            List<String> topPdf = new ArrayList<>();
            topPdf.add(getString(R.string.table_6_1));
            topPdf.add((getString(R.string.table_6_2) + SPUtils.getTableCurrentyByBusinesMsg(mContext)));
            topPdf.add((getString(R.string.table_6_3)));
            dataPdfList.add(topPdf);

            BigDecimal bigDecimal = new BigDecimal("0");
            int hour = 0;
            for (int i = 0; i < listAll.size(); i++) {
                Table1Bean listBean = listAll.get(i);
                String month1 = listBean.getMonth1();
                String total1 = listBean.getTotal();
                int sum = listBean.getSum();
                // Running sums for the Total row: money is added through BigDecimalUtil, and
                // counts as a plain int.
                bigDecimal = BigDecimalUtil.add(bigDecimal.toString(), total1);
                hour += sum;
                String split = chartStr(month1) + "," +
                        chartStr(BigDecimalUtil.FormatThousands(total1)) + "," +
                        sum;
                torrow.add(split);

                List<String> split1 = new ArrayList<>();
                split1.add(month1);
                split1.add(BigDecimalUtil.FormatThousands(total1));
                split1.add(sum + "");
                dataPdfList.add(split1);
            }
            String torrowStr = "Total" + "," +
                    chartStr(BigDecimalUtil.FormatThousands(bigDecimal)) + "," +
                    hour;
            torrow.add(torrowStr);

            List<String> split1 = new ArrayList<>();
            split1.add("Total");
            split1.add(BigDecimalUtil.FormatThousands(bigDecimal));
            split1.add(hour + "");
            dataPdfList.add(split1);


            // The file name is the title plus the filter text with its label removed, joined by an
            // underscore.
            String fliter = tv_fliter.getText().toString().trim().replace(getString(R.string.table_fliter_2), "").trim();
            String content = tv_title.getText().toString() + "_" + fliter;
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
