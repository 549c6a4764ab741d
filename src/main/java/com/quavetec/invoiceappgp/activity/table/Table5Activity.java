/*
 * Builds a per-item sales report for one selected year from invoices, shows it in a sortable grid
 * and exports it as CSV or PDF. getYearMap buckets invoices by year and then by year-month key
 * into the inherited invoiceMapYeay map, and records each year it finds in listaYearStr.
 * getAllList reads the bucket for the inherited years field, folds every qualifying line item into
 * one Table1Bean per item id, and sorts the result. getColumnList binds seven columns to
 * Table1Bean fields, and showTable adds the sort icon, click-to-sort and colouring for the total
 * column on top of the parent's table. setOnTobRightClick walks the inherited listAll rows to
 * write the export, ending with a grand-total row.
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
import com.quavetec.invoiceappgp.R;
import com.quavetec.invoiceappgp.bean.InvoiceBean;
import com.quavetec.invoiceappgp.bean.ItemBean;
import com.quavetec.invoiceappgp.bean.Table1Bean;
import com.quavetec.invoiceappgp.bean.TaxBean;
import com.quavetec.invoiceappgp.util.BigDecimalUtil;
import com.quavetec.invoiceappgp.util.CSVUtil;
import com.quavetec.invoiceappgp.util.CreatePDFUtils1;
import com.quavetec.invoiceappgp.util.SPUtils;
import com.quavetec.invoiceappgp.util.TableCopmarator;
import com.quavetec.invoiceappgp.util.TableTotalCopmarator;
import com.quavetec.invoiceappgp.util.ValueUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Reuses Table3Activity's screen, state and count formats, and overrides only how rows are
 * grouped, computed, laid out and exported.
 */
public class Table5Activity extends Table3Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initTitle() {
        super.initTitle();
        setMtitle(R.string.table_5_name);
        // The right-hand title text uses this activity as its click listener; onClick is not
        // overridden here, so the inherited one handles the tap.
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
    void getYearMap(List<InvoiceBean> lists) {
        listaYearStr.clear();
        // With null input the year list ends up empty, while invoiceMapYeay keeps its previous
        // contents.
        if (lists != null) {
            invoiceMapYeay.clear();
            for (int i = 0; i < lists.size(); i++) {
                InvoiceBean bean = lists.get(i);
                String create_time = bean.getCreateTime();
                if (ValueUtils.isStrNotEmpty(create_time)) {
                    try {
                        // createTime is split on '-': the first part is the year key and the first
                        // two parts form the month key, so a value shaped Y-MM-DD goes to year Y
                        // and month Y-MM. A value with no '-' makes date[1] throw, and the catch
                        // below skips that invoice.
                        String date[] = create_time.split("-");
                        String yearStr = date[0];
                        String monthStr = date[0] + "-" + date[1];

                        // Year already present: the invoice is appended to that month's list,
                        // which is created on first use; the puts store the same map objects back.
                        if (invoiceMapYeay.get(yearStr) != null) {
                            Map<String, List<InvoiceBean>> monthMap = invoiceMapYeay.get(yearStr);
                            List<InvoiceBean> listMonth = monthMap.get(monthStr);
                            if (listMonth == null) {
                                listMonth = new ArrayList<>();
                            }
                            listMonth.add(bean);
                            monthMap.put(monthStr, listMonth);
                            invoiceMapYeay.put(yearStr, monthMap);
                        } else {
                            // New year: a year is added to listaYearStr only here, so the list
                            // holds each distinct year once, in order of first appearance.
                            Map<String, List<InvoiceBean>> monthMap = new HashMap<>();
                            List<InvoiceBean> listMonth = new ArrayList<>();
                            listMonth.add(bean);
                            monthMap.put(monthStr, listMonth);
                            invoiceMapYeay.put(yearStr, monthMap);
                            listaYearStr.add(yearStr);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    List<Table1Bean> getAllList() {
        // Aggregates the chosen year's line items by item id; returns an empty list when that year
        // has no bucket.
        List<Table1Bean> listip = new ArrayList<>();
        Map<String, Table1Bean> map1 = new HashMap<>();
        if (invoiceMapYeay != null) {
            if (invoiceMapYeay.get("" + years) != null) {
                Map<String, List<InvoiceBean>> monthMap = invoiceMapYeay.get("" + years);
                // Month keys are rebuilt as years-MM with zero padding, e.g. month 3 gives years +
                // "-03", so they match only stored keys whose month part has two digits. Walking
                // from December down to January means a bean's month is the latest month in which
                // its item appears.
                for (int i = 12; i > 0; i--) {
                    String monthStr = "";
                    if (i < 10) {
                        monthStr = years + "-0" + i;
                    } else {
                        monthStr = years + "-" + i;
                    }
                    List<InvoiceBean> listMonth = monthMap.get(monthStr);
                    if (listMonth != null && listMonth.size() > 0) {
                        for (int i1 = 0; i1 < listMonth.size(); i1++) {
                            try {
                                InvoiceBean invoiceBean = listMonth.get(i1);
                                List<ItemBean> orderItems = invoiceBean.getOrderItems();
                                if (orderItems != null && orderItems.size() > 0) {
                                    for (int i2 = 0; i2 < orderItems.size(); i2++) {
                                        ItemBean itemsBean = orderItems.get(i2);
                                        String item_id = itemsBean.getItemId();
                                        String name1 = itemsBean.getName();
                                        String total_price = itemsBean.getTotalPrice();
                                        TaxBean taxInfo = invoiceBean.getTaxInfo();
                                        String discount = itemsBean.getDiscount();
                                        String discountType = itemsBean.getDiscountType();
                                        String itemType = itemsBean.getType();
                                        int quantity = itemsBean.getNumber();
                                        // Lines with an empty id or name are left out of the
                                        // report entirely.
                                        if (ValueUtils.isStrNotEmpty(item_id) && ValueUtils.isStrNotEmpty(name1)) {
                                            Table1Bean bean = map1.get(item_id);
                                            if (bean == null) {
                                                bean = new Table1Bean(mContext);
                                                bean.setMonth(monthStr);
                                                bean.setItem_id(item_id);
                                                // Items of type "3" are labelled with their
                                                // description instead of their name; the label and
                                                // month come from the first line seen for that id.
                                                if ("3".equals(itemType)) {
                                                    bean.setItem(itemsBean.getDescStr());
                                                } else {
                                                    bean.setItem(name1);
                                                }
                                                map1.put(item_id, bean);
                                            }

                                            try {
                                                // Line amount is unit price × quantity, e.g. 50 × 2
                                                // = 100. After the item discount below, this value
                                                // is what sub_total accumulates, before any
                                                // invoice-wide discount.
                                                BigDecimal total_price_ncalc = BigDecimalUtil.multiply(total_price, "" + quantity);
                                                //打折
                                                if ("2".equals(discountType) && ValueUtils.isStrNotEmpty(discount) && !discount.equals("0") && !discount.equals("0.0") && !discount.equals("0.00")) {
                                                    // Discount type "2" is a percentage: "10%" gives
                                                    // rate 0.10, so the deduction on 100 is 10, leaving
                                                    // 90. A zero written as 0, 0.0 or 0.00 skips both
                                                    // discount branches.
                                                    BigDecimal rateBD = BigDecimalUtil.multiply(discount.replace("%", ""), "0.01");
                                                    BigDecimal deductionsBD = BigDecimalUtil.multiply(total_price_ncalc.toString(), rateBD.toString());
                                                    total_price_ncalc = BigDecimalUtil.subtract(total_price_ncalc.toString(), deductionsBD.toString());
                                                } else if ("1".equals(discountType) && ValueUtils.isStrNotEmpty(discount) && !discount.equals("0") && !discount.equals("0.0") && !discount.equals("0.00")) {
                                                    // Type "1" subtracts a fixed amount; the discount
                                                    // text goes through FormatThousands first, and if
                                                    // parsing fails the raw text is used.
                                                    String discountStr = discount.replace("%", "");
                                                    try {
                                                        discountStr = BigDecimalUtil.FormatThousands(new BigDecimal(discountStr));
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    total_price_ncalc = BigDecimalUtil.subtract(total_price_ncalc.toString(), discountStr);
                                                }

                                                //扣除总单折扣
                                                String totalDiscount = invoiceBean.getTotalDiscount();
                                                // The invoice-wide discount is then spread onto this
                                                // line, but only when both its type and its amount
                                                // are present.
                                                String discountType1 = invoiceBean.getDiscountType();
                                                BigDecimal discounted_price_ncalc;
                                                if (ValueUtils.isStrNotEmpty(discountType1) && ValueUtils.isStrNotEmpty(totalDiscount)) {
                                                    if (totalDiscount.contains("%")) {
                                                        totalDiscount = totalDiscount.replace("%", "");
                                                    }
                                                    // Type "2" keeps (100 − discount)% of the line, e.g.
                                                    // 90 with 10 gives 90 × 0.90 = 81.
                                                    if ("2".equals(discountType1)) {
                                                        String rateBD = BigDecimalUtil.subtract("100", totalDiscount).toString();
                                                        rateBD = BigDecimalUtil.multiply("0.01", rateBD).toString();
                                                        discounted_price_ncalc = BigDecimalUtil.multiply(total_price_ncalc.toString(), rateBD);
                                                    } else {
                                                        BigDecimal deductionsBD1 = BigDecimalUtil.multiply(totalDiscount, BigDecimalUtil.divide(total_price_ncalc.toString(), invoiceBean.getSubtotal()).toString());
                                                        discounted_price_ncalc = BigDecimalUtil.subtract(total_price_ncalc.toString(), deductionsBD1.toString());
                                                    }
                                                } else {
                                                    discounted_price_ncalc = total_price_ncalc;
                                                }

                                                BigDecimal totalPrice_ncalc;
                                                BigDecimal taxBD = new BigDecimal("0");
                                                // Tax applies only when the invoice has a rate and
                                                // the item's tax flag is "1"; otherwise tax stays 0
                                                // and total equals the line amount after the item
                                                // discount.
                                                if (taxInfo != null && ValueUtils.isStrNotEmpty(taxInfo.getRate()) && "1".equals(itemsBean.getIsTax())) {
                                                    String rate = taxInfo.getRate();
                                                    if (rate.contains("%")) {
                                                        rate = rate.replace("%", "");
                                                    }
                                                    // Calculation type "1" treats the discounted amount
                                                    // as tax-inclusive and extracts the tax: rate 10
                                                    // gives divisor 1.10, 81 / 1.10 ≈ 73.64, so tax ≈
                                                    // 7.36. Total keeps the line amount before the
                                                    // invoice discount (90).
                                                    if ("1".equals(taxInfo.getTaxCalculationsType())) {
                                                        //不含税的价格计算税额(含)
                                                        String rateBD = BigDecimalUtil.add("100", rate).toString();
                                                        rateBD = BigDecimalUtil.multiply("0.01", rateBD).toString();
                                                        BigDecimal exclusiveBD = BigDecimalUtil.divide(discounted_price_ncalc.toString(), rateBD);
                                                        taxBD = BigDecimalUtil.subtract(discounted_price_ncalc.toString(), exclusiveBD.toString());
                                                        totalPrice_ncalc = total_price_ncalc;
                                                    } else {
                                                        //含税价格计算出的税额（不含）
                                                        String rateBD = BigDecimalUtil.multiply("0.01", rate).toString();
                                                        // Otherwise tax is added on top of the discounted
                                                        // amount (10% of 81 = 8.1). Total is the line amount
                                                        // before the invoice discount grossed up by the
                                                        // rate, 90 × 1.10 = 99.
                                                        taxBD = BigDecimalUtil.multiply(discounted_price_ncalc.toString(), rateBD);
                                                        totalPrice_ncalc = BigDecimalUtil.add(total_price_ncalc.toString(), BigDecimalUtil.multiply(total_price_ncalc.toString(), rateBD).toString());
                                                    }
                                                } else {
                                                    totalPrice_ncalc = total_price_ncalc;
                                                }
                                                // Quantity and amounts accumulate onto the bean.
                                                // Amounts are stored as FormatThousands strings and
                                                // read back as add inputs for the item's next line.
                                                bean.setQuantity(bean.getQuantity() + quantity);
                                                bean.setTax(BigDecimalUtil.FormatThousands(BigDecimalUtil.add(bean.getTax(), taxBD.toString())));
                                                bean.setSub_total(BigDecimalUtil.FormatThousands(BigDecimalUtil.add(bean.getSub_total(), total_price_ncalc.toString())));
                                                bean.setTotal(BigDecimalUtil.FormatThousands(BigDecimalUtil.add(bean.getTotal(), totalPrice_ncalc.toString())));
                                                // sum counts the distinct invoices per item. An
                                                // item's lines from one invoice are processed back
                                                // to back, so comparing against the last counted
                                                // invoice id adds 1 only when the invoice changes.
                                                if (!invoiceBean.getId().equals(bean.getInvoice_no())) {
                                                    bean.setSum(bean.getSum() + 1);
                                                }
                                                bean.setInvoice_no(invoiceBean.getId());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }

        // After aggregation each bean gets price_avg = total / quantity, e.g. 99 / 2 = 49.5. If
        // that division throws, the bean is still listed, without an average set here.
        Iterator iter = map1.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            Table1Bean billBean = (Table1Bean) entry.getValue();
            try {
                BigDecimal price_avg = BigDecimalUtil.divide(billBean.getTotal(), billBean.getQuantity() + "");
                billBean.setPrice_avg(BigDecimalUtil.FormatThousands(price_avg));
            } catch (Exception e) {
                e.printStackTrace();
            }
            listip.add(billBean);
        }

        // Rows are sorted with the comparator keyed on "total" before the list is returned.
        Collections.sort(listip, new TableCopmarator("total"));

        return listip;
    }

    @Override
    List<com.bin.david.form.data.column.Column> getColumnList(List<Table1Bean> data) {
        // The second Column argument names the Table1Bean field each column shows. This order is
        // the display order and matches the export headers in setOnTobRightClick.
        List columnList = new ArrayList();

        com.bin.david.form.data.column.Column<String> column1 = new com.bin.david.form.data.column.Column<String>(getString(R.string.table_5_1), "item");
        columnList.add(column1);
        column1.setCountFormat(iCountFormat1);
        // The item column is set fixed, unlike the other six.
        column1.setFixed(true);

        com.bin.david.form.data.column.Column<String> column2 = new com.bin.david.form.data.column.Column<String>(getString(R.string.table_5_2), "quantity");
        columnList.add(column2);
        column2.setCountFormat(iCountFormat7);

        // Money columns append the currency text from SPUtils to their header, and the export
        // repeats the same suffix.
        com.bin.david.form.data.column.Column<String> column3 = new com.bin.david.form.data.column.Column<String>(getString(R.string.table_5_3) + SPUtils.getTableCurrentyByBusinesMsg(mContext), "price_avg");
        columnList.add(column3);
        column3.setCountFormat(iCountFormat2);

        com.bin.david.form.data.column.Column<String> column4 = new com.bin.david.form.data.column.Column<String>(getString(R.string.table_5_4) + SPUtils.getTableCurrentyByBusinesMsg(mContext), "sub_total");
        columnList.add(column4);
        column4.setCountFormat(iCountFormat3);

        com.bin.david.form.data.column.Column<String> column5 = new com.bin.david.form.data.column.Column<String>(getString(R.string.table_5_5) + SPUtils.getTableCurrentyByBusinesMsg(mContext), "tax");
        columnList.add(column5);
        column5.setCountFormat(iCountFormat4);

        com.bin.david.form.data.column.Column<String> column6 = new com.bin.david.form.data.column.Column<String>(getString(R.string.table_5_6) + SPUtils.getTableCurrentyByBusinesMsg(mContext), "total");
        columnList.add(column6);
        // Only the total column is auto-counted, starts reverse-sorted and compares with
        // TableTotalCopmarator. showTable relies on that reverse-sort flag for its icon and its
        // click toggle.
        column6.setAutoCount(true);
        column6.setReverseSort(true);
        column6.setCountFormat(iCountFormat5);
        column6.setComparator(new TableTotalCopmarator(false));
        com.bin.david.form.data.column.Column<String> column7 = new com.bin.david.form.data.column.Column<String>(getString(R.string.table_5_7), "sum");
        columnList.add(column7);
        column7.setCountFormat(iCountFormat8);

        return columnList;
    }

    @Override
    TableData<Table1Bean> showTable(List<Table1Bean> data) {
        // Starts from the parent's table data, then replaces title drawing, column clicks, cell
        // colours and the count-row font.
        final TableData<Table1Bean> tableData = super.showTable(data);
        // Header icons are drawn at size × size. Only the total column gets one, chosen from its
        // current reverse-sort flag; every other column returns 0.
        tableData.setTitleDrawFormat(new com.bin.david.form.data.format.title.TitleImageDrawFormat(size, size, 2, 10) {
            @Override
            protected Context getContext() {
                return mContext;
            }

            @Override
            protected int getResourceID(com.bin.david.form.data.column.Column column) {
                if ("total".equals(column.getFieldName())) {
                    if (column.isReverseSort()) {
                        return R.drawable.sort_up;
                    } else {
                        return R.drawable.sort_down;
                    }
                } else {
                    return 0;
                }
            }
        });
        table.setOnColumnClickListener(new OnColumnClickListener() {
            @Override
            public void onClick(ColumnInfo columnInfo) {
                // Clicking the total header re-sorts by total with the direction flipped; clicks
                // on other headers change nothing.
                if ("total".equals(columnInfo.column.getFieldName())) {
                    table.setSortColumn(columnInfo.column, !columnInfo.column.isReverseSort());
                }
            }
        });

        BaseCellBackgroundFormat<CellInfo> cellBackgroundFormat = new BaseCellBackgroundFormat<CellInfo>() {
            @Override
            public int getBackGroundColor(CellInfo cellInfo) {
                // Odd rows get a light shading and even rows are white, which gives striped rows;
                // text in the total column is drawn blue and all other text black.
                if (cellInfo.row % 2 == 1) {
                    return ContextCompat.getColor(mContext, R.color.colorBlack12);
                } else {
                    return mContext.getResources().getColor(R.color.colorWhite);
                }
            }

            @Override
            public int getTextColor(CellInfo cellInfo) {
                if ("total".equals(cellInfo.column.getFieldName())) {
                    return ContextCompat.getColor(mContext, R.color.colorblue);
                } else {
                    return mContext.getResources().getColor(R.color.colorBlack);
                }
            }
        };
        //设置背景格式
        table.getConfig().setContentCellBackgroundFormat(cellBackgroundFormat);

        FontStyle mCountStyle = new FontStyle();
        // The count row's text is set to 16sp black.
        mCountStyle.setTextSpSize(mContext, 16);
        mCountStyle.setTextColor(getResources().getColor(R.color.colorBlack));
        table.getConfig().setCountStyle(mCountStyle);

        return tableData;
    }


    @Override
    void setOnTobRightClick(int postion) {
        // Rebuilds the export from listAll on each call. Position 1 writes a CSV and any other
        // value writes a PDF, then the file is shared; any exception ends the export after its
        // stack trace is printed.
        try {
            // The shared buffers are cleared first, so repeated exports do not carry over rows
            // from earlier ones.
            dataList.clear();
            dataPdfList.clear();
            List<String> csvList = new ArrayList<>();
            // The header row uses the same labels and currency suffixes as getColumnList. The CSV
            // gets it as one comma-joined line and the PDF as a list of cells.
            csvList.add(getString(R.string.table_5_1) + "," + getString(R.string.table_5_2) + "," + getString(R.string.table_5_3) + SPUtils.getTableCurrentyByBusinesMsg(mContext) + "," + getString(R.string.table_5_4) + SPUtils.getTableCurrentyByBusinesMsg(mContext) + "," + getString(R.string.table_5_5) + SPUtils.getTableCurrentyByBusinesMsg(mContext) + "," + getString(R.string.table_5_6) + SPUtils.getTableCurrentyByBusinesMsg(mContext) + "," + getString(R.string.table_5_7));
            List<String> listT = new ArrayList<>();
            listT.add(getString(R.string.table_5_1));
            listT.add(getString(R.string.table_5_2));
            listT.add(getString(R.string.table_5_3) + SPUtils.getTableCurrentyByBusinesMsg(mContext));
            listT.add(getString(R.string.table_5_4) + SPUtils.getTableCurrentyByBusinesMsg(mContext));
            listT.add(getString(R.string.table_5_5) + SPUtils.getTableCurrentyByBusinesMsg(mContext));
            listT.add(getString(R.string.table_5_6) + SPUtils.getTableCurrentyByBusinesMsg(mContext));
            listT.add(getString(R.string.table_5_7));
            dataPdfList.add(listT);

            BigDecimal subtotalAll = new BigDecimal("0");
            BigDecimal taxAll = new BigDecimal("0");
            BigDecimal totalAll = new BigDecimal("0");
            BigDecimal pric_avgAll = new BigDecimal("0");
            int quantityAll = 0;
            int sumAll = 0;
            for (int i = 0; i < listAll.size(); i++) {
                Table1Bean bean = listAll.get(i);
                String item = bean.getItem();
                int quantity = bean.getQuantity();
                String pric_avg = bean.getPrice_avg();
                String subtotal = bean.getSub_total();
                String tax = bean.getTax();
                String total = bean.getTotal();
                int sum = bean.getSum();

                // The grand-total row adds up the other columns. Its average cell is worked out
                // from the summed total and quantity after the loop.
                subtotalAll = BigDecimalUtil.add(subtotalAll.toString(), subtotal);
                taxAll = BigDecimalUtil.add(taxAll.toString(), tax);
                totalAll = BigDecimalUtil.add(totalAll.toString(), total);

                quantityAll = quantityAll + quantity;
                sumAll = sumAll + sum;


                // Text and money cells pass through chartStr in the CSV, while the integer
                // quantity and invoice count are written as they are.
                csvList.add(chartStr(item) + "," + quantity + "," + chartStr(BigDecimalUtil.FormatThousands(pric_avg)) + "," + chartStr(BigDecimalUtil.FormatThousands(subtotal)) + "," + chartStr(BigDecimalUtil.FormatThousands(tax)) + "," + chartStr(BigDecimalUtil.FormatThousands(total)) + "," + sum);

                List<String> listPdf1 = new ArrayList<>();
                listPdf1.add(item);
                listPdf1.add(quantity + "");
                listPdf1.add(BigDecimalUtil.FormatThousands(pric_avg));
                listPdf1.add(BigDecimalUtil.FormatThousands(subtotal));
                listPdf1.add(BigDecimalUtil.FormatThousands(tax));
                listPdf1.add(BigDecimalUtil.FormatThousands(total));
                listPdf1.add(sum + "");
                dataPdfList.add(listPdf1);
            }
            // Dividing is skipped when the summed quantity is 0 (for example with no rows), so the
            // average stays 0. With totals 99 and 51 and quantities 2 and 3, it is 150 / 5 = 30.
            if (quantityAll != 0) {
                pric_avgAll = BigDecimalUtil.divide(totalAll.toString(), quantityAll + "");
            }
            csvList.add("Total" + "," + quantityAll + "," + chartStr(BigDecimalUtil.FormatThousands(pric_avgAll)) + "," + chartStr(BigDecimalUtil.FormatThousands(subtotalAll)) + "," + chartStr(BigDecimalUtil.FormatThousands(taxAll)) + "," + chartStr(BigDecimalUtil.FormatThousands(totalAll)) + "," + sumAll);
            List<String> listPdf2 = new ArrayList<>();
            listPdf2.add("Total");
            listPdf2.add(quantityAll + "");
            listPdf2.add(BigDecimalUtil.FormatThousands(pric_avgAll));
            listPdf2.add(BigDecimalUtil.FormatThousands(subtotalAll));
            listPdf2.add(BigDecimalUtil.FormatThousands(taxAll));
            listPdf2.add(BigDecimalUtil.FormatThousands(totalAll));
            listPdf2.add(sumAll + "");
            dataPdfList.add(listPdf2);

            // The file name is the title plus the filter text with its label removed.
            String currenty = tv_fliter.getText().toString().trim().replace(getString(R.string.table_fliter_2), "").trim();
            String fileNameStr = tv_title.getText().toString() + "_" + currenty;
            if (postion == 1) {
                String pathName = CSVUtil.exportCsv(mContext, fileNameStr, csvList);
                CSVUtil.shareFile(mContext, pathName);
            } else {
                String pathName = CreatePDFUtils1.createHardwarePDF(mContext, fileNameStr, dataPdfList);
                CSVUtil.shareFile(mContext, pathName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
