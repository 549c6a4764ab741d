/*
 * Shows one client's details and that client's invoices, sorts the fetched records into filter
 * lists, and lets the user message, call, share to or edit the client. The client arrives either
 * as JSON in the "client_msg" extra or by "client_id". With an id only, getClientDetail loads the
 * client, then fills the view and starts the invoice fetch itself. onResume refetches invoices
 * whenever clientBean has an id, and getInvoices hands the records to filterData, which rebuilds
 * every bucket list and the summary texts, then shows the bucket chosen by selected. setView must
 * create the bucket lists before filterData runs, because filterData clears them without a null
 * check.
 */
package com.quavetec.invoiceappgp.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quavetec.invoiceappgp.R;
import com.quavetec.invoiceappgp.activity.invoice.AddInvoiceNextActivity;
import com.quavetec.invoiceappgp.activity.invoice.EditCreditMomesActivity;
import com.quavetec.invoiceappgp.activity.invoice.EditEstimateActivity;
import com.quavetec.invoiceappgp.activity.invoice.EditInvoiceActivity;
import com.quavetec.invoiceappgp.activity.invoice.EditPurchaseOrdersActivity;
import com.quavetec.invoiceappgp.adapter.InvoiceListAdapter;
import com.quavetec.invoiceappgp.bean.BaseRspBean;
import com.quavetec.invoiceappgp.bean.ClientBean;
import com.quavetec.invoiceappgp.bean.InvoiceBean;
import com.quavetec.invoiceappgp.bean.InvoiceListBean;
import com.quavetec.invoiceappgp.http.HttpUrl;
import com.quavetec.invoiceappgp.http.OkHttpBase;
import com.quavetec.invoiceappgp.http.OkHttpCallback;
import com.quavetec.invoiceappgp.util.BigDecimalUtil;
import com.quavetec.invoiceappgp.util.CommonUtil;
import com.quavetec.invoiceappgp.util.FileUtils;
import com.quavetec.invoiceappgp.util.JumpCode;
import com.quavetec.invoiceappgp.util.JumpUtil;
import com.quavetec.invoiceappgp.util.PermissionUtils;
import com.quavetec.invoiceappgp.util.TimeUtil;
import com.quavetec.invoiceappgp.util.ValueUtils;
import com.quavetec.invoiceappgp.view.ChooseCreateDialog;
import com.quavetec.invoiceappgp.view.ChooseFiltDialog;
import com.quavetec.invoiceappgp.view.MyListView;
import com.quavetec.invoiceappgp.view.PermissionListener;
import com.quavetec.invoiceappgp.view.swipeMenuIListView.SwipeMenuListView;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public class ClientDetaliActivity extends BaseActivity implements View.OnClickListener {
    private SwipeMenuListView list;
    private TextView tv_all;
    private RelativeLayout rl_all;

    /**
     * Index of the list being shown, as used by updateListView: 1 all, 2 overdue, 3 unpaid, 4 to 7
     * the four invoice types. It starts on all and is reapplied after each fetch, so a refresh
     * keeps the user's filter.
     */
    private int selected = 1;

    /**
     * Bucket lists filled by filterData. Each fetch clears and refills them, and updateListView
     * passes one of them to the adapter.
     */
    private List<InvoiceBean> allList;
    private List<InvoiceBean> overdueList;
    private List<InvoiceBean> unpaidList;
    private List<InvoiceBean> type1List;
    private List<InvoiceBean> type2List;
    private List<InvoiceBean> type3List;
    private List<InvoiceBean> type4List;
    private TextView tv_out2;
    private TextView tv_out3;

    private ImageView tv_add;


    private LinearLayout ll_tob1;
    private LinearLayout ll_tob2;
    private LinearLayout ll_tob3;
    private LinearLayout ll_tob4;

    private TextView tv_tob1;
    private TextView tv_tob2;

    private TextView tv_name;
    private TextView tv_phone;
    private TextView tv_mail;

    private MyListView listView;
    /**
     * Raw records from the last successful fetch, before filtering.
     */
    private List<InvoiceBean> fetchedList;

    private LinearLayout ll_activity;
    private LinearLayout ll_info;
    private InvoiceListAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutView(R.layout.activity_client_detail);

    }

    @Override
    public void initTitle() {
        setRightText(R.string.client_detail_str10);
        tv_right_text.setOnClickListener(this);
    }

    /**
     * Text colours for the selected (white) and unselected tab. They are read once in initView and
     * swapped by the tv_tob1/tv_tob2 clicks.
     */
    private int textColorW;
    private int textColorB;

    @Override
    public void initView() {
        list = findViewById(R.id.list);
        rl_all = findViewById(R.id.rl_all);
        ll_tob1 = findViewById(R.id.ll_tob1);
        ll_tob2 = findViewById(R.id.ll_tob2);
        ll_tob3 = findViewById(R.id.ll_tob3);
        ll_tob4 = findViewById(R.id.ll_tob4);
        tv_all = findViewById(R.id.tv_all);
        tv_name = findViewById(R.id.tv_name);
        tv_tob1 = findViewById(R.id.tv_tob1);
        tv_tob2 = findViewById(R.id.tv_tob2);
        tv_out2 = findViewById(R.id.tv_out2);
        tv_out3 = findViewById(R.id.tv_out3);
        tv_add = findViewById(R.id.tv_add);
        tv_phone = findViewById(R.id.tv_phone);
        tv_mail = findViewById(R.id.tv_mail);
        ll_activity = findViewById(R.id.ll_activity);
        ll_info = findViewById(R.id.ll_info);
        textColorW = getResources().getColor(R.color.colorWhite);
        textColorB = getResources().getColor(R.color.colorBlack4);


        listView = findViewById(R.id.listView);
        // The adapter starts empty; real rows arrive through adapter.updateListView after
        // filterData runs.
        List<InvoiceBean> invoiceList = new ArrayList<InvoiceBean>();
        adapter = new InvoiceListAdapter(mContext, invoiceList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Rows come from the adapter, so a click opens an invoice from whichever bucket is
                // shown. The invoice travels as JSON, with its type in "FormView".
                InvoiceBean invoiceBean = (InvoiceBean) adapter.getItem(i);
                Bundle b = new Bundle();
                b.putString("FormView", invoiceBean.getInvoiceType() + "");
                b.putString("invoiceBean", new Gson().toJson(invoiceBean));
                JumpUtil.jump(mContext, AddInvoiceNextActivity.class, b);
            }
        });
        // A full client JSON wins over an id. With "client_msg" the client is known at once, while
        // "client_id" alone needs a network fetch whose callback fills the view later.
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            String clientMsg = bundle.getString("client_msg");
            String client_id = bundle.getString("client_id");
            if (ValueUtils.isStrNotEmpty(clientMsg)) {
                clientBean = gson.fromJson(clientMsg, ClientBean.class);
            } else if (ValueUtils.isStrNotEmpty(client_id)) {
                getClientDetail(client_id);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skipped while the client is still being loaded by id, because getClientDetail starts the
        // first fetch in that case. Otherwise every return to this screen, such as from an edit
        // screen, reloads the invoices.
        if(clientBean != null && ValueUtils.isStrNotEmpty(clientBean.getId())){
            getInvoices(getReqMap());
        }
    }

    @Override
    public void setView() {
        // Fresh lists are created on every call, including the repeat calls from onActivityResult
        // and getClientDetail; the next filterData fills them.
        allList = new ArrayList<>();
        overdueList = new ArrayList<>();
        unpaidList = new ArrayList<>();
        type1List = new ArrayList<>();
        type2List = new ArrayList<>();
        type3List = new ArrayList<>();
        type4List = new ArrayList<>();

        ll_tob1.setOnClickListener(this);
        ll_tob2.setOnClickListener(this);
        ll_tob3.setOnClickListener(this);
        ll_tob4.setOnClickListener(this);
        tv_tob1.setOnClickListener(this);
        tv_tob2.setOnClickListener(this);
        rl_all.setOnClickListener(this);
        tv_add.setOnClickListener(this);

        // With no client yet (an id-only start), the header stays blank until getClientDetail
        // calls this method again.
        if (clientBean != null) {
            tv_name.setText(clientBean.getName());
            // With a phone number, the SMS, call and share buttons show and the edit button hides.
            // Without one, SMS and call hide and edit shows instead; share stays visible either
            // way.
            if (ValueUtils.isStrNotEmpty(clientBean.getMobilePhone())) {
                ll_tob1.setVisibility(View.VISIBLE);
                ll_tob2.setVisibility(View.VISIBLE);
                ll_tob3.setVisibility(View.GONE);
                ll_tob4.setVisibility(View.VISIBLE);
                tv_phone.setText(clientBean.getMobilePhone());
            } else {
                ll_tob1.setVisibility(View.GONE);
                ll_tob2.setVisibility(View.GONE);
                ll_tob3.setVisibility(View.VISIBLE);
                ll_tob4.setVisibility(View.VISIBLE);
                tv_phone.setText("");
            }
            tv_mail.setText(clientBean.getEmail());
        }

    }


    /**
     * Maps a filter choice to a bucket and its caption: 1 all, 2 overdue, 3 unpaid, 4 to 7 invoice
     * types "1" to "4". Any other value changes nothing, leaving selected and the shown list as
     * they were.
     */
    private void updateListView(int type) {
        switch (type) {
            case 1:
                selected = 1;
                adapter.updateListView(allList);
                tv_all.setText(R.string.client_detail_str12);
                break;
            case 2:
                selected = 2;
                tv_all.setText(R.string.client_detail_str13);
                adapter.updateListView(overdueList);

                break;
            case 3:
                selected = 3;
                tv_all.setText(R.string.client_detail_str14);
                adapter.updateListView(unpaidList);


                break;
            case 4:
                selected = 4;
                tv_all.setText(R.string.client_detail_str15);
                adapter.updateListView(type1List);

                break;
            case 5:
                selected = 5;
                tv_all.setText(R.string.client_detail_str16);
                adapter.updateListView(type2List);

                break;
            case 6:
                selected = 6;
                tv_all.setText(R.string.client_detail_str17);
                adapter.updateListView(type3List);

                break;
            case 7:
                selected = 7;
                tv_all.setText(R.string.client_detail_str18);
                adapter.updateListView(type4List);
                break;
        }


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The dialog reports a filter number that goes straight to updateListView.
            case R.id.rl_all:
                ChooseCreateDialog chooseDialog = new ChooseCreateDialog(mContext);
                chooseDialog.setOnChoosedListener(new ChooseCreateDialog.OnChoosedListener() {
                    @Override
                    public void Choosed(int type) {
                        updateListView(type);
                    }
                });
                chooseDialog.show();
                break;
            case R.id.tv_add:
                ChooseFiltDialog dialog = new ChooseFiltDialog(mContext);
                // Choices 4 to 7 open EditInvoiceActivity, EditEstimateActivity,
                // EditPurchaseOrdersActivity or EditCreditMomesActivity, each prefilled with this
                // client's JSON under "clientBean". Any other choice is ignored.
                dialog.setOnChoosedListener(new ChooseFiltDialog.OnChoosedCreateListener() {
                    @Override
                    public void Choosed(int type) {
                        Bundle b = new Bundle();
                        b.putString("clientBean", gson.toJson(clientBean));
                        switch (type) {
                            case 4:
                                JumpUtil.jump(mContext, EditInvoiceActivity.class, b);
                                break;
                            case 5:
                                JumpUtil.jump(mContext, EditEstimateActivity.class, b);
                                break;
                            case 6:
                                JumpUtil.jump(mContext, EditPurchaseOrdersActivity.class, b);
                                break;
                            case 7:
                                JumpUtil.jump(mContext, EditCreditMomesActivity.class, b);
                                break;
                        }
                    }
                });
                dialog.show();

                break;
            case R.id.ll_tob1:
                // An smsto: URI with ACTION_SENDTO opens a messaging app addressed to the client's
                // mobile number.
                Uri smsToUri = Uri.parse("smsto:" + clientBean.getMobilePhone());
                //action  要执行的动作
                Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
                //设置内容
                intent.putExtra("sms_body", "");
                startActivity(intent);
                break;
            case R.id.ll_tob2:
                // The call is placed only after CALL_PHONE is granted. On refusal,
                // PermissionUtils.setupPermission is called with explanatory strings instead.
                if(ValueUtils.isStrNotEmpty(clientBean.getMobilePhone())) {
                    PermissionUtils.requestPermission(mContext, new PermissionListener() {
                        @Override
                        public void onResult(boolean result) {
                            if (result) {
                                CommonUtil.callPhone(mContext, clientBean.getMobilePhone());
                            } else {
                                PermissionUtils.setupPermission(mContext, mContext.getResources().getString(R.string.dialog_pic_choose_str11), mContext.getResources().getString(R.string.client_detail_str2), null);
                            }
                        }
                    }, Manifest.permission.CALL_PHONE);
                }else{
                    CommonUtil.showToast(mContext,"no phone");
                }
                break;
            case R.id.ll_tob3://编辑客户
                Bundle b = new Bundle();
                b.putString("client_msg", gson.toJson(clientBean));
                // Started for a result so onActivityResult can pick up the edited client;
                // tv_right_text below does the same.
                JumpUtil.jump(mContext, AddClientActivity.class, b,JumpCode.JUMP_CLIENT_LIST_CODE);
                break;
            case R.id.ll_tob4:
                FileUtils.sendToShare(mContext, clientBean.getEmail(), " ", " ", null);
                break;
            case R.id.tv_tob1:
                // Selects the activity tab: blue background and white text here, the other tab
                // reset, and only the activity panel shown. tv_tob2 mirrors this for the info
                // panel.
                tv_tob1.setBackgroundResource(R.drawable.view_page_tob_bule_item);
                tv_tob2.setBackgroundResource(0);
                tv_tob1.setTextColor(textColorW);
                tv_tob2.setTextColor(textColorB);
                ll_activity.setVisibility(View.VISIBLE);
                ll_info.setVisibility(View.GONE);
                break;
            case R.id.tv_tob2:
                tv_tob1.setBackgroundResource(0);
                tv_tob2.setBackgroundResource(R.drawable.view_page_tob_bule_item);
                tv_tob1.setTextColor(textColorB);
                tv_tob2.setTextColor(textColorW);
                ll_activity.setVisibility(View.GONE);
                ll_info.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_right_text://编辑客户
                Bundle b2 = new Bundle();
                b2.putString("client_msg", gson.toJson(clientBean));
                JumpUtil.jump(mContext, AddClientActivity.class, b2,JumpCode.JUMP_CLIENT_LIST_CODE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and the result code must be JUMP_CLIENT_LIST_CODE, so any other
        // outcome leaves the shown client unchanged.
        if(JumpCode.JUMP_CLIENT_LIST_CODE == requestCode && JumpCode.JUMP_CLIENT_LIST_CODE == resultCode){
            String clientStr = data.getStringExtra("client_msg");
            if(ValueUtils.isStrNotEmpty(clientStr)) {
                // setView redraws the header from the edited client and recreates the bucket
                // lists. onResume, which Android runs after onActivityResult, then refetches the
                // invoices and refills them.
                clientBean = gson.fromJson(clientStr, ClientBean.class);
                setView();
            }
        }
    }

    /**
     * The client being shown. It stays null until the intent JSON is parsed or getClientDetail
     * succeeds, and the click handlers assume it is set.
     */
    private ClientBean clientBean;

    /**
     * Reads clientBean.getId(), so clientBean must be non-null; both callers check that first.
     */
    private HashMap<String, String> getReqMap() {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("clientId", clientBean.getId());
        param.put("searchType", "2");
        param.put("isValid", "1");
        return param;
    }

    public void getInvoices(HashMap<String, String> map) {
        // isValid is forced to "1" here as well, so callers that pass their own map still get it.
        map.put("isValid", "1");
        // allList is null only before setView has run, so the loading indicator shows only for an
        // early first fetch; later refreshes update silently.
        if(allList == null){
            CommonUtil.startLoading(mContext);
        }
        OkHttpBase okHttpBase = new OkHttpBase(HttpUrl.GET_INVOICE_LIST);
        String jsonStr = new Gson().toJson(map);
        okHttpBase.sendPost(jsonStr, new OkHttpCallback<String>(mContext) {
            @Override
            public void onSuccess(BaseRspBean<String> baseRspBean) {
                try {
                    CommonUtil.endLoading();
                    // Success means code "0" and a non-empty data string. Data holds JSON that
                    // Gson parses into InvoiceListBean, whose records become fetchedList.
                    if (ValueUtils.isNotEmpty(baseRspBean) && "0".equals(baseRspBean.getCode()) && ValueUtils.isNotEmpty(baseRspBean.getData())) {
                        InvoiceListBean result = new Gson().fromJson(baseRspBean.getData(), InvoiceListBean.class);
                        if (result != null) {
                            fetchedList = result.getRecords();
                            // A null records field leaves the previous lists and texts as they
                            // were.
                            if(fetchedList != null){
                                filterData();
                            }


                        }
                    } else {
                        CommonUtil.showToast(mContext, baseRspBean.getMsg());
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
     * Rebuilds every bucket from fetchedList in one pass, then updates the unpaid/overdue count
     * text and the balance total. Example: total "100", paid empty (taken as "0"), type "1",
     * balance "100" goes into all, unpaid and type1 and adds 100 to the total. With paid "100",
     * the same invoice lands only in all and type1.
     */
    private void filterData(){
        allList.clear();
        overdueList.clear();
        unpaidList.clear();
        type1List.clear();
        type2List.clear();
        type3List.clear();
        type4List.clear();

        // Running sum of balance over unpaid type "1" invoices, shown with its currency in
        // tv_out3.
        BigDecimal b = new BigDecimal("0");

        if(fetchedList != null){
            for(int index = 0;index<fetchedList.size();index++){
                InvoiceBean invoiceBean = fetchedList.get(index);
                allList.add(invoiceBean);

                String total = invoiceBean.getTotal();
                String paid = invoiceBean.getPaid();
                String balance = invoiceBean.getBalance();
                String invoiceType = invoiceBean.getType();
              // An empty paid counts as zero, so an invoice with no payment recorded still
              // compares as unpaid.
              if(ValueUtils.isStrEmpty(paid)){
                  paid = "0";
              }
               // Only type "1" records whose total exceeds paid enter this branch. A non-numeric
               // total or paid makes new BigDecimal throw, which stops filtering and is caught by
               // the try in the getInvoices callback.
               if(ValueUtils.isStrNotEmpty(total) && ValueUtils.isStrNotEmpty(paid) && "1".equals(invoiceType) && new BigDecimal(total).compareTo(new BigDecimal(paid)) > 0){
                   if(invoiceBean.getType().equals("1")){
                       unpaidList.add(invoiceBean);
                   }
                    // Today is formatted as yyyy-MM-dd and compared with the due date through
                    // TimeUtil.getTimeDifference. A negative result adds the invoice to overdue,
                    // so overdue is always a subset of unpaid.
                    SimpleDateFormat sdfFrom = new SimpleDateFormat("yyyy-MM-dd");
                    String dateBefore = sdfFrom.format(new Date(System.currentTimeMillis()));
                    String dateAfter = CommonUtil.getDateStr1(CommonUtil.StrToDate(invoiceBean.getDueDate()), null);
                    if(TimeUtil.getTimeDifference(dateBefore,dateAfter) < 0 && invoiceBean.getType().equals("1")){
                        overdueList.add(invoiceBean);
                    }
                    if("1".equals(invoiceType) &&  ValueUtils.isStrNotEmpty(balance) && ValueUtils.isStrNotEmpty(balance)){
                        b = BigDecimalUtil.add( b+ "",balance);
                    }
                }

                //types
                if("1".equals(invoiceType)){
                    type1List.add(invoiceBean);
                }else if("2".equals(invoiceType)){
                    type2List.add(invoiceBean);
                }else if("3".equals(invoiceType)){
                    type3List.add(invoiceBean);
                }else  if("4".equals(invoiceType)){
                    type4List.add(invoiceBean);
                }
            }
            // The summary reads as the unpaid count, a label, then the overdue count in
            // parentheses; for example, 3 unpaid with 1 overdue gives "3 <label>(1 <label>)".
            String str = unpaidList.size() + " " + mContext.getResources().getString(R.string.client_detail_str19) + "(" + overdueList.size() + " " + mContext.getResources().getString(R.string.client_detail_str20) + ")" ;
            tv_out2.setText(str);
            // Reapplies the user's current filter to the refreshed buckets.
            updateListView(selected);
        }else{
            fetchedList = new ArrayList<InvoiceBean>();
            adapter.updateListView(fetchedList);
            String str = 0 + " " + mContext.getResources().getString(R.string.client_detail_str19) + "(" + 0 + " " + mContext.getResources().getString(R.string.client_detail_str20) + ")" ;
            tv_out2.setText(str);
        }
        tv_out3.setText(BigDecimalUtil.withCurrency(mContext,b));
    }


    /**
     * Loads a client by an id appended to the GET URL. On success it stores the client, redraws
     * the header and starts the invoice fetch, covering the first load that onResume skipped while
     * clientBean was null.
     */
    public void getClientDetail(String client_id) {
        CommonUtil.startLoading(mContext);
        OkHttpBase okHttpBase = new OkHttpBase(HttpUrl.GET_CLIENT_BY_ID + client_id);
        okHttpBase.sendGet(new OkHttpCallback<String>(mContext) {
            @Override
            public void onSuccess(BaseRspBean<String> baseRspBean) {
                try {
                    CommonUtil.endLoading();
                    if (ValueUtils.isNotEmpty(baseRspBean) && "0".equals(baseRspBean.getCode()) && ValueUtils.isNotEmpty(baseRspBean.getData())) {
                        clientBean = new Gson().fromJson(baseRspBean.getData(), ClientBean.class);
                        if (clientBean != null) {

                            setView();
                            HashMap<String, String> param = getReqMap();
                            getInvoices(param);
                        }
                    } else {
                        CommonUtil.showToast(mContext, baseRspBean.getMsg());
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

}
