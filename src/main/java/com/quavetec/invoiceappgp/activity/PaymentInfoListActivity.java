/*
 * Lists the payment records of one invoice and lets the user open, add or delete them. The invoice
 * arrives as JSON in the launch extras and is parsed by getJumpDate, and its id is used in every
 * list request. onResume reloads the list from the server each time the screen comes back, so
 * edits made in AddPaymentInfoActivity show up afterwards. Swiping a row reveals a delete item;
 * after confirmation in a dialog it calls the delete endpoint and then reloads. SourceDateList is
 * shared by the row listeners and the adapter, and each successful load replaces it.
 */
package com.quavetec.invoiceappgp.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavetec.invoiceappgp.R;
import com.quavetec.invoiceappgp.adapter.PaymentInfoListAdapter;
import com.quavetec.invoiceappgp.bean.BaseRspBean;
import com.quavetec.invoiceappgp.bean.InvoiceBean;
import com.quavetec.invoiceappgp.bean.PaymentInfoBean;
import com.quavetec.invoiceappgp.http.HttpUrl;
import com.quavetec.invoiceappgp.http.OkHttpBase;
import com.quavetec.invoiceappgp.http.OkHttpCallback;
import com.quavetec.invoiceappgp.util.CommonUtil;
import com.quavetec.invoiceappgp.util.JumpUtil;
import com.quavetec.invoiceappgp.util.ValueUtils;
import com.quavetec.invoiceappgp.view.ConfirmLogoutDialog;
import com.quavetec.invoiceappgp.view.swipeMenuIListView.SwipeMenu;
import com.quavetec.invoiceappgp.view.swipeMenuIListView.SwipeMenuCreator;
import com.quavetec.invoiceappgp.view.swipeMenuIListView.SwipeMenuItem;
import com.quavetec.invoiceappgp.view.swipeMenuIListView.SwipeMenuListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class PaymentInfoListActivity extends BaseActivity implements View.OnClickListener {

    private SwipeMenuListView sortListView;
    private PaymentInfoListAdapter adapter;
    /**
     * Rows shown by the adapter. A row's position must match its index in this list, which holds
     * because each load replaces this field and hands the same list to the adapter.
     */
    private List<PaymentInfoBean> SourceDateList;
    /**
     * Invoice whose payments are listed. It stays null when the launch extras carry no invoice
     * JSON, and getTaxList then closes the screen.
     */
    private InvoiceBean invoiceBean;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutView(R.layout.activity_payment_info_list);

    }

    @Override
    public void initTitle() {
        setMtitle(R.string.payment_info_list1);
        // The right-hand title view serves as the add button handled in onClick.
        tv_right_text1.setBackgroundResource(R.drawable.cilent_tob2);
        tv_right_text1.setVisibility(View.VISIBLE);
        tv_right_text1.setOnClickListener(this);
    }

    @Override
    public void initView() {

    }

    @Override
    public void setView() {
        // Must run before the first load, because getTaxList reads the invoiceBean set here.
        getJumpDate();
        sortListView = findViewById(R.id.list);

        // The creator adds a single swipe item, so the only menu index the click listener below
        // receives is 0, the delete item.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem item = new SwipeMenuItem(
                        mContext);

                item.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                // The width is given in dp and converted to pixels for the current screen density.
                item.setWidth(CommonUtil.dip2Px(mContext, 100));
                item.setTitle(getString(R.string.confirm_log_out_str9));
                item.setTitleSize(15);
                item.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(item);

            }
        };
        sortListView.setMenuCreator(creator);
        // listener for menu item click event
        sortListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0:
                        ConfirmLogoutDialog dialog = new ConfirmLogoutDialog(PaymentInfoListActivity.this.mContext,
                                getString(R.string.confirm_log_out_str9),
                                getString(R.string.confirm_log_out_str10),
                                getString(R.string.confirm_log_out_str11));
                        dialog.setOnChoosedListener(new ConfirmLogoutDialog.OnChoosedListener() {
                            @Override
                            public void Choosed(int index) {
                                // Only dialog choice 1 triggers deletion; any other choice leaves
                                // the record in place. Position is the swiped row, looked up in
                                // whatever list is current when the user confirms.
                                if (index == 1) {

                                    deleteItem(SourceDateList.get(position).getId());

                                }
                            }
                        });
                        break;
                }
                return false;
            }
        });

        //设置事件
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {PaymentInfoBean bean = SourceDateList.get(position);
                Bundle bundle = new Bundle();
                bundle.putString("paymentInfoBean",gson.toJson(bean));

                if(ValueUtils.isNotEmpty(invoiceBean)){
                bundle.putString("invoiceBean",gson.toJson(invoiceBean));}

                JumpUtil.jump(mContext,AddPaymentInfoActivity.class,bundle);
            }
        });

        // The list is created after the listeners are set. The listeners read the field only when
        // clicked, so they see any later replacement made by getTaxList.
        SourceDateList = new ArrayList<>();
        adapter = new PaymentInfoListAdapter(this, SourceDateList);
        sortListView.setAdapter(adapter);
    }

    /**
     * Hands the current list to the adapter; an empty or null list goes through the same call as a
     * filled one.
     */
    private void updateListView(){

        if (SourceDateList == null || SourceDateList.size() == 0) {
            adapter.updateListView(SourceDateList);

        } else {
            adapter.updateListView(SourceDateList);

        }
    }

    /**
     * Reads the "invoiceBean" extra. An empty string returns early and leaves invoiceBean null,
     * while JSON that parses to null closes the screen at once.
     */
    private void getJumpDate(){

        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            String s = bundle.getString("invoiceBean");
            if(ValueUtils.isStrEmpty(s)){return;}
             invoiceBean = gson.fromJson(s, InvoiceBean.class);
            if(invoiceBean==null){
                finish();
            }

        }

    }

    @Override
    protected void onResume() {
        // Reloads on every resume: the first one after creation and each return from
        // AddPaymentInfoActivity.
        super.onResume();
        //请求数据
          getTaxList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_right_text1:
                Bundle bundle1 = new Bundle();
                // Add mode: unlike a row click, no paymentInfoBean goes into the bundle, so the
                // target screen receives only the invoice.
                if(ValueUtils.isNotEmpty(invoiceBean)){
                bundle1.putString("invoiceBean",gson.toJson(invoiceBean));}
                JumpUtil.jump(mContext,AddPaymentInfoActivity.class,bundle1);

                break;
        }
    }

    /**
     * 获取支付记录
     *
     */
    private void getTaxList() {


        // Without an invoice id there is nothing to query, so the screen closes instead of
        // loading.
        if(invoiceBean==null||ValueUtils.isStrEmpty(invoiceBean.getId())){
            finish();
            return;
        }
        // The loading indicator started here is ended in both onSuccess and onFailed.
        CommonUtil.startLoading(mContext);
        // The invoice id is appended directly to the endpoint path; for id "42" the request goes
        // to GET_PAYMENT_BY_INVOICE_ID followed by "42".
        OkHttpBase okHttpBase = new OkHttpBase(HttpUrl.GET_PAYMENT_BY_INVOICE_ID + invoiceBean.getId());
        okHttpBase.sendGet(new OkHttpCallback<String>(mContext) {
            @Override
            public void onSuccess(BaseRspBean<String> result) {
                try {
                    CommonUtil.endLoading();
                    // A load counts only when the code is "0" and data is non-empty. Otherwise the
                    // server message is toasted and the previous rows stay on screen.
                    if (ValueUtils.isNotEmpty(result) && "0".equals(result.getCode())
                            && ValueUtils.isNotEmpty(result.getData())) {

                        /**解析数据*/
                        Type type = new TypeToken<List<PaymentInfoBean>>() {
                        }.getType();
                        // Data is a JSON array string. It is parsed through a TypeToken so Gson
                        // builds PaymentInfoBean elements instead of generic maps.
                        SourceDateList = new Gson().fromJson(result.getData(), type);

                        updateListView();

                    } else {
                        CommonUtil.showToast(mContext, result.getMsg());
                    }
                } catch (Exception e) {

                }

            }

            @Override
            public void onFailed(Call call, Exception e) {
                CommonUtil.endLoading();
            }
        });
    }
    /**
     * 删除支付记录
     *
     */
    private void deleteItem(String id) {

        CommonUtil.startLoading(mContext);
        // The record id goes straight into the path, as it does in the list request.
        OkHttpBase okHttpBase = new OkHttpBase(HttpUrl.DELETE_PAYMENT_RECORD + id);
        okHttpBase.sendGet(new OkHttpCallback<String>(mContext) {
            @Override
            public void onSuccess(BaseRspBean result) {
                CommonUtil.endLoading();
                if (ValueUtils.isNotEmpty(result) && "0".equals(result.getCode())) {
                    // After a successful delete the whole list is fetched again, rather than the
                    // row being removed locally, so the screen matches the server.
                    getTaxList();
                } else {
                    CommonUtil.showToast(mContext, result.getMsg());
                }

            }

            @Override
            public void onFailed(Call call, Exception e) {
                CommonUtil.endLoading();
            }
        });
    }

}
