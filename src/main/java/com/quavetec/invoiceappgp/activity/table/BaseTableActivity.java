/*
 * Shows invoice rows in a SmartTable with a numbered, striped left column and a blue column-title
 * row. setView takes the rows from a JSON invoice list in the intent extras under "invoice_list"
 * or, when there are no extras, from a POST to the invoice-list endpoint. Both paths convert the
 * invoices through charDateList and render them through showTable, which builds the TableData from
 * getColumnList and styles it. The export icon opens a dialog whose choice goes to
 * setOnTobRightClick, and the filter bar calls setOnFliterClick. These four hooks are
 * package-private and have empty bodies here, while the ICountFormat fields hold ready-made
 * per-column totals.
 */
package com.quavetec.invoiceappgp.activity.table;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bin.david.form.core.SmartTable;
import com.bin.david.form.core.TableConfig;
import com.bin.david.form.data.CellInfo;
import com.bin.david.form.data.column.Column;
import com.bin.david.form.data.format.bg.BaseBackgroundFormat;
import com.bin.david.form.data.format.bg.BaseCellBackgroundFormat;
import com.bin.david.form.data.format.count.ICountFormat;
import com.bin.david.form.data.format.sequence.NumberSequenceFormat;
import com.bin.david.form.data.style.FontStyle;
import com.bin.david.form.data.style.LineStyle;
import com.bin.david.form.data.table.TableData;
import com.bin.david.form.utils.DensityUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavetec.invoiceappgp.R;
import com.quavetec.invoiceappgp.activity.BaseActivity;
import com.quavetec.invoiceappgp.bean.BaseRspBean;
import com.quavetec.invoiceappgp.bean.InvoiceBean;
import com.quavetec.invoiceappgp.bean.InvoiceListBean;
import com.quavetec.invoiceappgp.bean.Table1Bean;
import com.quavetec.invoiceappgp.http.HttpUrl;
import com.quavetec.invoiceappgp.http.OkHttpBase;
import com.quavetec.invoiceappgp.http.OkHttpCallback;
import com.quavetec.invoiceappgp.util.BigDecimalUtil;
import com.quavetec.invoiceappgp.util.CommonUtil;
import com.quavetec.invoiceappgp.util.ValueUtils;
import com.quavetec.invoiceappgp.view.TabliExportDialog;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public class BaseTableActivity extends BaseActivity implements View.OnClickListener {

    TextView tv_fliter;
    SmartTable<Table1Bean> table;
    LinearLayout ll_filter;
    /**
     * 15 dp converted to pixels for the current screen density, set in initView.
     */
    int size;

    /**
     * Static, so one flag is shared by every instance of this class; when true, the next onResume
     * refetches the invoices.
     */
    static boolean isRealod;
    /**
     * The rows most recently passed to showTable, kept so other code can read what is on screen.
     */
    List<Table1Bean> listAll;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutView(R.layout.activity_base_table);
        // Because the flag is static, a true value left by an earlier screen would otherwise
        // trigger an extra fetch on this screen's first onResume.
        isRealod=false;
    }

    @Override
    public void initTitle() {
        tv_right_text1.setBackgroundResource(R.drawable.table_tob_right);
        tv_right_text1.setVisibility(View.VISIBLE);
        tv_right_text1.setOnClickListener(this);
        setMtitle(R.string.table_1_name);
        tv_right_text.setOnClickListener(this);
    }

    @Override
    public void initView() {
        size = DensityUtils.dp2px(mContext,15.0f);
        table = findViewById(R.id.table);
        ll_filter = findViewById(R.id.ll_filter);
        tv_fliter = findViewById(R.id.tv_fliter);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads at most once per setting: the flag is cleared as soon as the request is sent,
        // not when the response arrives.
        if (isRealod){
            getInvoices();
            isRealod=false;
        }
    }

    @Override
    public void setView() {
        ll_filter.setOnClickListener(this);
        // If extras exist but "invoice_list" is empty, the method returns without fetching, so the
        // table stays empty.
        if(getIntent()!=null&&getIntent().getExtras()!=null){
            String invoice_list = getIntent().getExtras().getString("invoice_list");
            if(ValueUtils.isStrEmpty(invoice_list)){
                return;
            }
            // A TypeToken keeps the full List<InvoiceBean> type, which Gson needs to build
            // InvoiceBean elements rather than generic maps.
            Type type = new TypeToken<List<InvoiceBean>>() {}.getType();
            List<InvoiceBean> list1=new Gson().fromJson(invoice_list,type);
            if (list1!=null){
                List<Table1Bean> list = charDateList(list1);
                if (list != null) {
                    showTable(list);
                }
            }
        }else {
            getInvoices();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the filter bar and the export icon are handled; clicks from any other view do
        // nothing.
        switch (v.getId()) {
            case R.id.ll_filter:
                setOnFliterClick();
                break;
            case R.id.tv_right_text1:
                showDialog();
                break;
        }
    }

    /**
     * Fixed request body that always asks for page 1 only, so just the first page the server
     * returns is shown.
     */
    HashMap<String, String> getReqMap() {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "1");
        map.put("searchType", "2");
        map.put("currentPage", "1");//当前页
        return map;
    }

    public void getInvoices(){
        if(getReqMap() == null) {
            return;
        }
        // The map is sent as JSON, for example {"type":"1","searchType":"2","currentPage":"1"},
        // with its keys in HashMap order.
        new OkHttpBase(HttpUrl.GET_INVOICE_LIST).sendPost(gson.toJson(getReqMap()), new OkHttpCallback<String>(mContext) {
            @Override
            public void onSuccess(BaseRspBean<String> response) {
                try {
                   // The loading indicator is dismissed on both the success path and in onFailed.
                   CommonUtil.endLoading();
                    // Success needs a non-null response, code "0" and non-empty data; any other
                    // response shows the server's message as a toast.
                    if (ValueUtils.isNotEmpty(response) && "0".equals(response.getCode()) && ValueUtils.isNotEmpty(response.getData())) {
                        InvoiceListBean invoiceListBean = gson.fromJson(response.getData(), InvoiceListBean.class);
                        if (invoiceListBean!=null&&invoiceListBean.getRecords()!=null){
                           List<Table1Bean> list= charDateList(invoiceListBean.getRecords());
                            if (list != null) {
                                showTable(list);
                            }
                        }
                    }  else {
                        CommonUtil.showToast(mContext, response.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(Call call, Exception e) {
                CommonUtil.endLoading();
            }
        });
    }

    /**
     * Hook that turns invoices into table rows; here it returns a new empty list for any input,
     * null included.
     */
    List<Table1Bean> charDateList(List<InvoiceBean> invoicelist){
        List<Table1Bean> list=new ArrayList<>();
       return list;
    }

    /**
     * Stores the rows in listAll, attaches them and the columns from getColumnList to the table,
     * and applies fonts, grid lines, sequence columns and cell colours. It returns the TableData
     * so callers can adjust it further.
     */
    TableData<Table1Bean> showTable(List<Table1Bean> lists) {
        listAll=lists;
        List<Column> columns = getColumnList(lists);
        // The title comes from a string resource but is hidden by setShowTableTitle(false) just
        // below.
        TableData<Table1Bean> tableData = new TableData<Table1Bean>(getString(R.string.table_1_name), lists, columns);
        table.setTableData(tableData);
        TableConfig config = table.getConfig();
        config.setShowTableTitle(false);
        config.setTableTitleStyle(new FontStyle(this,15,getResources().getColor(R.color.colorblue)));
        config.setShowColumnTitle(true);
        BaseBackgroundFormat BaseBackgroundFormat = new BaseBackgroundFormat(getResources().getColor(R.color.colorblue));
        table.getConfig().setColumnTitleBackground(BaseBackgroundFormat);
        // The row-number (Y) column is shown and scrolls with the content; the X sequence is fixed
        // in place but hidden.
        config.setFixedYSequence(false);
        config.setFixedXSequence(true);
        config.setShowXSequence(false);
        config.setShowYSequence(true);
        // A count row is turned on only when there is at least one row, so an empty list shows no
        // totals line.
        if (lists!=null&&lists.size()>0) {
            tableData.setShowCount(true);
        }else {
            tableData.setShowCount(false);
        }
        config.setCountBackground(new BaseBackgroundFormat(getResources().getColor(R.color.colorWhite)));
        LineStyle lineStyle = new LineStyle();
        lineStyle.setColor( ContextCompat.getColor(BaseTableActivity.this, R.color.colorBlack11));
        config.setContentGridStyle(lineStyle);
        config.setColumnTitleGridStyle(lineStyle);

        FontStyle fontStyle = new FontStyle();
        fontStyle.setTextSpSize(mContext,16);
        fontStyle.setTextColor(getResources().getColor(R.color.colorBlack));
        config.setContentStyle(fontStyle);

        FontStyle fontStyle1 = new FontStyle();
        fontStyle1.setTextSpSize(mContext,16);
        fontStyle1.setTextColor(getResources().getColor(R.color.colorWhite));
        config.setColumnTitleStyle(fontStyle1);
        // Numbers each data row from 1 by subtracting one from its position, because position 1 is
        // the title row. With 3 rows, positions 2 to 4 print 1 to 3, and position 5 (size + 2),
        // which comes after the data, prints nothing.
        tableData.setYSequenceFormat(new NumberSequenceFormat(){
            @Override
            public String format(Integer position) {
                if(lists.size()+2==position){
                    return "";
                }else {
                    return position-1+ "";
                }
            }
        });
        // Colours the row-number column by its position: position 1 matches the blue column-title
        // row, then odd and even positions alternate.
        BaseCellBackgroundFormat baseCellBackgroundFormat = new BaseCellBackgroundFormat<Integer>() {
            @Override
            public int getBackGroundColor(Integer position) {
                // Worked case: position 1 gives blue with white text, position 2 white, position 3
                // colorBlack12 grey, position 4 white.
                if(position == 1){
                    return ContextCompat.getColor(mContext, R.color.colorblue);
                }
                // 设置隔行变色，这个方法的position是row的值
                if(position%2 == 1){
                    return ContextCompat.getColor(mContext, R.color.colorBlack12);
                }else {
                    return mContext.getResources().getColor(R.color.colorWhite);
                }
            }

            @Override
            public int getTextColor(Integer position) {
                if (position == 1){
                    return ContextCompat.getColor(mContext, R.color.colorWhite);
                }
                if (position % 2 == 1){
                    return ContextCompat.getColor(mContext, R.color.colorBlack);
                }else {
                    return mContext.getResources().getColor(R.color.colorBlack);
                }
            }
        };
        config.setYSequenceCellBgFormat(baseCellBackgroundFormat);
        // Stripes the content cells by row parity so they line up with the grey and white bands of
        // the row-number column; text is always black.
        BaseCellBackgroundFormat baseCellBackgroundFormat1 = new BaseCellBackgroundFormat<CellInfo>() {
            @Override
            public int getBackGroundColor(CellInfo cellInfo) {
                // 设置隔行变色
                if(cellInfo.row%2 == 1){
                    return ContextCompat.getColor(mContext, R.color.colorBlack12);
                }else {
                    return mContext.getResources().getColor(R.color.colorWhite);
                }
            }

            @Override
            public int getTextColor(CellInfo cellInfo) {
                return mContext.getResources().getColor(R.color.colorBlack);
            }
        };
        config.setContentCellBackgroundFormat(baseCellBackgroundFormat1);
        config.setYSequenceCellBgFormat(baseCellBackgroundFormat);
        return tableData;
    }

    /**
     * Hook that supplies the table's columns; it returns an empty list here for any input.
     */
    List<Column> getColumnList(List<Table1Bean> lists)
    {
        List<Column> columns = new ArrayList<>();
        return columns;
    }

    /**
     * Connects the export dialog's choice to setOnTobRightClick: choices 1 and 2 are passed
     * through unchanged, and any other value is ignored.
     */
    private void showDialog(){
        TabliExportDialog dialog=new TabliExportDialog(mContext);
        dialog.setOnChoosedListener(new TabliExportDialog.OnChoosedListener() {
            @Override
            public void Choosed(int type) {
                switch (type){
                    case 1:
                        setOnTobRightClick(1);
                        break;
                    case 2:
                        setOnTobRightClick(2);
                        break;
                }
            }
        });
    }


    /**
     * Hook run when the filter bar is tapped; empty here.
     */
    void setOnFliterClick(){

    }

     /**
      * Hook that receives the export choice (1 or 2) from showDialog; empty here.
      */
     void setOnTobRightClick(int type){

     }

    /**
     * Sums a column exactly in BigDecimal. Each value is added through its string form, null
     * values are skipped, and the result is shown with thousands grouping by BigDecimalUtil.
     * clearCount resets the sum to zero so a new counting pass does not add onto the old total.
     * getCount returns null, so only the string form is exposed.
     */
    ICountFormat iCountFormat2 = new ICountFormat() {
        BigDecimal amountSum = new BigDecimal("0");
        @Override
        public void count(Object model) {
            if (model != null) {
                amountSum = BigDecimalUtil.add(amountSum.toString(),model.toString());
            }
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

    };

    /**
     * Same sum as iCountFormat2, but every model must be non-null because its toString() is called
     * directly.
     */
    ICountFormat iCountFormat3 = new ICountFormat() {
        BigDecimal amountSum = new BigDecimal("0");
        @Override
        public void count(Object model) {
                amountSum = BigDecimalUtil.add(amountSum.toString(),model.toString());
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

    };

    /**
     * Same behaviour as iCountFormat3, with its own separate running sum.
     */
    ICountFormat iCountFormat4 = new ICountFormat() {
        BigDecimal amountSum = new BigDecimal("0");
        @Override
        public void count(Object model) {
                amountSum = BigDecimalUtil.add(amountSum.toString(),model.toString());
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

    };

    /**
     * Same behaviour as iCountFormat3, with its own separate running sum.
     */
    ICountFormat iCountFormat5 = new ICountFormat() {
        BigDecimal amountSum = new BigDecimal("0");
        @Override
        public void count(Object model) {
                amountSum = BigDecimalUtil.add(amountSum.toString(),model.toString());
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

    };

    /**
     * Same behaviour as iCountFormat3, with its own separate running sum.
     */
    ICountFormat iCountFormat6 = new ICountFormat() {
        BigDecimal amountSum = new BigDecimal("0");
        @Override
        public void count(Object model) {
                amountSum = BigDecimalUtil.add(amountSum.toString(),model.toString());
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

    };

    /**
     * Counts nothing and always shows the label "Total", for the column that heads the count row.
     */
    ICountFormat iCountFormat1 = new ICountFormat() {

        @Override
        public void count(Object model) {

        }

        @Override
        public String getCountString() {
            return "Total";
        }

        @Override
        public void clearCount() {

        }

        @Override
        public Number getCount() {
            return null;
        }

    };

    /**
     * Integer total: each non-null model must be an Integer, or the cast throws
     * ClassCastException. The sum is an int, so it wraps on overflow, and clearCount sets it back
     * to 0.
     */
    ICountFormat iCountFormat7 = new ICountFormat() {
        int sum=0;
        @Override
        public void count(Object model) {
            if(model != null) {
                sum += (int) model;
            }
        }

        @Override
        public String getCountString() {
            return sum+"";
        }

        @Override
        public void clearCount() {
            sum=0;
        }

        @Override
        public Number getCount() {
            return null;
        }

    };

    /**
     * Same as iCountFormat7, with its own separate sum.
     */
    ICountFormat iCountFormat8 = new ICountFormat() {
        int sum=0;
        @Override
        public void count(Object model) {
            if(model != null) {
                sum += (int) model;
            }
        }

        @Override
        public String getCountString() {
            return sum+"";
        }

        @Override
        public void clearCount() {
            sum=0;
        }

        @Override
        public Number getCount() {
            return null;
        }

    };

    List<String> dataList=new ArrayList<String>();
    List<List<String>> dataPdfList = new ArrayList<List<String>>();

    /**
     * Prepares a value as a comma-separated field: a value containing a comma is wrapped in double
     * quotes, for example 1,200 becomes "1,200". A null or empty value becomes "". Quotes already
     * inside the value are not changed.
     */
    String chartStr(String value){
        if (ValueUtils.isStrNotEmpty(value)){
            if (value.contains(",")){
                value="\""+value+"\"";
            }
        }else {
            value="";
        }
        return value;
    }
}
