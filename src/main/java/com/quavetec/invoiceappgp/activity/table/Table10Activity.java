/*
 * Builds a report table from a JSON list of items passed in the launching intent, then shows it
 * and can export it as CSV or PDF. getAllList turns each item into a Table1Bean row, and
 * getColumnList defines six columns with count formats for the footer. showTable adds sort arrows,
 * zebra shading and a count style to the base table. setOnTobRightClick walks the inherited
 * listAll, adds running totals, and fills a CSV line list and the shared dataPdfList before
 * handing the file to CSVUtil for sharing.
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
import com.google.gson.reflect.TypeToken;
import com.quavetec.invoiceappgp.R;
import com.quavetec.invoiceappgp.bean.InvoiceBean;
import com.quavetec.invoiceappgp.bean.ItemBean;
import com.quavetec.invoiceappgp.bean.Table1Bean;
import com.quavetec.invoiceappgp.util.BigDecimalUtil;
import com.quavetec.invoiceappgp.util.CSVUtil;
import com.quavetec.invoiceappgp.util.CreatePDFUtils1;
import com.quavetec.invoiceappgp.util.SPUtils;
import com.quavetec.invoiceappgp.util.TableCopmarator;
import com.quavetec.invoiceappgp.util.TableDataCopmarator;
import com.quavetec.invoiceappgp.util.ValueUtils;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Table10Activity extends BaseTableActivity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void initTitle() {
        super.initTitle();
        setMtitle(R.string.table_10_name);
        // The right-hand title text is the export trigger; routing its clicks here lets the
        // inherited onClick handle them.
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
     * 点击
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        view.getId();
    }

    /**
     * Reads the "item_list" string extra and parses it with Gson into ItemBean objects. Returns
     * null when there is no intent, no extras, or an empty string, so callers must check for null.
     */
    private List<ItemBean> getItemJson() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            final String bean = getIntent().getExtras().getString("item_list");
            if (ValueUtils.isStrNotEmpty(bean)) {
                // An anonymous TypeToken subclass keeps the generic List<ItemBean> type at
                // runtime, which Gson needs to build ItemBean elements rather than generic maps.
                Type type = new TypeToken<List<ItemBean>>() {
                }.getType();
                List<ItemBean> list = new Gson().fromJson(bean, type);
                return list;
            }
        }
        return null;
    }


    @Override
    List<Table1Bean> charDateList(List<InvoiceBean> resultList) {
        List<Table1Bean> list = getAllList();
        return list;
    }


    /**
     * Builds one row per parsed item, then sorts the rows with TableCopmarator on "expense_date"
     * with false as its flag. With no extra or an empty list, it returns an empty list, not null.
     */
    List<Table1Bean> getAllList() {
        List<Table1Bean> allList = new ArrayList<>();
        List<ItemBean> list = getItemJson();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                try {
                    ItemBean itemBean = list.get(i);
                    // A failure while converting one item is caught by the outer try, so only that
                    // row is dropped and the loop goes on.
                    Table1Bean costBean = new Table1Bean(mContext);
                    String time = itemBean.getOptTime();
                    if (ValueUtils.isStrNotEmpty(time)) {
                        try {
                            // Keeps the first two dash-separated parts, so "A-B-C" becomes "A-B".
                            // A value with no dash throws an index error, which is caught here,
                            // leaving the row's date unset while the row is still added.
                            String[] split = time.split("-");
                            String mouth = split[0] + "-" + split[1];
                            costBean.setExpense_date(mouth);
                        } catch (Exception e) {

                        }
                    }
                    costBean.setCategory(itemBean.getCategoryName());
                    costBean.setVendor_name(itemBean.getName());

                    String allPrice = itemBean.getTotalPrice();
                    // Empty totals and taxes become "0.00" so the export sums and FormatThousands
                    // always get a numeric string.
                    if (ValueUtils.isStrEmpty(allPrice)) {
                        allPrice = "0.00";
                    }
                    costBean.setTotal(allPrice);
                    //税率
                    String tax = itemBean.getTax();
                    if (ValueUtils.isStrEmpty(tax)) {
                        tax = "0.00";
                    }
                    costBean.setTax(tax);
                    // Each item counts as 1, so the sum column's footer and all_sum in the export
                    // both count rows.
                    costBean.setSum(1);
                    allList.add(costBean);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
        //排序
        Collections.sort(allList, new TableCopmarator("expense_date", false));
        return allList;
    }


    @Override
    List<Column> getColumnList(List<Table1Bean> dateList) {

        List<com.bin.david.form.data.column.Column> columnList = new ArrayList<>();
        // This column is bound to "expense_date1", while getAllList sets expense_date. The sort
        // arrow, click handler and text colour below all key on this same field name.
        Column column1 = new Column(getString(R.string.table_10_1), "expense_date1");
        columnList.add(column1);
        // Auto-count turns on the footer row, and iCountFormat1 (inherited) supplies its text.
        // Fixed keeps the date column visible during horizontal scrolling.
        column1.setAutoCount(true);
        column1.setReverseSort(false);//排序方向
        column1.setComparator(new TableDataCopmarator(false, "expense_date1", mContext));
        column1.setCountFormat(iCountFormat1);
        column1.setFixed(true);

        columnList.add(new Column(getString(R.string.table_10_2), "category"));
        columnList.add(new Column(getString(R.string.table_10_3), "vendor_name"));
        // Amount headers get the business currency from SPUtils appended. The export builds the
        // same header text, so both stay in step with the table.
        com.bin.david.form.data.column.Column total = new Column(getString(R.string.table_10_4) + SPUtils.getTableCurrentyByBusinesMsg(mContext), "total");
        columnList.add(total);
        total.setCountFormat(iCountFormat2);

        com.bin.david.form.data.column.Column tax = new Column(getString(R.string.table_10_5) + SPUtils.getTableCurrentyByBusinesMsg(mContext), "tax");
        columnList.add(tax);
        tax.setCountFormat(iCountFormat3);

        com.bin.david.form.data.column.Column sum = new Column(getString(R.string.table_10_6), "sum");
        columnList.add(sum);
        sum.setCountFormat(iCountFormat7);
        return columnList;
    }


    @Override
    TableData<Table1Bean> showTable(List<Table1Bean> resultList) {
        TableData<Table1Bean> tableData = super.showTable(resultList);
        // Replaces the title drawing with one that can place an image in a column header, sized by
        // the inherited size field.
        tableData.setTitleDrawFormat(
                new TitleImageDrawFormat(size, size, 2, 10) {
                    @Override
                    protected Context getContext() {
                        return mContext;
                    }

                    @Override
                    protected int getResourceID(com.bin.david.form.data.column.Column column) {
                        // Only the date column gets an arrow: sort_up when reverse-sorted,
                        // sort_down otherwise. Every other column returns 0.
                        if ("expense_date1".equals(column.getFieldName())) {
                            if (column.isReverseSort()) {//降序返回的图片
                                return R.drawable.sort_up;
                            } else {
                                return R.drawable.sort_down;
                            }
                        }
                        return 0;
                    }

                }
        );

        // Clicking the date header flips its current reverse flag and re-sorts by it, and the
        // title format above then shows the matching arrow. Clicks on other headers do nothing.
        table.setOnColumnClickListener(new OnColumnClickListener() {
            @Override
            public void onClick(ColumnInfo columnInfo) {
                com.bin.david.form.data.column.Column fontColumn = columnInfo.column;
                if ("expense_date1".equals(fontColumn.getFieldName())) {
                    table.setSortColumn(columnInfo.column, !fontColumn.isReverseSort());//改变排序方式
                }
            }
        });

        BaseCellBackgroundFormat<CellInfo> cellBackgroundFormat = new BaseCellBackgroundFormat<CellInfo>() {
            @Override
            public int getBackGroundColor(CellInfo cellInfo) {
                // Odd row indexes (1, 3, 5…) get the colorBlack12 shade and even ones white,
                // giving alternating stripes.
                if (cellInfo.row % 2 == 1) {
                    return ContextCompat.getColor(mContext, R.color.colorBlack12);
                } else {
                    return mContext.getResources().getColor(R.color.colorWhite);
                }
            }


            @Override
            public int getTextColor(CellInfo cellInfo) {
                // Date cells are drawn in blue and all other cells in black, matching the date
                // column's clickable sort header.
                if ("expense_date1".equals(cellInfo.column.getFieldName())) {
                    return ContextCompat.getColor(mContext, R.color.colorblue);
                } else {
                    return mContext.getResources().getColor(R.color.colorBlack);
                }
            }
        };
        table.getConfig().setContentCellBackgroundFormat(cellBackgroundFormat);

        //统计文字样式
        FontStyle countStyle = new FontStyle();
        // The footer count row uses 16sp black text, set once on the shared table config.
        countStyle.setTextSpSize(mContext, 16);
        countStyle.setTextColor(getResources().getColor(R.color.colorBlack));
        table.getConfig().setCountStyle(countStyle);


        return tableData;
    }

    /**
     * 导出
     *
     * @param exportType
     */
    @Override
    void setOnTobRightClick(int exportType) {
        try {

            // Clears the inherited lists first so repeated exports do not add rows to earlier
            // ones. dataPdfList's first entry becomes the header.
            dataList.clear();
            dataPdfList.clear();
            List<String> list = new ArrayList<>();
            // The CSV header is one comma-joined string in the same order as the table columns.
            // The PDF header below holds the same six labels as separate cells.
            list.add(getString(R.string.table_10_1) + "," + getString(R.string.table_10_2) + "," + getString(R.string.table_10_3) + ","
                    + getString(R.string.table_10_4) + SPUtils.getTableCurrentyByBusinesMsg(mContext) + "," + getString(R.string.table_10_5) + SPUtils.getTableCurrentyByBusinesMsg(mContext) + "," + getString(R.string.table_10_6)); //表头
            List<String> pdf = new ArrayList<>();
            pdf.add(getString(R.string.table_10_1));
            pdf.add(getString(R.string.table_10_2));
            pdf.add(getString(R.string.table_10_3));
            pdf.add(getString(R.string.table_10_4) + SPUtils.getTableCurrentyByBusinesMsg(mContext));
            pdf.add(getString(R.string.table_10_5) + SPUtils.getTableCurrentyByBusinesMsg(mContext));
            pdf.add(getString(R.string.table_10_6));
            dataPdfList.add(pdf);


            // The running totals start at zero as BigDecimal. Each step passes the current total
            // as a string to BigDecimalUtil.add, so decimal values are summed without float
            // rounding.
            BigDecimal all_tax = new BigDecimal("0");
            BigDecimal all_allTotal = new BigDecimal("0");
            int all_sum = 0;
            for (int i = 0; i < listAll.size(); i++) {
                Table1Bean table1Bean = listAll.get(i);
                String expense_date1 = table1Bean.getExpense_date1();
                String category = table1Bean.getCategory();
                String vendor_name = table1Bean.getVendor_name();
                String total = table1Bean.getTotal();
                String tax = table1Bean.getTax();
                int sum = table1Bean.getSum();

                // Sums are taken from the raw strings; FormatThousands is applied only to the text
                // written out.
                all_tax = BigDecimalUtil.add(all_tax.toString(), tax);
                all_allTotal = BigDecimalUtil.add(all_allTotal.toString(), total);
                all_sum = all_sum + sum;

                // The CSV line runs text fields through chartStr, but the plain integer count is
                // appended as is. The PDF row gets the same values without chartStr.
                list.add(chartStr(expense_date1)
                        + "," + chartStr(category)
                        + "," + chartStr(vendor_name)
                        + "," + chartStr(BigDecimalUtil.FormatThousands(total)) +
                        "," + chartStr(BigDecimalUtil.FormatThousands(tax)) +
                        "," + sum);
                List<String> item = new ArrayList<>();
                item.add(expense_date1);
                item.add(category);
                item.add(vendor_name);
                item.add(BigDecimalUtil.FormatThousands(total));
                item.add(BigDecimalUtil.FormatThousands(tax));
                item.add(sum + "");
                dataPdfList.add(item);

            }

            // The trailing Total row leaves the category and vendor cells empty and puts the
            // summed total, tax and row count under their columns. For two rows with totals 10.00
            // and 5.50 and tax 1.00 each, it shows 15.50, 2.00 and 2.
            list.add("Total,,,"
                    + chartStr(BigDecimalUtil.FormatThousands(all_allTotal)) +
                    "," + chartStr(BigDecimalUtil.FormatThousands(all_tax)) +
                    "," + all_sum);
            List<String> all = new ArrayList<>();
            all.add("Total");
            all.add("");
            all.add("");
            all.add(BigDecimalUtil.FormatThousands(all_allTotal));
            all.add(BigDecimalUtil.FormatThousands(all_tax));
            all.add(all_sum + "");
            dataPdfList.add(all);


            String name = getString(R.string.table_10_name);
            // An exportType of 1 writes a CSV, and any other value builds a PDF from dataPdfList.
            // Both files are then shared. Any exception aborts the export and is only printed.
            if (exportType == 1) {
                String csv = CSVUtil.exportCsv(mContext, name, list);
                CSVUtil.shareFile(mContext, csv);
            } else {
                //导出pdf
                String pdf2 = CreatePDFUtils1.createHardwarePDF(mContext, name, dataPdfList);
                CSVUtil.shareFile(mContext, pdf2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
