/*
 * Shows a menu of seven report entries and loads the data those reports need. setView attaches a
 * click listener to every entry and starts two requests. getInvoices posts for page 1 of valid
 * invoices and keeps the records as a JSON string, and getItems fetches the user's items and keeps
 * those whose type is "2". onClick puts both into a Bundle under "invoice_list" and "item_list"
 * and opens the matching table activity, so each report starts from whatever data had arrived by
 * the time of the tap.
 */
package com.quavetec.invoiceappgp.activity.table;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavetec.invoiceappgp.R;
import com.quavetec.invoiceappgp.activity.BaseActivity;
import com.quavetec.invoiceappgp.bean.BaseRspBean;
import com.quavetec.invoiceappgp.bean.InvoiceListBean;
import com.quavetec.invoiceappgp.bean.ItemBean;
import com.quavetec.invoiceappgp.http.HttpUrl;
import com.quavetec.invoiceappgp.http.OkHttpBase;
import com.quavetec.invoiceappgp.http.OkHttpCallback;
import com.quavetec.invoiceappgp.util.CommonUtil;
import com.quavetec.invoiceappgp.util.JumpUtil;
import com.quavetec.invoiceappgp.util.ValueUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public class ReportListActivity extends BaseActivity implements View.OnClickListener {

    public LinearLayout ll_invoice_list1;
    public LinearLayout ll_invoice_list2;
    public LinearLayout ll_invoice_list3;
    public LinearLayout ll_invoice_list4;
    public LinearLayout ll_invoice_list5;
    public LinearLayout ll_invoice_list6;
    public LinearLayout ll_invoice_list7;
    /**
     * Null until the first successful invoice fetch; after that, the records as a JSON array
     * string, passed on unchanged to the table screens.
     */
    String invoice_list;
    /**
     * Items of type "2" only; cleared at the start of each getItems call.
     */
    List<ItemBean> item_list=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutView(R.layout.activity_reqport_list);
    }

    @Override
    public void initTitle() {
        setLeftImg(R.drawable.tob_left_close);
        setMtitle(R.string.home_fragent3_1);
        tv_right_text.setOnClickListener(this);
    }

    @Override
    public void initView() {
        ll_invoice_list1 = findViewById(R.id.ll_invoice_list1);
        ll_invoice_list2 = findViewById(R.id.ll_invoice_list2);
        ll_invoice_list3 = findViewById(R.id.ll_invoice_list3);
        ll_invoice_list4 = findViewById(R.id.ll_invoice_list4);
        ll_invoice_list5= findViewById(R.id.ll_invoice_list5);
        ll_invoice_list6= findViewById(R.id.ll_invoice_list6);
        ll_invoice_list7= findViewById(R.id.ll_invoice_list7);
    }

    @Override
    public void setView() {
        ll_invoice_list1.setOnClickListener(this);
        ll_invoice_list2.setOnClickListener(this);
        ll_invoice_list3.setOnClickListener(this);
        ll_invoice_list4.setOnClickListener(this);
        ll_invoice_list5.setOnClickListener(this);
        ll_invoice_list6.setOnClickListener(this);
        ll_invoice_list7.setOnClickListener(this);
        getInvoices();
        getItems();
    }

    @Override
    public void onClick(View v) {
        // The bundle is built on every tap, before the switch, so it carries the current data; a
        // tap before getInvoices succeeds passes null for "invoice_list".
        Bundle bundle=new Bundle();
        bundle.putString("item_list",gson.toJson(item_list));
        bundle.putString("invoice_list",invoice_list);
        switch (v.getId()) {
            // Entries 1 to 4 open Table3 to Table6, while entries 5, 6 and 7 open Table8, Table9
            // and Table11.
            case R.id.ll_invoice_list1:
                JumpUtil.jump(mContext, Table3Activity.class,bundle);
                break;
            case R.id.ll_invoice_list2:
                JumpUtil.jump(mContext, Table4Activity.class,bundle);
                break;
            case R.id.ll_invoice_list3:
                JumpUtil.jump(mContext, Table5Activity.class,bundle);
                break;
            case R.id.ll_invoice_list4:
                JumpUtil.jump(mContext, Table6Activity.class,bundle);
                break;
            case R.id.ll_invoice_list5:
                JumpUtil.jump(mContext, Table8Activity.class,bundle);
                break;
            case R.id.ll_invoice_list6:
                JumpUtil.jump(mContext, Table9Activity.class,bundle);
                break;
            case R.id.ll_invoice_list7:
                JumpUtil.jump(mContext, Table11Activity.class,bundle);
                break;
        }
    }

    /**
     * Same body as BaseTableActivity.getReqMap plus isValid "1", so only page 1 of valid invoices
     * is requested.
     */
    HashMap<String, String> getReqMap() {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "1");
        map.put("searchType", "2");
        map.put("currentPage", "1");
        map.put("isValid","1");
        return map;
    }

    public void getInvoices(){
        if(getReqMap() == null) {
            return;
        }
        // Shown here and dismissed in both onSuccess and onFailed; getItems opens its own
        // indicator as well.
        CommonUtil.startLoading(mContext);
        new OkHttpBase(HttpUrl.GET_INVOICE_LIST).sendPost(gson.toJson(getReqMap()), new OkHttpCallback<String>(mContext) {
            @Override
            public void onSuccess(BaseRspBean<String> response) {
                try {
                   CommonUtil.endLoading();
                    if (ValueUtils.isNotEmpty(response) && "0".equals(response.getCode()) && ValueUtils.isNotEmpty(response.getData())) {
                        InvoiceListBean invoiceListBean = gson.fromJson(response.getData(), InvoiceListBean.class);

                        if (invoiceListBean!=null&&invoiceListBean.getRecords()!=null){
                            // Replaces any earlier value; if the records are null the previous
                            // string is kept.
                            invoice_list=new Gson().toJson(invoiceListBean.getRecords());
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

    public void getItems(){
        // Cleared before the request so that repeated calls do not duplicate entries; the list
        // stays empty until the response arrives.
        item_list.clear();
        CommonUtil.startLoading(mContext);
        new OkHttpBase(HttpUrl.GET_ITEM_LIST_BY_USER_ID).sendGet(new OkHttpCallback<String>(mContext) {
            @Override
            public void onSuccess(BaseRspBean<String> response) {
                CommonUtil.endLoading();
                // Same success test as getInvoices: non-null response, code "0" and non-empty
                // data; otherwise the server message is shown as a toast.
                if (ValueUtils.isNotEmpty(response) && "0".equals(response.getCode()) && ValueUtils.isNotEmpty(response.getData())) {
                    Type type = new TypeToken<List<ItemBean>>() {}.getType();
                    List<ItemBean> list=new Gson().fromJson(response.getData(),type);
                    if (list!=null) {
                        for (int x=0;x<list.size();x++){
                            ItemBean itemBean=list.get(x);
                            // The type is compared as a string, so items whose type is null or any
                            // value other than "2" are dropped.
                            if ("2".equals(itemBean.getType())){
                                item_list.add(itemBean);
                            }
                        }
                    }
                } else {
                    CommonUtil.showToast(mContext, response.getMsg());
                }
            }

            @Override
            public void onFailed(Call call, Exception e) {
                CommonUtil.endLoading();
            }
        });
    }
}
