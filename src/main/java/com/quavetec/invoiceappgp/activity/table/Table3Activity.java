/*
 * Builds a per-month invoice summary for one year, or for all years, shown as a sortable table
 * with a count row and exportable as CSV or PDF. charDateList first groups the invoices into
 * invoiceMapYeay by year and by "year-month" key through getYearMap, which also fills
 * listaYearStr. It then turns the group for the year held in years into twelve summary rows
 * through getAllList. The filter dialog reuses that grouped map: it changes years, rebuilds the
 * rows and hands them to showTable. Tapping a month cell sends that month's raw invoices as JSON
 * to Table2Activity, and the top-right export writes the given rows plus a grand total.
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
import com.quavetec.invoiceappgp.bean.Table1Bean;
import com.quavetec.invoiceappgp.util.BigDecimalUtil;
import com.quavetec.invoiceappgp.util.CSVUtil;
import com.quavetec.invoiceappgp.util.CreatePDFUtils1;
import com.quavetec.invoiceappgp.util.JumpUtil;
import com.quavetec.invoiceappgp.util.SPUtils;
import com.quavetec.invoiceappgp.util.TableDataCopmarator;
import com.quavetec.invoiceappgp.util.ValueUtils;
import com.quavetec.invoiceappgp.view.TableFiltDialog;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 按月统计发票金额的报表
 */
public class Table3Activity extends BaseTableActivity implements View.OnClickListener {

    /**按年份生成两层map，第一层是年份，第二层是月份**/
    Map<String,Map<String,List<InvoiceBean>>> invoiceMapYeay=new HashMap<>();
    /**
     * Year whose rows getAllList builds. setView sets it to the current year. The filter dialog
     * overwrites it with the chosen year, or, for the all-years choice, leaves it at the last year
     * the loop visits.
     */
    int years;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void initTitle() {
        super.initTitle();
        setMtitle(R.string.table_3_name);
        // The right-side text view is routed to this class's onClick.
        tv_right_text.setOnClickListener(this);
    }

    @Override
    public void initView() {
        super.initView();
    }

    @Override
    public void setView() {
        ll_filter.setVisibility(View.VISIBLE);
        // The year is taken from the device clock in the default time zone, as a four-digit string
        // parsed to an int.
        String nowYearstr=new SimpleDateFormat("yyyy").format(new Date(System.currentTimeMillis()));
        years=Integer.parseInt(nowYearstr);
        // The filter label is the year followed by a suffix string; the export later strips that
        // suffix to recover the label for the file name.
        tv_fliter.setText(years+"\t"+ getString(R.string.table_fliter_2));
        // years is assigned before the superclass call, so any row building through getAllList
        // that follows uses the current year.
        super.setView();
    }

    /**
     * When true, getYearMap keeps only invoices whose isSend is "1"; the code here only ever
     * assigns false.
     */
    boolean isSend=false;
    @Override
    void setOnFliterClick() {
        // With no grouped years there is nothing to choose, so no dialog is shown.
        if(listaYearStr==null||listaYearStr.size()==0){
            return;
        }
        String allStr=getString(R.string.life_time_18);
        // Both branches assign false, so the next getYearMap run groups every invoice regardless
        // of send status.
        if(allStr.equals(listaYearStr.get(0))){
            isSend=false;
        }else{
            isSend=false;
        }
        TableFiltDialog dialog=new TableFiltDialog(mContext, getString(R.string.table_fliter_1), listaYearStr);
        dialog.setOnChoosedListener(new TableFiltDialog.OnChoosedCreateListener() {
            @Override
            public void Choosed(int i) {
                try{
                    // The index comes from the dialog, whose options are listaYearStr in the same
                    // order.
                    String yearsTemp=listaYearStr.get(i);
                    tv_fliter.setText(yearsTemp+"\t\t"+ getString(R.string.table_fliter_2));
                    List<Table1Bean> listTemp=new ArrayList<>();
                    // For the all-years entry the loop starts at index 1, skipping position 0,
                    // where that label is expected. It appends each year's twelve rows in list
                    // order.
                    if(getString(R.string.life_time_18).equals(yearsTemp)){//选择的是全部
                        for (int m=1;m<listaYearStr.size();m++){
                            years=Integer.parseInt(listaYearStr.get(m));
                            listTemp.addAll(getAllList());
                        }
                    }else{
                        // Integer.parseInt throws on a non-numeric label. The catch below then
                        // leaves the table unchanged, although the filter text has already been
                        // updated.
                        years=Integer.parseInt(yearsTemp);
                        listTemp.addAll(getAllList());
                    }
                    showTable(listTemp);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        // The superclass handles shared views first; only the right-side text id is checked here.
        super.onClick(v);
        int value=v.getId();
        if(value==R.id.tv_right_text){//右上角

        }
    }

    List<String> listaYearStr=new ArrayList<>();
    /**
     * Groups invoices by year, then by "year-month" key, into invoiceMapYeay, and records each
     * distinct year in listaYearStr.
     */
    void getYearMap(List<InvoiceBean> listAll){
        // The year list is always cleared, but the map is cleared only for a non-null list. A null
        // list therefore keeps the old groups while the year list is empty.
        listaYearStr.clear();
        if(listAll!=null){
            invoiceMapYeay.clear();
            for (int i=0;i<listAll.size();i++){
                InvoiceBean bean=listAll.get(i);
                String createTime=bean.getCreateTime();
                // The send-status filter runs before the date check, so filtered-out invoices
                // never create a year entry.
                if(isSend){
                    String isSendstr=bean.getIsSend();
                    if(!"1".equals(isSendstr)){
                        continue;
                    }
                }
                // Invoices with an empty createTime are left out of every month.
                if(ValueUtils.isStrNotEmpty(createTime)){
                    try {
                        // Only the first two "-"-separated parts are used: yearKey is the first
                        // part, and monthKey joins the first two with "-". A value without "-"
                        // throws at index 1, and the catch skips that invoice.
                        String[] timeStrArray=createTime.split("-");
                        String yearKey=timeStrArray[0];
                        String monthKey=timeStrArray[0]+"-"+timeStrArray[1];
                        // An existing year reuses its month map; a missing month list is created
                        // and stored back under monthKey.
                        if(invoiceMapYeay.get(yearKey)!=null){//已经存在相同年份
                            Map<String,List<InvoiceBean>> monthMap=invoiceMapYeay.get(yearKey);
                            List<InvoiceBean> listTemp=monthMap.get(monthKey);
                            if(listTemp==null){
                                listTemp=new ArrayList<>();
                            }
                            listTemp.add(bean);
                            monthMap.put(monthKey,listTemp);
                            invoiceMapYeay.put(yearKey,monthMap);
                        }else{//之前不存在对应的年份
                            Map<String,List<InvoiceBean>> monthMap=new HashMap<>();
                            List<InvoiceBean> listTemp=new ArrayList<>();
                            listTemp.add(bean);
                            monthMap.put(monthKey,listTemp);
                            invoiceMapYeay.put(yearKey,monthMap);

                            // A year is appended only when first seen, so listaYearStr has no
                            // duplicates and keeps the order in which years first appear in
                            // listAll, not sorted order.
                            listaYearStr.add(yearKey);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

            }
        }
    }

    @Override
    List<Table1Bean> charDateList(List<InvoiceBean> listAll) {
        // Grouping must run first, because getAllList only reads invoiceMapYeay and never rebuilds
        // it.
        getYearMap(listAll);
        return getAllList();
    }

    /**获取当前年份的12个月数据**/
    List<Table1Bean> getAllList(){
        // Returns an empty list when the year in years has no invoices. Otherwise it returns
        // exactly twelve rows, one per month, even for months without invoices.
        List<Table1Bean> listTemp=new ArrayList<>();
        if(invoiceMapYeay!=null&&invoiceMapYeay.get(""+years)!=null){
            Map<String,List<InvoiceBean>> monthMap=invoiceMapYeay.get(""+years);
            // Months run from 12 down to 1, so the rows start with the year's last month.
            for(int k=12;k>0;k--){
                String monthKey="";
                // Single-digit months are zero-padded to match two-digit month parts: k=3 gives
                // years+"-03", while k=11 gives years+"-11".
                if(k<10){
                    monthKey=years+"-0"+k;
                }else{
                    monthKey=years+"-"+k;
                }
                // Each month starts its totals at zero. A field is added only when its string is
                // non-empty, with the running total passed back in as a string.
                BigDecimal sub_totalB=new BigDecimal("0");
                BigDecimal taxB=new BigDecimal("0");
                BigDecimal totalB=new BigDecimal("0");
                BigDecimal amount_paidB=new BigDecimal("0");
                BigDecimal amount_balanceB=new BigDecimal("0");
                // sum counts only the month's invoices whose isSend is "1", not every invoice in
                // the month.
                int sum=0;
                List<InvoiceBean> listMonthData=monthMap.get(monthKey);
                if(listMonthData!=null&&listMonthData.size()>0){
                    for (int i=0;i<listMonthData.size();i++){
                        InvoiceBean bean=listMonthData.get(i);

                        String sub_totalStr=bean.getSubtotal();
                        if(ValueUtils.isStrNotEmpty(sub_totalStr)){
                            sub_totalB=BigDecimalUtil.add(sub_totalB.toString(),sub_totalStr);
                        }
                        String taxStr=bean.getTotalTax();
                        if(ValueUtils.isStrNotEmpty(taxStr)){
                            taxB=BigDecimalUtil.add(taxB.toString(),taxStr);
                        }

                        String totalStr=bean.getTotal();
                        if(ValueUtils.isStrNotEmpty(totalStr)){
                            totalB=BigDecimalUtil.add(totalB.toString(),totalStr);
                        }
                        String amount_paidStr=bean.getPaid();
                        if(ValueUtils.isStrNotEmpty(amount_paidStr)){
                            amount_paidB=BigDecimalUtil.add(amount_paidB.toString(),amount_paidStr);
                        }

                        String amount_balanceStr=bean.getBalance();
                        if(ValueUtils.isStrNotEmpty(amount_balanceStr)){
                            amount_balanceB=BigDecimalUtil.add(amount_balanceB.toString(),amount_balanceStr);
                        }

                        //当前发票的状态是否已发送
                        String isSendStr=bean.getIsSend();
                        if("1".equals(isSendStr)){//1-已发送
                            sum++;
                        }
                    }
                }

                // Each row stores its money totals as FormatThousands strings, and the export
                // later reads those strings back.
                Table1Bean bean1=new Table1Bean(mContext);
                bean1.setSum(sum);
                bean1.setMonth(monthKey);
                bean1.setSub_total(BigDecimalUtil.FormatThousands(sub_totalB));
                bean1.setTax(BigDecimalUtil.FormatThousands(taxB));
                bean1.setTotal(BigDecimalUtil.FormatThousands(totalB));
                bean1.setAmount_paid(BigDecimalUtil.FormatThousands(amount_paidB));
                bean1.setAmount_balance(BigDecimalUtil.FormatThousands(amount_balanceB));
                listTemp.add(bean1);
            }
        }
        return listTemp;
    }

    /**
     * position is used directly as an index into listAll, the list the column was built from. The
     * row's month key supplies the year for the first lookup and is itself the key for the second.
     */
    void clickJump(List<Table1Bean> listAll, int column, String value){
        try {
            String monthKey=listAll.get(column).getMonth();
            // Rows without a "-"-separated month key are ignored, so nothing opens.
            if(!ValueUtils.isStrNotEmpty(monthKey)){
                return;
            }
            if(!monthKey.contains("-")){
                return;
            }
            String[] monthStr=monthKey.split("-");
            Map<String,List<InvoiceBean>> monthMap=invoiceMapYeay.get(""+monthStr[0]);
            if(monthMap==null){
                return;
            }
            if(!ValueUtils.isStrNotEmpty(monthKey)){
                return;
            }
            List<InvoiceBean> monthList=monthMap.get(monthKey);
            // A month with no invoices still opens Table2Activity, carrying an empty JSON array.
            if(monthList==null){
                monthList=new ArrayList<>();
            }
            // The invoices travel as one Gson JSON string under "invoice_list", with the tapped
            // cell text under "value".
            String invoice_list=new Gson().toJson(monthList);
            Bundle bundle=new Bundle();
            bundle.putString("invoice_list",invoice_list);
            bundle.putString("value",value);
            JumpUtil.jump(mContext,Table2Activity.class,bundle);
        }catch (Exception e){
        }
    }

    @Override
    List<Column> getColumnList(List<Table1Bean> listAll) {
        List<Column> columnsList=new ArrayList<>();

        // The second constructor argument names the Table1Bean field the column reads. This month
        // column stays fixed while scrolling, sorts with TableDataCopmarator, and feeds the count
        // row through iCountFormat1.
        Column<String> countryColumn = new Column<>(getString(R.string.table_3_1), "month1");
        countryColumn.setFixed(true);
        countryColumn.setComparator(new TableDataCopmarator(false, "month1",mContext));
        countryColumn.setAutoCount(true);
        countryColumn.setReverseSort(false);
        countryColumn.setCountFormat(iCountFormat1);
        // Tapping a cell in the month column opens the invoice detail for that row's month.
        countryColumn.setOnColumnItemClickListener(new OnColumnItemClickListener() {
            @Override
            public void onClick(Column column, String value, Object o, int position) {
                clickJump(listAll,position,value);
            }
        });
        columnsList.add(countryColumn);

        // Money headers append the currency text from SPUtils. Each column gets its own count
        // format for the totals row.
        Column<String> column = new Column<>(getString(R.string.table_3_2)+ SPUtils.getTableCurrentyByBusinesMsg(mContext), "sub_total");
        columnsList.add(column);
        column.setCountFormat(iCountFormat2);

        Column<String> column2 = new Column<>(getString(R.string.table_3_3)+ SPUtils.getTableCurrentyByBusinesMsg(mContext), "tax");
        columnsList.add(column2);
        column2.setCountFormat(iCountFormat3);

        Column<String> column3 = new Column<>(getString(R.string.table_3_4)+ SPUtils.getTableCurrentyByBusinesMsg(mContext), "total");
        columnsList.add(column3);
        column3.setCountFormat(iCountFormat4);

        Column<String> column4 = new Column<>(getString(R.string.table_3_5)+ SPUtils.getTableCurrentyByBusinesMsg(mContext), "amount_paid");
        columnsList.add(column4);
        column4.setCountFormat(iCountFormat5);

        Column<String> column5 = new Column<>(getString(R.string.table_3_6)+ SPUtils.getTableCurrentyByBusinesMsg(mContext), "amount_balance");
        columnsList.add(column5);
        column5.setCountFormat(iCountFormat6);

        // The last column reads the per-month count of sent invoices.
        Column<Integer> column6 = new Column<>(getString(R.string.table_3_7), "sum");
        columnsList.add(column6);
        column6.setCountFormat(iCountFormat7);
        return columnsList;
    }

    @Override
    TableData<Table1Bean> showTable(List<Table1Bean> listAll) {
        // super builds the TableData; this method adds header icons, the sort toggle, cell colors
        // and the count-row font on top.
        TableData<Table1Bean> tableData=super.showTable(listAll);
        tableData.setTitleDrawFormat(new TitleImageDrawFormat(size, size, TitleImageDrawFormat.RIGHT,10) {
            @Override
            protected Context getContext() {
                return mContext;
            }
            // Only month1 gets an arrow, chosen by its current sort direction; 0 means no image
            // for the other columns.
            protected int getResourceID(Column column) {
                if ("month1".equals(column.getFieldName())) {
                    if (column.isReverseSort()) {
                        return R.drawable.sort_up;
                    }
                    return  R.drawable.sort_down;
                }
                return 0;
            }
        });
        table.setOnColumnClickListener(new OnColumnClickListener() {
            @Override
            public void onClick(ColumnInfo columnInfo) {
                // Tapping the month1 header flips its direction and re-sorts; taps on other
                // headers are ignored.
                if("month1".equals(columnInfo.column.getFieldName())){
                    table.setSortColumn(columnInfo.column, !columnInfo.column.isReverseSort());
                }
            }
        });

        BaseCellBackgroundFormat baseCellBackgroundFormat = new BaseCellBackgroundFormat<CellInfo>() {
            @Override
            public int getBackGroundColor(CellInfo cellInfo) {
                // Odd rows are shaded and even rows are white, so the rows alternate.
                if(cellInfo.row%2==1){
                    return ContextCompat.getColor(mContext,R.color.colorBlack12);
                }else{
                    return mContext.getResources().getColor(R.color.colorWhite);
                }
            }
            @Override
            public int getTextColor(CellInfo cellInfo) {
                // Month text is blue, marking the column whose cells respond to taps.
                if("month1".equals(cellInfo.column.getFieldName())){
                    return ContextCompat.getColor(mContext,R.color.colorblue);
                }else {
                    return mContext.getResources().getColor(R.color.colorBlack);
                }
            }
        };
        table.getConfig().setContentCellBackgroundFormat(baseCellBackgroundFormat);

        // Count-row text is set to 16sp black.
        FontStyle fontStyle=new FontStyle();
        fontStyle.setTextSpSize(mContext,16);
        fontStyle.setTextColor(getResources().getColor(R.color.colorBlack));
        table.getConfig().setCountStyle(fontStyle);

        return tableData;
    }

    @Override
    void setOnTobRightClick(int entype) {//1-csv,其他-pdf
        // Builds the export in two shapes at once. dataTitleList holds CSV lines, each a
        // comma-joined string, and dataPdfList holds one list of cells per row. Both start with
        // the same seven headers and end with a Total row.
        try {
            // The shared buffers are cleared so a repeated export does not keep rows from an
            // earlier one.
            dataList.clear();
            dataPdfList.clear();
            // The CSV header is a single line with seven comma-separated titles; money titles
            // carry the currency suffix.
            List<String> dataTitleList=new ArrayList<>(); dataTitleList.add(getString(R.string.table_3_1)+","+getString(R.string.table_3_2)+
                    SPUtils.getTableCurrentyByBusinesMsg(mContext)+","+getString(R.string.table_3_3)+SPUtils.getTableCurrentyByBusinesMsg(mContext)+","+getString(R.string.table_3_4)+
                    SPUtils.getTableCurrentyByBusinesMsg(mContext)+","+getString(R.string.table_3_5)+SPUtils.getTableCurrentyByBusinesMsg(mContext)+","+getString(R.string.table_3_6)+
                    SPUtils.getTableCurrentyByBusinesMsg(mContext)+","+getString(R.string.table_3_7));

            List<String> dataTitlePdfList=new ArrayList<>();dataTitlePdfList.add(getString(R.string.table_3_1));
            dataTitlePdfList.add(getString(R.string.table_3_2)+SPUtils.getTableCurrentyByBusinesMsg(mContext));
            dataTitlePdfList.add(getString(R.string.table_3_3)+SPUtils.getTableCurrentyByBusinesMsg(mContext));
            dataTitlePdfList.add(getString(R.string.table_3_4)+SPUtils.getTableCurrentyByBusinesMsg(mContext));
            dataTitlePdfList.add(getString(R.string.table_3_5)+SPUtils.getTableCurrentyByBusinesMsg(mContext));
            dataTitlePdfList.add(getString(R.string.table_3_6)+SPUtils.getTableCurrentyByBusinesMsg(mContext));
            dataTitlePdfList.add(getString(R.string.table_3_7));
            dataPdfList.add(dataTitlePdfList);

            // Grand totals start at zero and accumulate across every row passed in.
            BigDecimal sub_totalB=new BigDecimal("0");
            BigDecimal taxB=new BigDecimal("0");
            BigDecimal totalB=new BigDecimal("0");
            BigDecimal amount_paidB=new BigDecimal("0");
            BigDecimal amount_balanceB=new BigDecimal("0");
            int sumCount=0;
            // Each row adds its values to the grand totals and emits one CSV line and one PDF row.
            for (int i=0;i<listAll.size();i++){
                Table1Bean bean=listAll.get(i);
                String monthValue=bean.getMonth1();
                String sub_total=bean.getSub_total();
                sub_totalB=BigDecimalUtil.add(sub_totalB.toString(),sub_total);
                String tax=bean.getTax();
                taxB=BigDecimalUtil.add(taxB.toString(),tax);
                String total=bean.getTotal();
                totalB=BigDecimalUtil.add(totalB.toString(),total);
                String amount_paid=bean.getAmount_paid();
                amount_paidB=BigDecimalUtil.add(amount_paidB.toString(),amount_paid);
                String amount_balance=bean.getAmount_balance();
                amount_balanceB=BigDecimalUtil.add(amount_balanceB.toString(),amount_balance);
                int data12=bean.getSum();
                sumCount=sumCount+data12;
                // Only the CSV cells pass through chartStr; the PDF row below uses the formatted
                // strings directly.
                String contentStr=chartStr(monthValue)+","+chartStr(BigDecimalUtil.FormatThousands(sub_total))+","+chartStr(BigDecimalUtil.FormatThousands(tax))+","+
                        chartStr(BigDecimalUtil.FormatThousands(total))+","+chartStr(BigDecimalUtil.FormatThousands(amount_paid))+","+
                        chartStr(BigDecimalUtil.FormatThousands(amount_balance))+","+data12;
                dataTitleList.add(contentStr);

                List<String> dataPdfList2=new ArrayList<>();
                dataPdfList2.add(monthValue);
                dataPdfList2.add(BigDecimalUtil.FormatThousands(sub_total));
                dataPdfList2.add(BigDecimalUtil.FormatThousands(tax));
                dataPdfList2.add(BigDecimalUtil.FormatThousands(total));
                dataPdfList2.add(BigDecimalUtil.FormatThousands(amount_paid));
                dataPdfList2.add(BigDecimalUtil.FormatThousands(amount_balance));
                dataPdfList2.add(""+data12);
                dataPdfList.add(dataPdfList2);
            }

            // The final row is labeled "Total" and holds the grand money totals and the summed
            // sent count.
            String countStr="Total,"+chartStr(BigDecimalUtil.FormatThousands(sub_totalB))+","+chartStr(BigDecimalUtil.FormatThousands(taxB))+","+chartStr(BigDecimalUtil.FormatThousands(totalB))+
                    ","+chartStr(BigDecimalUtil.FormatThousands(amount_paidB))+","+chartStr(BigDecimalUtil.FormatThousands(amount_balanceB))+","+sumCount;
            dataTitleList.add(countStr);

            List<String> dataPdfList3=new ArrayList<>();
            dataPdfList3.add("Total");
            dataPdfList3.add(BigDecimalUtil.FormatThousands(sub_totalB));
            dataPdfList3.add(BigDecimalUtil.FormatThousands(taxB));
            dataPdfList3.add(BigDecimalUtil.FormatThousands(totalB));
            dataPdfList3.add(BigDecimalUtil.FormatThousands(amount_paidB));
            dataPdfList3.add(BigDecimalUtil.FormatThousands(amount_balanceB));
            dataPdfList3.add(""+sumCount);
            dataPdfList.add(dataPdfList3);


            // Removes the filter suffix and surrounding whitespace, leaving the chosen year label.
            // The file name becomes the title, "_", then that label.
            String fliter=tv_fliter.getText().toString().trim().replace(getString(R.string.table_fliter_2),"").trim();
            String fileName=tv_title.getText().toString()+"_"+fliter;
            // entype 1 produces CSV and any other value produces PDF; both files go to
            // CSVUtil.shareFile.
            if(entype==1){//csv
                String csvPath= CSVUtil.exportCsv(mContext,fileName,dataTitleList);
                CSVUtil.shareFile(mContext,csvPath);
            }else{
                String pdfPath= CreatePDFUtils1.createHardwarePDF(mContext,fileName,dataPdfList);
                CSVUtil.shareFile(mContext,pdfPath);
            }
        }catch (Exception e){
            // Any failure ends the export with a logged stack trace, and no file is shared.
            e.printStackTrace();
        }
    }
}
