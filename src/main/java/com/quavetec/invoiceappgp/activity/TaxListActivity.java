/*
 * Shows the current user's tax entries from the server in a swipe-to-delete list. Tapping an entry
 * either opens it for editing or, when the screen was started with res_code "1", returns it as
 * JSON to the caller. Each onResume reloads the list through getTaxList, and a successful delete
 * or create calls getTaxList again, so the list is redrawn from a fresh server reply rather than
 * edited locally. listPY holds the last parsed reply, and click positions index into it. When the
 * server returns an empty list, two default VAT entries are created one after the other
 * (calculation type 0, then 1) before the list is reloaded.
 */
package com.quavetec.invoiceappgp.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavetec.invoiceappgp.R;
import com.quavetec.invoiceappgp.adapter.TaxListAdapter;
import com.quavetec.invoiceappgp.bean.BaseRspBean;
import com.quavetec.invoiceappgp.bean.TaxBean;
import com.quavetec.invoiceappgp.http.HttpUrl;
import com.quavetec.invoiceappgp.http.OkHttpBase;
import com.quavetec.invoiceappgp.http.OkHttpCallback;
import com.quavetec.invoiceappgp.util.CommonUtil;
import com.quavetec.invoiceappgp.util.JumpCode;
import com.quavetec.invoiceappgp.util.JumpUtil;
import com.quavetec.invoiceappgp.util.SPUtils;
import com.quavetec.invoiceappgp.util.ValueUtils;
import com.quavetec.invoiceappgp.view.ConfirmLogoutDialog;
import com.quavetec.invoiceappgp.view.swipeMenuIListView.SwipeMenu;
import com.quavetec.invoiceappgp.view.swipeMenuIListView.SwipeMenuCreator;
import com.quavetec.invoiceappgp.view.swipeMenuIListView.SwipeMenuItem;
import com.quavetec.invoiceappgp.view.swipeMenuIListView.SwipeMenuListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public class TaxListActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Last tax list parsed from the server, null until the first successful load. Row clicks and
     * swipe deletes pick their entry from it by position, which works because updateListView hands
     * this same list to the adapter.
     */
    private List<TaxBean> listPY;

    private TaxListAdapter adapter;
    private SwipeMenuListView sortListView;
    /**
     * Empty list given to the adapter at construction, shown only while listPY is still null.
     */
    private List<TaxBean> SourceDateList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutView(R.layout.activity_tax_list);
    }

    @Override
    public void initTitle() {
        setMtitle(R.string.tax_list_str1);
        // This right-hand button opens AddTaxActivity with no extras (see onClick), so it creates
        // a new entry rather than editing one.
        tv_right_text1.setBackgroundResource(R.drawable.cilent_tob2);
        tv_right_text1.setVisibility(View.VISIBLE);
        tv_right_text1.setOnClickListener(this);
        // The left title text shows the business name stored through SPUtils.
        tv_left_text.setText(SPUtils.getBusinesMsg(mContext).getName());
        tv_left_text.setVisibility(View.VISIBLE);
    }

    @Override
    public void initView() {

    }

    @Override
    public void setView() {
        sortListView = findViewById(R.id.list);
        // Every row gets exactly one swipe item, so the menu click listener only ever sees index
        // 0, which is delete.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        mContext);
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(249,
                        0x3F, 0x25)));
                // set item width
                deleteItem.setWidth(CommonUtil.dip2Px(mContext, 100f));
                // set item height
                deleteItem.setHeight(CommonUtil.dip2Px(mContext, 60f));
                // set item title
                deleteItem.setTitle(getString(R.string.confirm_log_out_str9));
                // set item title fontsize
                deleteItem.setTitleSize(15);
                // set item title font color
                deleteItem.setTitleColor(Color.WHITE);

                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        // set creator
        sortListView.setMenuCreator(creator);

        // listener item click event
        sortListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                // Index 0 is the only item the creator adds. The confirm dialog reports 1 for
                // confirm, and only then is the entry at the captured position deleted by its id.
                switch (index) {
                    case 0:
                        // delete
                        new ConfirmLogoutDialog(mContext, getString(R.string.confirm_log_out_str9), getString(R.string.confirm_log_out_str10), getString(R.string.confirm_log_out_str11)).setOnChoosedListener(new ConfirmLogoutDialog.OnChoosedListener() {
                            @Override
                            public void Choosed(int num) {
                                if (num == 1) {
                                    deleteItem(listPY.get(position).getId());
                                }
                            }
                        });


                        break;
                }
                return false;
            }
        });
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // If the launching intent has res_code "1", the tapped entry is serialized under
                // "tax_msg" and returned with JumpCode.JUMP_TAX_LIST_CODE as the result code.
                // Otherwise the same JSON is passed to AddTaxActivity for editing.
                TaxBean itemBean = listPY.get(position);
                if (getIntent() != null && getIntent().getExtras() != null && "1".equals(getIntent().getExtras().getString("res_code"))) {
                    Intent intent = new Intent();
                    intent.putExtra("tax_msg", gson.toJson(itemBean));
                    setResult(JumpCode.JUMP_TAX_LIST_CODE, intent);
                    finish();
                } else {
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("tax_msg", gson.toJson(itemBean));
                    JumpUtil.jump(mContext, AddTaxActivity.class, bundle2);
                }

            }
        });
        // The adapter starts bound to an empty list until the first reply arrives.
        SourceDateList = new ArrayList<TaxBean>();
        adapter = new TaxListAdapter(this, SourceDateList);
        sortListView.setAdapter(adapter);


    }

    /**
     * Falls back to the empty SourceDateList only when no reply has been parsed yet.
     */
    private void updateListView() {

        if (listPY == null) {
            adapter.updateListView(SourceDateList);
        } else {
            adapter.updateListView(listPY);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so entries added or edited in AddTaxActivity appear once this
        // screen comes back to the front.
        getTaxList();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.tv_right_text1) {
            JumpUtil.jump(mContext, AddTaxActivity.class);

        }
    }

    private void getTaxList() {
        // The loading indicator is shown only on the first load, while listPY is still null. Later
        // refreshes replace the list without it.
        if (listPY == null) {
            CommonUtil.startLoading(mContext);
        }
        OkHttpBase okHttpBase = new OkHttpBase(HttpUrl.GET_TAX_INFO_BY_USER_ID);
        okHttpBase.sendGet(new OkHttpCallback<String>(mContext) {

            @Override
            public void onSuccess(BaseRspBean<String> dataBeanBaseRspBean) {
                try {
                    CommonUtil.endLoading();
                    // Needs a non-empty reply, code "0" and a non-empty data string. The data is
                    // itself a JSON string, parsed with a TypeToken because the list's element
                    // type is erased at runtime.
                    if (ValueUtils.isNotEmpty(dataBeanBaseRspBean) && "0".equals(dataBeanBaseRspBean.getCode()) && ValueUtils.isNotEmpty(dataBeanBaseRspBean.getData())) {
                        Type type1 = new TypeToken<List<TaxBean>>() {
                        }.getType();
                        listPY = new Gson().fromJson(dataBeanBaseRspBean.getData(), type1);
                        //创建默认的 不含税 和 含税
                        if ((listPY == null) || listPY.size() == 0) {
                            // Starts the two-step default creation. updateListView still runs
                            // right after with the empty list, and the new entries appear only
                            // when addTaxOrUpdate2 reloads.
                            addTaxOrUpdate1();
                        }
                        updateListView();
                    } else {

                        CommonUtil.showToast(mContext, dataBeanBaseRspBean.getMsg());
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
     * The id is appended directly to the DELETE_TAX_INFO path and sent as a GET. On code "0" the
     * whole list is fetched again instead of removing the row locally.
     */
    private void deleteItem(String id) {

        CommonUtil.startLoading(mContext);
        OkHttpBase okHttpBase = new OkHttpBase(HttpUrl.DELETE_TAX_INFO + id);
        okHttpBase.sendGet(new OkHttpCallback<String>(mContext) {

            @Override
            public void onSuccess(BaseRspBean dataBeanBaseRspBean) {

                CommonUtil.endLoading();
                if (ValueUtils.isNotEmpty(dataBeanBaseRspBean) && "0".equals(dataBeanBaseRspBean.getCode())) {

                    getTaxList();
                } else {
                    CommonUtil.showToast(mContext, dataBeanBaseRspBean.getMsg());
                }

            }

            @Override
            public void onFailed(Call call, Exception e) {

                CommonUtil.endLoading();

            }
        });
    }

    /**
     * Posts {"taxLabel":"VAT","rate":"17","taxCalculationsType":"0"} as JSON and, on code "0",
     * chains to addTaxOrUpdate2. If this step fails, nothing more is created until a later empty
     * reload starts the chain again.
     */
    private void addTaxOrUpdate1() {

        CommonUtil.startLoading(mContext);
        HashMap<String, String> params = new HashMap<>();
        params.put("taxLabel", "VAT");
        params.put("rate", "17");
        params.put("taxCalculationsType", "0");


        OkHttpBase okHttpBase = new OkHttpBase(HttpUrl.CREATE_TAX_INFO);
        okHttpBase.sendPost(gson.toJson(params), new OkHttpCallback<String>(mContext) {

            @Override
            public void onSuccess(BaseRspBean dataBeanBaseRspBean) {

                CommonUtil.endLoading();
                if (ValueUtils.isNotEmpty(dataBeanBaseRspBean) && "0".equals(dataBeanBaseRspBean.getCode())) {

                    addTaxOrUpdate2();
                } else {
                    CommonUtil.showToast(mContext, dataBeanBaseRspBean.getMsg());
                }

            }

            @Override
            public void onFailed(Call call, Exception e) {

                CommonUtil.endLoading();

            }
        });
    }

    /**
     * Same request as addTaxOrUpdate1 except that taxCalculationsType is "1". On success it
     * reloads the list, which ends the chain as long as the server now returns the created
     * entries.
     */
    private void addTaxOrUpdate2() {

        CommonUtil.startLoading(mContext);
        HashMap<String, String> params = new HashMap<>();
        params.put("taxLabel", "VAT");
        params.put("rate", "17");
        params.put("taxCalculationsType", "1");


        OkHttpBase okHttpBase = new OkHttpBase(HttpUrl.CREATE_TAX_INFO);
        okHttpBase.sendPost(gson.toJson(params), new OkHttpCallback<String>(mContext) {

            @Override
            public void onSuccess(BaseRspBean dataBeanBaseRspBean) {

                CommonUtil.endLoading();
                if (ValueUtils.isNotEmpty(dataBeanBaseRspBean) && "0".equals(dataBeanBaseRspBean.getCode())) {

                    getTaxList();
                } else {
                    CommonUtil.showToast(mContext, dataBeanBaseRspBean.getMsg());
                }

            }

            @Override
            public void onFailed(Call call, Exception e) {

                CommonUtil.endLoading();

            }
        });
    }


}
