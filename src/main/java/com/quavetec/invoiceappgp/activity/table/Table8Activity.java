/*
 * Shows, for one chosen year, how much each client has paid on sent invoices, and exports the same
 * figures as a CSV or PDF. getYearMap buckets sent invoices by the year and month of their last
 * payment record into invoiceMapYeay. getAllList then walks the selected year's months and folds
 * positive paid amounts into one Table1Bean per client id. getColumnList and showTable turn those
 * rows into a three-column table with a client-sortable header. setOnTobRightClick reuses the
 * inherited listAll rows to build export rows with a closing total line.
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
import com.quavetec.invoiceappgp.bean.PaymentInfoBean;
import com.quavetec.invoiceappgp.bean.Table1Bean;
import com.quavetec.invoiceappgp.util.BigDecimalUtil;
import com.quavetec.invoiceappgp.util.CSVUtil;
import com.quavetec.invoiceappgp.util.CreatePDFUtils1;
import com.quavetec.invoiceappgp.util.JumpUtil;
import com.quavetec.invoiceappgp.util.SPUtils;
import com.quavetec.invoiceappgp.util.TableCopmarator;
import com.quavetec.invoiceappgp.util.ValueUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Table8Activity extends Table3Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void initTitle() {
        super.initTitle();
        // Setting isSend before the data is grouped makes getYearMap skip invoices whose isSend is
        // not "1".
        isSend=true;
        setMtitle(R.string.table_8_name);
        tv_right_text.setOnClickListener(this);
    }
    @Override
    public void initView() {
        super.initView();

    }

    @Override
    void getYearMap(List<InvoiceBean> dataList) {
        // listaYearStr is cleared even when dataList is null, so a null list leaves no selectable
        // years; invoiceMapYeay keeps its old contents in that case.
        listaYearStr.clear();
        if (dataList!=null){
            invoiceMapYeay.clear();
            for (int i = 0; i <dataList.size() ; i++) {
                InvoiceBean bean = dataList.get(i);
                String createtime ="";
                try {
                    List<PaymentInfoBean> paymentRecordList = bean.getPaymentRecordList();
                    if (paymentRecordList!=null&&paymentRecordList.size()>0){
                        // Only the last payment record decides the invoice's bucket, so an invoice
                        // paid in several instalments is filed under its final payment.
                        PaymentInfoBean paymentInfoBean = paymentRecordList.get(paymentRecordList.size() - 1);
                        // Keeps the date part before the first space. If getCreateTime fails, the
                        // exception is caught, createtime stays empty, and the invoice is skipped
                        // at the emptiness check below.
                        createtime=paymentInfoBean.getCreateTime().split(" ")[0];
                    }
                }catch (Exception e){e.printStackTrace();}
                if (isSend&&!"1".equals(bean.getIsSend())){
                    continue;
                }
                if (ValueUtils.isStrNotEmpty(createtime)){
                    try {
                        // Expects a "YYYY-MM-DD" date, giving keys "YYYY" and "YYYY-MM". A date
                        // without a "-" throws on split1[1]; that exception is caught and only
                        // drops this invoice.
                        String[] split1 = createtime.split("-");
                        String mapKey = split1[0];
                        String mapKey1 = split1[0]+"-"+split1[1];
                        // The outer map is keyed by year and the inner map by year-month. A year's
                        // list is created the first time it is seen, and only then is the year
                        // appended to listaYearStr, so each year appears once, in first-seen
                        // order.
                        if (invoiceMapYeay.get(mapKey)!=null){
                            Map<String, List<InvoiceBean>> invoiceBeanMap = invoiceMapYeay.get(mapKey);
                            List<InvoiceBean> listInvoice = invoiceBeanMap.get(mapKey1);
                            if (listInvoice==null){
                                listInvoice=new ArrayList<>();
                            }
                            listInvoice.add(bean);
                            invoiceBeanMap.put(mapKey1,listInvoice);
                            invoiceMapYeay.put(mapKey,invoiceBeanMap);
                        }else {
                            Map<String, List<InvoiceBean>> invoiceBeanMap = new HashMap<>();
                            List<InvoiceBean> listInvoice=new ArrayList<>();
                            listInvoice.add(bean);
                            invoiceBeanMap.put(mapKey1,listInvoice);
                            invoiceMapYeay.put(mapKey,invoiceBeanMap);
                            listaYearStr.add(mapKey);
                        }
                    }catch (Exception e){e.printStackTrace();}
                }
            }
        }
    }

    @Override
    public void setView() {
        super.setView();

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

        }
    }






    @Override
    List<Table1Bean> charDateList(List<InvoiceBean> dataList) {
        getYearMap(dataList);
        List<Table1Bean> listAll = getAllList();
        return listAll;
    }

    @Override
    List<Table1Bean> getAllList() {
        List<Table1Bean> listAll =new ArrayList<>();
        Map<String,Table1Bean> mapHZ = new HashMap<>();
        // years is turned into a string key. If that year has no bucket, no months are read and an
        // empty list is returned.
        if (invoiceMapYeay!=null&&invoiceMapYeay.get(""+years)!=null){
            Map<String, List<InvoiceBean>> invoiceBeanMap = invoiceMapYeay.get(""+years);
            // Walks months 12 down to 1, so the year-month key for month 3 is years+"-03". The
            // zero padding must match the "YYYY-MM" keys built in getYearMap.
            for (int i = 12; i >0 ; i--) {
                String monthStr=(i<10)?(years+"-0"+i):(years+"-"+i);
                BigDecimal Totalsales = new BigDecimal("0");
                BigDecimal Income = new BigDecimal("0");
                BigDecimal Tax = new BigDecimal("0");
                BigDecimal Expenses = new BigDecimal("0");
                BigDecimal Creditnote = new BigDecimal("0");

                // A month with no invoices yields null here. The exception from size() is caught
                // inside the month loop, so that month adds nothing and the remaining months still
                // run.
                List<InvoiceBean> listInvoie = invoiceBeanMap.get(monthStr);
                try {
                    for (int j = 0; j < listInvoie.size(); j++) {
                        InvoiceBean bean = listInvoie.get(j);
                        // Skips an invoice that is null, unpaid, unsent, has no client object, or
                        // has an empty client id, because each row is keyed by client id and
                        // labelled with the client's name.
                        if (bean==null||!ValueUtils.isStrNotEmpty(bean.getPaid())
                                ||!"1".equals(bean.getIsSend())||bean.getClient()==null
                                ||!ValueUtils.isStrNotEmpty(bean.getClientId())){
                            continue;
                        }
                        String Paid = bean.getPaid();
                        // Only strictly positive paid amounts count, because compareTo returns 1
                        // only when Paid > 0. A zero or negative amount is skipped, and a
                        // non-numeric one throws, which ends that month's loop.
                        if (new BigDecimal(Paid).compareTo(BigDecimal.ZERO)!=1){
                            continue;
                        }
                        String clientId = bean.getClientId();

                        // One Table1Bean per client id collects every month of the year. For
                        // example, paid "100" in one month and "50" in another for the same client
                        // give total 150 (stored reformatted with thousands grouping) and sum 2.
                        Table1Bean table1Bean = mapHZ.get(clientId);
                        if (table1Bean==null){
                            table1Bean=new Table1Bean(mContext);
                            table1Bean.setClient_id(clientId);
                            table1Bean.setClient(bean.getClient().getName());
                            mapHZ.put(bean.getClientId(),table1Bean);
                        }
                        if (ValueUtils.isStrNotEmpty(Paid)){
                            table1Bean.setTotal(BigDecimalUtil.FormatThousands(BigDecimalUtil.add(table1Bean.getTotal(),Paid)));
                        }
                        // Always true here, because unsent invoices were already skipped, so sum
                        // counts every paid invoice taken in.
                        if ("1".equals(bean.getIsSend())){
                            table1Bean.setSum(table1Bean.getSum()+1);
                        }
                    }
                }catch (Exception e){e.printStackTrace();}

            }

        }

        for (Map.Entry<String, Table1Bean> s : mapHZ.entrySet()) {
            listAll.add(s.getValue());
        }
        // Map iteration order is unspecified, so the rows are put in order by the "client" field
        // through TableCopmarator before they are returned.
        Collections.sort(listAll,new TableCopmarator("client",false));
        return listAll;
    }




    @Override
    List<Column> getColumnList(List<Table1Bean> invoiceBeanList) {
        List<Column> columnList = new ArrayList<Column>();
        Column<String> column1 = new Column<>(getString(R.string.table_8_1), "client");
        columnList.add(column1);
        column1.setAutoCount(true);
        column1.setReverseSort(true);
        column1.setCountFormat(iCountFormat1);
        // The click position indexes invoiceBeanList, the same list this column set is built from.
        // The client id found there is passed to ClientDetaliActivity under the key "client_id".
        column1.setOnColumnItemClickListener(new OnColumnItemClickListener() {
            @Override
            public void onClick(Column column, String value, Object o, int position) {
                Table1Bean table1Bean = invoiceBeanList.get(position);
                String client_id = table1Bean.getClient_id();
                Bundle bundle = new Bundle();
                bundle.putString("client_id", client_id);
                JumpUtil.jump(mContext, ClientDetaliActivity.class, bundle);
            }
        });
        column1.setFixed(true);
        // The header takes the currency text from SPUtils, and the export headers append the same
        // text.
        Column<String> column2 = new Column<>(getString(R.string.table_8_2)+SPUtils.getTableCurrentyByBusinesMsg(mContext), "total");
        column2.setAutoCount(true);
        columnList.add(column2);
        column2.setCountFormat(iCountFormat2);
        Column<String> column3 = new Column<>(getString(R.string.table_8_3), "sum");
        columnList.add(column3);
        column3.setCountFormat(iCountFormat7);

        return columnList;

    }


    @Override
    TableData<Table1Bean> showTable(List<Table1Bean> hearchoiceBeanList) {
        TableData<Table1Bean> tableData = super.showTable(hearchoiceBeanList);

        // Only the "client" column header gets an icon, up or down according to its current
        // reverse-sort flag. Returning 0 leaves other headers without an image.
        tableData.setTitleDrawFormat(new TitleImageDrawFormat(size, size, 2, 10) {
            @Override
            protected int getResourceID(Column column) {
                if ("client".equals(column.getFieldName())) {
                    if (column.isReverseSort()) {
                        return R.drawable.sort_up;
                    } else {
                        return R.drawable.sort_down;
                    }
                }
                return 0;
            }

            @Override
            protected Context getContext() {
                return mContext;
            }
        });
        //添加表格点击事件，点击切换排序
        table.setOnColumnClickListener(new OnColumnClickListener() {
            @Override
            public void onClick(final ColumnInfo columnInfo) {
                // Header clicks re-sort only the client column, flipping its reverse flag each
                // time. This flip also switches the header icon chosen above.
                if ("client".equals(columnInfo.column.getFieldName())){
                    table.setSortColumn(columnInfo.column, !columnInfo.column.isReverseSort());
                }
            }
        });


        //设置内容背景
        BaseCellBackgroundFormat cellBackgroundFormat = new BaseCellBackgroundFormat<CellInfo>() {

            @Override
            public int getBackGroundColor(CellInfo cellInfo) {
                // Odd rows get the shaded colour and even rows white, which gives alternating
                // stripes. Client names are drawn in blue to mark them as the clickable cells.
                if (cellInfo.row%2 == 1) {
                    return ContextCompat.getColor(mContext,R.color.colorBlack12);
                } else {
                    return mContext.getResources().getColor(R.color.colorWhite);
                }
            }

            @Override
            public int getTextColor(CellInfo cellInfo) {
                if ("client".equals(cellInfo.column.getFieldName())){
                    return ContextCompat.getColor(mContext,R.color.colorblue);
                }else {
                    return mContext.getResources().getColor(R.color.colorBlack);
                }
            }

        };
        table.getConfig().setContentCellBackgroundFormat(cellBackgroundFormat);

        // Styles the count row that setAutoCount and the count formats produce, at 16sp black.
        FontStyle countFontStyle = new FontStyle();
        countFontStyle.setTextSpSize(mContext, 16);
        countFontStyle.setTextColor(getResources().getColor(R.color.colorBlack));
        table.getConfig().setCountStyle(countFontStyle);

        return tableData;
    }


    @Override
    void setOnTobRightClick(int type) {
        try {
            // dataList and dataPdfList are cleared first, so repeated exports do not pile up rows
            // from earlier runs.
            dataList.clear();
            dataPdfList.clear();
            List<String> nameList = new ArrayList<>();
            // The CSV header is one comma-joined string. The PDF header keeps the same three
            // titles as separate cells.
            nameList.add(getString(R.string.table_8_1)+","+getString(R.string.table_8_2)+
                    SPUtils.getTableCurrentyByBusinesMsg(mContext)+","+getString(R.string.table_8_3));
            List<String> nameListPdf = new ArrayList<>();
            nameListPdf.add(getString(R.string.table_8_1));
            nameListPdf.add(getString(R.string.table_8_2)+
                    SPUtils.getTableCurrentyByBusinesMsg(mContext));
            nameListPdf.add(getString(R.string.table_8_3));
            dataPdfList.add(nameListPdf);
            BigDecimal Total1=new BigDecimal("0");
            int Total2=0;
            // Rows come from the inherited listAll in its current order. The amounts are summed as
            // BigDecimal and the counts as int for the closing Total row.
            for (int i = 0; i <listAll.size() ; i++) {
                Table1Bean Table1Bean = listAll.get(i);

                String client = Table1Bean.getClient();
                String total = Table1Bean.getTotal();
                int sum = Table1Bean.getSum();
                Total2+=sum;
                // Total1 is passed on as its string form, so the sum is rebuilt through
                // BigDecimalUtil.add on each row.
                Total1 = BigDecimalUtil.add(Total1.toString(), total);
                nameList.add(chartStr(client)+","+chartStr(BigDecimalUtil.FormatThousands(total))+","+sum);

                List<String> dateListPdf = new ArrayList<>();
                dateListPdf.add(client);
                dateListPdf.add(BigDecimalUtil.FormatThousands(total));
                dateListPdf.add(""+sum);
                dataPdfList.add(dateListPdf);

            }

            // The Total row is added after every client row, in both the CSV lines and the PDF
            // rows.
            nameList.add("Total"+","+chartStr(BigDecimalUtil.FormatThousands(Total1))+","+Total2);
            List<String> dateListPdf = new ArrayList<>();
            dateListPdf.add("Total");
            dateListPdf.add(BigDecimalUtil.FormatThousands(Total1));
            dateListPdf.add(""+Total2);
            dataPdfList.add(dateListPdf);


            String title = tv_title.getText().toString();
            // type 1 writes and shares a CSV. Any other value builds and shares a PDF. Both use
            // the current screen title as the file title. Any exception in the export is caught
            // and printed, and nothing is shared.
            if (type==1){
                String csvPath = CSVUtil.exportCsv(mContext, title, nameList);
                CSVUtil.shareFile(mContext,csvPath);
            }else {
                String pdfPath = CreatePDFUtils1.createHardwarePDF(mContext, title, dataPdfList);
                CSVUtil.shareFile(mContext,pdfPath);
            }


        }catch (Exception e){e.printStackTrace();}
    }



}
