/*
 * Builds a per-category report for one year of invoice line items. The item list arrives as JSON
 * in the launching intent, getYearMap groups it by year and year-month into invoiceMapYeay, and
 * getAllList reads the selected year back out of that map, adding up total, tax and an item count
 * per category. The inherited Table3Activity flow calls these overrides and supplies the shared
 * state: listaYearStr, years, listAll, table and the export lists. Tapping a category cell gathers
 * that category's items for the year and opens them in Table10Activity. The title-bar action
 * exports the same rows, plus a Total row, as a CSV or PDF file and shares it.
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
import com.google.gson.reflect.TypeToken;
import com.quavetec.invoiceappgp.R;
import com.quavetec.invoiceappgp.bean.InvoiceBean;
import com.quavetec.invoiceappgp.bean.ItemBean;
import com.quavetec.invoiceappgp.bean.Table1Bean;
import com.quavetec.invoiceappgp.util.BigDecimalUtil;
import com.quavetec.invoiceappgp.util.CSVUtil;
import com.quavetec.invoiceappgp.util.CreatePDFUtils1;
import com.quavetec.invoiceappgp.util.JumpUtil;
import com.quavetec.invoiceappgp.util.SPUtils;
import com.quavetec.invoiceappgp.util.TableCopmarator;
import com.quavetec.invoiceappgp.util.ValueUtils;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 9-1.按年-月-按category 归类
 */

public class Table9Activity extends Table3Activity implements View.OnClickListener {

    /**
     * Nested index filled by getYearMap. The outer key is the text before the first "-" in an
     * item's optTime, the inner key is that year and month joined by "-", and each value holds the
     * items in the order they appear in the JSON. getAllList and clickJump only read it.
     */
    Map<String, Map<String, List<ItemBean>>> invoiceMapYeay = new HashMap<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void initTitle() {
        super.initTitle();
        setMtitle(R.string.table_9_name);
        // Sends taps on the title bar's right-hand text to this activity's onClick, which passes
        // them to the inherited handler.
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

    /**
     * Ignores the passed invoice list and rebuilds the index from the item JSON in the intent
     * extras. For an optTime whose first two "-" parts are Y and M, the item lands under
     * invoiceMapYeay[Y][Y + "-" + M]. Each year is appended to listaYearStr the first time it is
     * seen, so that list keeps first-seen order rather than sorted order.
     */
    @Override
    void getYearMap(List<InvoiceBean> invoiceBeanList) {
        List<ItemBean> itemBeanList = getItemJson();
        // The year list is rebuilt from scratch on every call.
        listaYearStr.clear();
        if (itemBeanList != null) {
            invoiceMapYeay.clear();
            for (int i = 0; i < itemBeanList.size(); i++) {
                ItemBean item = itemBeanList.get(i);
                String optTime = item.getOptTime();
                if (ValueUtils.isStrNotEmpty(optTime)) {
                    try {
                        // An optTime with no "-" makes timeStr[1] throw; the catch below skips
                        // that item and carries on with the rest.
                        String[] timeStr = optTime.split("-");
                        String year = timeStr[0];
                        String yearmot = timeStr[0] + "-" + timeStr[1];
                        Map<String, List<ItemBean>> map  = invoiceMapYeay.get(year);
                        // The year is already indexed, so the item is appended to that month's
                        // list, which is created on the month's first item; the put calls store
                        // the same objects again.
                        if (map != null) {
                            Map<String, List<ItemBean>> mapsub  =  map;
                            List<ItemBean> listBean = mapsub.get(yearmot);
                            if (listBean == null) {
                                listBean = new ArrayList<ItemBean>();
                            }
                            listBean.add(item);
                            mapsub.put(yearmot, listBean);
                            invoiceMapYeay.put(year, mapsub);
                        } else {
                            // First item of a new year: a fresh month map is created and the year
                            // is recorded in listaYearStr.
                            map = new HashMap<>();
                            List<ItemBean> listBean = new ArrayList<ItemBean>();
                            listBean.add(item);

                            map.put(yearmot, listBean);
                            invoiceMapYeay.put(year, map);
                            listaYearStr.add(year);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }


    /**
     * Aggregates the selected year into one Table1Bean per category. Months are walked from 12
     * down to 1 with zero-padded keys, so month 3 is looked up as years + "-03". Only optTime
     * months stored in this two-digit form are found.
     */
    @Override
    List<Table1Bean> getAllList() {
        List<Table1Bean> listAll = new ArrayList<Table1Bean>();
        Map<String, Table1Bean> listMap = new HashMap<>();
        // "" + years turns the selected year into the string key the map uses; a year with no
        // items yields an empty list.
        if (invoiceMapYeay != null && invoiceMapYeay.get("" + years) != null) {
            Map<String, List<ItemBean>> listBeanMap = invoiceMapYeay.get("" + years);
            for (int i = 12; i > 0; i--) {
                String yearmot;
                if (i < 10) {
                    yearmot = years + "-0" + i;
                } else {
                    yearmot = years + "-" + i;
                }
                List<ItemBean> itemJson = listBeanMap.get(yearmot);
                if (itemJson != null && itemJson.size() > 0) {
                    for (int j = 0; j < itemJson.size(); j++) {
                        try {
                            ItemBean item = itemJson.get(j);
                            // Only items whose type is "2" and that carry a category name are
                            // counted.
                            if ("2".equals(item.getType()) && ValueUtils.isStrNotEmpty(item.getCategoryName())) {
                                String category = item.getCategoryName();
                                if (ValueUtils.isStrEmpty(category)) {
                                    category = "other";
                                }
                                String total = item.getTotalPrice();
                                if (ValueUtils.isStrEmpty(total)) {
                                    total = "0";
                                }
                                String tax = item.getTax();
                                if (ValueUtils.isStrEmpty(tax)) {
                                    tax = "0";
                                }
                                String item_id = item.getId();//防止重复

                                // A bean's month is set once, from the first month that has an
                                // item for the category; because the loop runs downward, that is
                                // the latest such month of the year.
                                Table1Bean table1Bean = listMap.get(category);
                                if (table1Bean == null) {
                                    table1Bean = new Table1Bean(mContext);
                                    table1Bean.setMonth(yearmot);
                                    table1Bean.setCategory(category);
                                    listMap.put(category, table1Bean);
                                }
                                // Running sums are kept as formatted strings and added to again on
                                // the next item of the same category; e.g. totals "10" and "5.5"
                                // add up to 15.5 before formatting.
                                table1Bean.setTotal(BigDecimalUtil.FormatThousands(BigDecimalUtil.add(table1Bean.getTotal(), total)));
                                table1Bean.setTax(BigDecimalUtil.FormatThousands(BigDecimalUtil.add(table1Bean.getTax(), tax)));
                                // sum counts items but skips an id equal to the last one seen for
                                // the category: ids A, A, B give 2. Only the last id is kept, so
                                // A, B, A gives 3.
                                if (!item_id.equals(table1Bean.getItem_id())) {
                                    table1Bean.setSum(table1Bean.getSum() + 1);
                                }
                                table1Bean.setItem_id(item_id);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }

            }
        }
        // HashMap order is arbitrary, so the rows get their order from the category sort below.
        Iterator<Map.Entry<String, Table1Bean>> iterator = listMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Table1Bean> entry = iterator.next();
            listAll.add(entry.getValue());

        }
        Collections.sort(listAll, new TableCopmarator("category", false));
        return listAll;
    }

    /**
     * Collects every type "2" item of the clicked row's year whose category name equals the row's
     * category, across all twelve months. The list is serialised back to JSON and passed to
     * Table10Activity under the same "item_list" key this screen reads. position indexes listAll.
     */
    @Override
    void clickJump(List<Table1Bean> listAll, int position, String column) {
        Table1Bean table1Bean = listAll.get(position);
        String category = table1Bean.getCategory();
        List<ItemBean> listBean = new ArrayList<>();
        try {

            String month = table1Bean.getMonth();
            // A row whose month has no "-" has no year to look up, so nothing is opened.
            if (ValueUtils.isStrNotEmpty(month) && month.contains("-")) {
                String[] timeStr = month.split("-");
                if (invoiceMapYeay != null && invoiceMapYeay.get("" + timeStr[0]) != null) {
                    Map<String, List<ItemBean>> listBeanMap = invoiceMapYeay.get("" + timeStr[0]);
                    for (int i = 12; i > 0; i--) {
                        String yearmot;
                        if (i < 10) {
                            yearmot = timeStr[0] + "-0" + i;
                        } else {
                            yearmot = timeStr[0] + "-" + i;
                        }
                        List<ItemBean> itemJson = listBeanMap.get(yearmot);
                        if (itemJson != null && itemJson.size() > 0) {
                            for (int j = 0; j < itemJson.size(); j++) {
                                try {
                                    ItemBean item = itemJson.get(j);
                                    if ("2".equals(item.getType()) && ValueUtils.isStrNotEmpty(item.getCategoryName())) {
                                        String categoryItem = item.getCategoryName();
                                        if (ValueUtils.isStrEmpty(categoryItem)) {
                                            categoryItem = "other";
                                        }
                                        if (categoryItem.equals(category)) {
                                            listBean.add(item);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                    }
                }
                String jsonStr = new Gson().toJson(listBean);
                // Starts from the extras this activity was opened with and sets "item_list" to the
                // filtered JSON, so the other extras travel along. If the launching intent had no
                // extras, this throws and the outer catch drops the click silently.
                Bundle bundle = getIntent().getExtras();
                bundle.putString("item_list", jsonStr);
                JumpUtil.jump(mContext, Table10Activity.class, bundle);

            }
        } catch (Exception e) {

        }
    }


    /**
     * Defines the four columns by Table1Bean field name. The total and tax headers get the
     * business currency from SPUtils appended. Each column takes its own count format from the
     * parent for the footer row. Only category and total are auto-counted, and only category is
     * fixed, clickable and sortable.
     */
    @Override
    List<Column> getColumnList(List<Table1Bean> listAll) {
        List<Column> columnList = new ArrayList<>();
        Column category_column = new Column(getString(R.string.table_9_1), "category");
        columnList.add(category_column);
        category_column.setAutoCount(true);
        category_column.setReverseSort(true);
        category_column.setCountFormat(iCountFormat1);
        // clickJump does not use the click value; position picks the row in listAll.
        category_column.setOnColumnItemClickListener(new OnColumnItemClickListener() {
            @Override
            public void onClick(Column column, String value, Object o, int position) {
                clickJump(listAll, position, value);
            }
        });
        // A fixed column stays visible when the table scrolls sideways.
        category_column.setFixed(true);

        Column total_column = new Column(getString(R.string.table_9_2) + SPUtils.getTableCurrentyByBusinesMsg(mContext), "total");
        total_column.setAutoCount(true);
        columnList.add(total_column);
        total_column.setCountFormat(iCountFormat2);

        Column tax_column = new Column(getString(R.string.table_9_3) + SPUtils.getTableCurrentyByBusinesMsg(mContext), "tax");
        columnList.add(tax_column);
        tax_column.setCountFormat(iCountFormat3);

        Column sum_column = new Column(getString(R.string.table_9_4), "sum");
        columnList.add(sum_column);
        sum_column.setCountFormat(iCountFormat7);
        return columnList;
    }

    /**
     * Adds this screen's look on top of the parent's table data: a sort arrow in the category
     * header, sorting on header tap, striped rows and a 16sp black count row.
     */
    @Override
    TableData<Table1Bean> showTable(List<Table1Bean> listAll) {
        TableData<Table1Bean> tableData = super.showTable(listAll);
        tableData.setTitleDrawFormat(new TitleImageDrawFormat(size, size, 2, 10) {
            @Override
            protected Context getContext() {
                return mContext;
            }

            // Only the category header gets an image: sort_up when reverse-sorted, sort_down
            // otherwise. Every other column returns 0.
            @Override
            protected int getResourceID(Column column) {
                //1.获取到第一列
                if ("category".equals(column.getFieldName())) {
                    //如果反序返回要显示的图片的R的Id，正序的图片
                    if (column.isReverseSort()) {
                        return R.drawable.sort_up;
                    } else {
                        return R.drawable.sort_down;
                    }
                }

                return 0;
            }
        });
        table.setOnColumnClickListener(new OnColumnClickListener() {
            @Override
            public void onClick(ColumnInfo columnInfo) {
                if ("category".equals(columnInfo.column.getFieldName())) {
                    // Each tap on the category header flips that column's current sort direction.
                    table.setSortColumn(columnInfo.column, !columnInfo.column.isReverseSort());
                }

            }
        });
        BaseCellBackgroundFormat<CellInfo> backgroundFormat = new BaseCellBackgroundFormat<CellInfo>() {
            @Override
            public int getBackGroundColor(CellInfo cellInfo) {

                // Odd rows get the darker shade and even rows white, which gives the striped look;
                // category text is drawn blue.
                if (cellInfo.row % 2 == 1) {
                    return ContextCompat.getColor(mContext, R.color.colorBlack12);
                }
                return mContext.getResources().getColor(R.color.colorWhite);
            }

            @Override
            public int getTextColor(CellInfo cellInfo) {
                if ("category".equals(cellInfo.column.getFieldName())) {
                    return ContextCompat.getColor(mContext, R.color.colorblue);
                }
                return mContext.getResources().getColor(R.color.colorBlack);
            }
        };
        table.getConfig().setContentCellBackgroundFormat(backgroundFormat);
        FontStyle cloumStyle = new FontStyle();
        cloumStyle.setTextSpSize(mContext, 16);
        cloumStyle.setTextColor(getResources().getColor(R.color.colorBlack));
        table.getConfig().setCountStyle(cloumStyle);
        return tableData;
    }

    /**
     * Reads the "item_list" extra and parses it into ItemBean objects with Gson and a TypeToken.
     * Returns null when there is no intent, no extras or an empty string. Malformed JSON throws
     * from fromJson to the caller.
     */
    private List<ItemBean> getItemJson() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            String itemlist = getIntent().getExtras().getString("item_list");
            if (ValueUtils.isStrNotEmpty(itemlist)) {
                Type type = new TypeToken<List<ItemBean>>() {
                }.getType();
                List<ItemBean> mList = new Gson().fromJson(itemlist, type);
                return mList;
            }
        }
        return null;
    }

    //分享12
    @Override
    void setOnTobRightClick(int CSVPDF) {
        // Exports the rows now in listAll. CSVPDF 1 shares a CSV built from the comma-joined lines
        // in columnNameList; any other value shares a PDF built from the row lists in dataPdfList.
        // Both lists are shared fields, so they are cleared first. Each is then filled in one pass
        // with a header, one row per category and a Total row.
        try {
            dataList.clear();
            dataPdfList.clear();
            List<String> columnNameList = new ArrayList<>();
            columnNameList.add(getString(R.string.table_9_1) + "," + getString(R.string.table_9_2) + SPUtils.getTableCurrentyByBusinesMsg(mContext) + "," + getString(R.string.table_9_3) + SPUtils.getTableCurrentyByBusinesMsg(mContext) + "," + getString(R.string.table_9_4));
            List<String> strListPdf = new ArrayList<>();
            strListPdf.add(getString(R.string.table_9_1));
            strListPdf.add(getString(R.string.table_9_2) + SPUtils.getTableCurrentyByBusinesMsg(mContext));
            strListPdf.add(getString(R.string.table_9_3) + SPUtils.getTableCurrentyByBusinesMsg(mContext));
            strListPdf.add(getString(R.string.table_9_4));
            dataPdfList.add(strListPdf);
            BigDecimal bigDecimalTax1 = new BigDecimal("0");
            BigDecimal bigDecimalTotal1 = new BigDecimal("0");
            int sum1 = 0;
            for (int i = 0; i < listAll.size(); i++) {
                Table1Bean table1Bean = listAll.get(i);
                String category = table1Bean.getCategory();
                String total = table1Bean.getTotal();
                String tax = table1Bean.getTax();
                int sum = table1Bean.getSum();
                // Grand totals run in BigDecimal, and each step turns them back into text because
                // BigDecimalUtil.add takes strings. For two rows with tax 1.5 and 2, the Total row
                // shows 3.5 before thousands formatting.
                bigDecimalTax1 = BigDecimalUtil.add(bigDecimalTax1.toString(), tax);
                bigDecimalTotal1 = BigDecimalUtil.add(bigDecimalTotal1.toString(), total);
                sum1 = sum1 + sum;
                // Text cells go through chartStr for the CSV line, while the count is written as
                // it is.
                columnNameList.add(chartStr(category) + "," + chartStr(BigDecimalUtil.FormatThousands(total)) + "," + chartStr(BigDecimalUtil.FormatThousands(tax)) + "," + sum);
                List<String> strListPdf2 = new ArrayList<>();
                strListPdf2.add(category);
                strListPdf2.add(BigDecimalUtil.FormatThousands(total));
                strListPdf2.add(BigDecimalUtil.FormatThousands(tax));
                strListPdf2.add("" + sum);
                dataPdfList.add(strListPdf2);
            }
            columnNameList.add("Total," + chartStr(BigDecimalUtil.FormatThousands(bigDecimalTotal1)) + "," + chartStr(BigDecimalUtil.FormatThousands(bigDecimalTax1)) + "," + sum1);
            List<String> strListPdf2 = new ArrayList<>();
            strListPdf2.add("Total");
            strListPdf2.add(BigDecimalUtil.FormatThousands(bigDecimalTotal1));
            strListPdf2.add(BigDecimalUtil.FormatThousands(bigDecimalTax1));
            strListPdf2.add("" + sum1);
            dataPdfList.add(strListPdf2);
            // The file name is the title, then "_", then the filter text with its table_fliter_2
            // label removed; e.g. title T and filter text "label X" give T_X.
            String fliter = tv_fliter.getText().toString().trim().replace(getString(R.string.table_fliter_2), "").trim();
            String fileName = tv_title.getText().toString() + "_" + fliter;
            if (CSVPDF == 1) {
                String path = CSVUtil.exportCsv(mContext, fileName, columnNameList);
                CSVUtil.shareFile(mContext, path);
            } else {
                String path = CreatePDFUtils1.createHardwarePDF(mContext, fileName, dataPdfList);
                CSVUtil.shareFile(mContext, path);
            }
        } catch (Exception e) {
            // Any failure while building or sharing the file is only logged, and no file is
            // shared.
            e.printStackTrace();
        }
    }
}
