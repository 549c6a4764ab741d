/*
 * Shows two single-choice lists and saves the picks as a per-screen sort and year preference. The
 * lists are sort options chosen by the "type" intent extra ("1" to "11", blank meaning "1") and
 * year values parsed from the "dataList" JSON extra behind a leading fixed entry. On start, the
 * saved preference for that type is read from the cached business record (SPUtils) and
 * preselected. Tapping iv_title3 merges the two chosen positions into that record's JSON, saves it
 * locally, posts it to the UPDATE_BUSSINESS endpoint, hands the positions to the static listener
 * and finishes.
 */
package com.quavetec.invoiceappgp.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavetec.invoiceappgp.R;
import com.quavetec.invoiceappgp.adapter.SortFilterAdapter;
import com.quavetec.invoiceappgp.bean.BaseRspBean;
import com.quavetec.invoiceappgp.bean.BusinesBean;
import com.quavetec.invoiceappgp.bean.ClientSortBean;
import com.quavetec.invoiceappgp.bean.InvoiceSortBean;
import com.quavetec.invoiceappgp.bean.ItemSortBean;
import com.quavetec.invoiceappgp.http.HttpUrl;
import com.quavetec.invoiceappgp.http.OkHttpBase;
import com.quavetec.invoiceappgp.http.OkHttpCallback;
import com.quavetec.invoiceappgp.util.CommonUtil;
import com.quavetec.invoiceappgp.util.LogUtil;
import com.quavetec.invoiceappgp.util.SPUtils;
import com.quavetec.invoiceappgp.util.ValueUtils;
import com.quavetec.invoiceappgp.view.MyListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 排序与筛选设置
 */
public class SortFilterActivity extends Activity implements View.OnClickListener {

    private TextView tv_title1, iv_title3;
    private MyListView listView1, listView2;
    private List<String> list1, list2;
    private SortFilterAdapter adapter1, adapter2;
    /**
     * Selected positions in list1 and list2: reset to 0, then set from the saved preference in
     * updateListView, changed by item clicks and read when saving.
     */
    private int secd1, secd2;
    /**
     * Type code from the intent; it picks both the option set in initDate and which preference
     * section is read and written.
     */
    String typeStr;

    /**
     * Static, so it is shared by every instance; onClick calls it once and then clears it, so each
     * opening needs a fresh setOnItemSecedListener call.
     */
    public static OnItemSecedListener onItemSecedListener;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sort_filter);
        // initView must run first because setView uses the list views and the lists created there.
        initView();
        setView();
    }

    private void initView() {
        iv_title3 = findViewById(R.id.iv_title3);
        listView1 = findViewById(R.id.listView1);
        listView2 = findViewById(R.id.listView2);
        list1 = new ArrayList<>();
        list2 = new ArrayList<>();

        tv_title1 = findViewById(R.id.tv_title1);
        tv_title1.setOnClickListener(this);
        iv_title3.setOnClickListener(this);
    }

    private void setView() {
        try {
            secd1 = 0;
            secd2 = 0;
            // Must come before the adapters are built: they take list1 and list2 at construction,
            // and getJumpDate fills list1 and can reassign list2 to a new list.
            getJumpDate();
            adapter1 = new SortFilterAdapter(this, list1);
            listView1.setAdapter(adapter1);
            listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // The adapter redraws the selection for the tapped row, and secd1 keeps that
                    // position for the save in onClick.
                    adapter1.updateListView(list1, i);
                    secd1 = i;
                }
            });

            adapter2 = new SortFilterAdapter(this, list2);
            listView2.setAdapter(adapter2);
            listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Same as the first list; secd2 is a position in list2, where 0 is the leading
                    // fixed entry.
                    adapter2.updateListView(list2, i);
                    secd2 = i;
                }
            });
            // Runs after both adapters exist, because it pushes the saved selection into them.
            updateListView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getJumpDate() {
        try {
            // With no extras, typeStr stays null and both lists stay empty.
            if (getIntent() != null && getIntent().getExtras() != null) {
                Bundle bundle = getIntent().getExtras();
                typeStr = bundle.getString("type");
                if (ValueUtils.isStrEmpty(typeStr)) {
                    typeStr = "1";
                }
                // Fills list1 for this type before the year list is read, so both are ready before
                // the adapters are built.
                initDate(typeStr);
                String dataListStr = bundle.getString("dataList");
                // Without "dataList", list2 stays the empty list from initView, so the only
                // selection is position 0 and the saved year becomes "".
                if (dataListStr != null) {
                    Type type = new TypeToken<List<String>>() {
                    }.getType();
                    // Parses a JSON string array, e.g. ["a","b"], into a two-item list; the insert
                    // below makes it [fixed entry,"a","b"], so real values sit at positions 1 and
                    // up.
                    list2 = new Gson().fromJson(dataListStr, type);
                    list2.add(0, getString(R.string.sort_filter_str4_));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the saved sort index and year text for typeStr. Types 8 to 10 use sections of
     * ItemSortBean, 11 uses ClientSortBean, and 1 to 7 use sections of InvoiceSortBean. An unknown
     * type keeps sort 0 and year "0".
     */
    private void updateListView() {
        try {
            int sort = 0;
            String year = "0";
            if (typeStr.equals("8")) {
                ItemSortBean sortBean = getItemSortBean();
                sort = sortBean.getItem().getItem_sort();
                year = sortBean.getItem().getItem_year();
            } else if (typeStr.equals("9")) {
                ItemSortBean sortBean = getItemSortBean();
                sort = sortBean.getExpense().getExpense_sort();
                year = sortBean.getExpense().getExpense_year();
            } else if (typeStr.equals("10")) {
                ItemSortBean sortBean = getItemSortBean();
                sort = sortBean.getTime_tracking().getTime_tracking_sort();
                year = sortBean.getTime_tracking().getTime_tracking_year();
            } else if (typeStr.equals("11")) {
                ClientSortBean sortBean = getClientSortBean();
                sort = sortBean.getClient_sort();
                year = sortBean.getClient_year();
            } else if (typeStr.equals("1")) {
                InvoiceSortBean sortBean = getInvoiceSortBean();
                sort = sortBean.getInvoice().getInvoice_sort();
                year = sortBean.getInvoice().getInvoice_year();
            } else if (typeStr.equals("2")) {
                InvoiceSortBean sortBean = getInvoiceSortBean();
                sort = sortBean.getEstimate().getEstimate_sort();
                year = sortBean.getEstimate().getEstimate_year();
            } else if (typeStr.equals("3")) {
                InvoiceSortBean sortBean = getInvoiceSortBean();
                sort = sortBean.getPurchase_order().getPurchase_order_sort();
                year = sortBean.getPurchase_order().getPurchase_order_year();
            } else if (typeStr.equals("4")) {
                InvoiceSortBean sortBean = getInvoiceSortBean();
                sort = sortBean.getCredit_memos().getCredit_memos_sort();
                year = sortBean.getCredit_memos().getCredit_memos_year();
            } else if (typeStr.equals("5")) {
                InvoiceSortBean sortBean = getInvoiceSortBean();
                sort = sortBean.getTotal_unpaid().getTotal_unpaid_sort();
                year = sortBean.getTotal_unpaid().getTotal_unpaid_year();
            } else if (typeStr.equals("6")) {
                InvoiceSortBean sortBean = getInvoiceSortBean();
                sort = sortBean.getTotal_overdue().getTotal_overdue_sort();
                year = sortBean.getTotal_overdue().getTotal_overdue_year();
            } else if (typeStr.equals("7")) {
                InvoiceSortBean sortBean = getInvoiceSortBean();
                sort = sortBean.getTrash().getTrash_sort();
                year = sortBean.getTrash().getTrash_year();
            }

            // A stored sort index outside the options falls back to the first option.
            if (sort >= list1.size()) {
                sort = 0;
            }
            // Copies the saved index into secd1, so saving without touching the list keeps the
            // stored sort.
            secd1 = new Integer(sort);
            adapter1.updateListView(list1, new Integer(sort));

            // Selects the first row whose text equals the saved year. For example, a saved "b" in
            // [fixed,"a","b"] gives secd2 = 2. The return ends the method once the match is made.
            // A saved "" (written for position 0) normally matches nothing and falls to position
            // 0.
            if (list2.contains(year)) {
                for (int i = 0; i < list2.size(); i++) {
                    if (list2.get(i).equals(year)) {
                        adapter2.updateListView(list2, i);
                        secd2 = i;
                        return;
                    }
                }
            } else {
                secd2 = 0;
                adapter2.updateListView(list2, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the sort options for a type. Types 1, 5 and 6 share four options; 2, 3, 4, 8, 9 and
     * 10 have three; 7 and 11 have two; any other code leaves list1 empty. The stored sort value
     * is a position in this list.
     */
    private void initDate(String type) {
        try {
            // Clearing first keeps a repeated call from appending a second copy of the options.
            list1.clear();
            if (type.equals("1") || type.equals("5") || type.equals("6")) {
                list1.add(getString(R.string.sort_filter_str4));
                list1.add(getString(R.string.sort_filter_str5));
                list1.add(getString(R.string.sort_filter_str6));
                list1.add(getString(R.string.sort_filter_str7));
            } else if (type.equals("2")) {
                list1.add(getString(R.string.sort_filter_str8));
                list1.add(getString(R.string.sort_filter_str9));
                list1.add(getString(R.string.sort_filter_str10));
            } else if (type.equals("3")) {
                list1.add(getString(R.string.sort_filter_str23));
                list1.add(getString(R.string.sort_filter_str24));
                list1.add(getString(R.string.sort_filter_str25));
            } else if (type.equals("4")) {
                list1.add(getString(R.string.sort_filter_str26));
                list1.add(getString(R.string.sort_filter_str27));
                list1.add(getString(R.string.sort_filter_str28));
            } else if (type.equals("7")) {
                list1.add(getString(R.string.sort_filter_str21));
                list1.add(getString(R.string.sort_filter_str22));
            } else if (type.equals("8")) {
                list1.add(getString(R.string.sort_filter_str13));
                list1.add(getString(R.string.sort_filter_str13_));
                list1.add(getString(R.string.sort_filter_str14));
            } else if (type.equals("9")) {
                list1.add(getString(R.string.sort_filter_str15));
                list1.add(getString(R.string.sort_filter_str16));
                list1.add(getString(R.string.sort_filter_str17));
            } else if (type.equals("10")) {
                list1.add(getString(R.string.sort_filter_str18));
                list1.add(getString(R.string.sort_filter_str19));
                list1.add(getString(R.string.sort_filter_str20));
            } else if (type.equals("11")) {
                list1.add(getString(R.string.sort_filter_str11));
                list1.add(getString(R.string.sort_filter_str12));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.iv_title3:
                    // Each group writes its own preference section and saves the record locally,
                    // and addTaxOrUpdate then posts the whole record. No case matches when typeStr
                    // is outside "1" to "11", so nothing is saved in that case.
                    if (typeStr.equals("8") || typeStr.equals("9") || typeStr.equals("10")) {
                        BusinesBean bean = setItemSort(typeStr, secd1, secd2);
                        addTaxOrUpdate(bean);
                    } else if (typeStr.equals("11")) {
                        BusinesBean bean = setClientSort(typeStr, secd1, secd2);
                        addTaxOrUpdate(bean);
                    } else if (typeStr.equals("1") || typeStr.equals("2") || typeStr.equals("3") || typeStr.equals("4") || typeStr.equals("5") || typeStr.equals("6") || typeStr.equals("7")) {
                        BusinesBean bean = setInvoiceSort(typeStr, secd1, secd2);
                        addTaxOrUpdate(bean);
                    }

                    // The listener receives the two positions right after the post is started, not
                    // after its result arrives.
                    if (onItemSecedListener != null) {
                        onItemSecedListener.onSave(secd1, secd2);
                        // Cleared so the registration is used only once.
                        onItemSecedListener = null;
                    }
                    finish();
                    break;
                // Closes without saving or notifying the listener.
                case R.id.tv_title1:
                    finish();
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 更新公司信息
     */
    private void addTaxOrUpdate(BusinesBean bean) {
        // Sends the full BusinesBean as JSON to the update endpoint. A code of "0" needs no
        // further action; any other response shows its message as a toast, and a failed call only
        // ends the loading indicator.
        OkHttpBase okHttpBase = new OkHttpBase(HttpUrl.UPDATE_BUSSINESS);
        okHttpBase.sendPost(new Gson().toJson(bean), new OkHttpCallback<String>(this) {
            @Override
            public void onSuccess(BaseRspBean rspBean) {
                CommonUtil.endLoading();
                if (ValueUtils.isNotEmpty(rspBean) && "0".equals(rspBean.getCode())) {
                    if (ValueUtils.isNotEmpty(rspBean) && "0".equals(rspBean.getCode())) {
                    } else {
                        CommonUtil.showToast(SortFilterActivity.this, rspBean.getMsg());
                    }
                } else {
                    CommonUtil.showToast(SortFilterActivity.this, rspBean.getMsg());
                }
            }

            @Override
            public void onFailed(Call call, Exception e) {
                CommonUtil.endLoading();
            }
        });
    }

    /**
     * Stores the callback in the static field, so the last registration before the activity opens
     * wins.
     */
    public static void setOnItemSecedListener(OnItemSecedListener onItemSeced) {
        onItemSecedListener = onItemSeced;
    }

    public interface OnItemSecedListener {
        /**
         * sortIndex is a position in the sort options; yearIndex is a position in the year list,
         * where 0 is the leading fixed entry.
         */
        void onSave(int sortIndex, int yearIndex);
    }


    /**
     * 获取用户偏好 -Item
     */
    public ItemSortBean getItemSortBean() {
        // A blank stored string yields a default-constructed bean; otherwise the stored JSON is
        // parsed. The caller reads the item, expense or time-tracking section from it.
        ItemSortBean itemSortBean = new ItemSortBean();
        BusinesBean businesBean = SPUtils.getBusinesMsg(this);
        String json = businesBean.getItemSort();
        if (ValueUtils.isStrNotEmpty(json)) {
            itemSortBean = new Gson().fromJson(json, ItemSortBean.class);
        }
        return itemSortBean;
    }

    /**
     * 设置用户偏好 -Item
     */
    public BusinesBean setItemSort(String type, int index1, int index2) {
        // Position 0 stores an empty year; any other position stores that row's text, e.g. index2
        // = 2 in [fixed,"a","b"] stores "b".
        String year = "";
        if (index2 != 0) {
            year = list2.get(index2);
        }
        ItemSortBean sortBean = new ItemSortBean();
        // Starts from the stored JSON so that only the section for this type changes and the other
        // two sections keep their saved values.
        BusinesBean businesBean = SPUtils.getBusinesMsg(this);
        try {
            String json = businesBean.getItemSort();
            if (ValueUtils.isStrNotEmpty(json)) {
                sortBean = new Gson().fromJson(json, ItemSortBean.class);
            }
            if (type.equals("8")) {
                sortBean.getItem().setItem_sort(index1);
                sortBean.getItem().setItem_year(year);
            } else if (type.equals("9")) {
                sortBean.getExpense().setExpense_sort(index1);
                sortBean.getExpense().setExpense_year(year);
            } else if (type.equals("10")) {
                sortBean.getTime_tracking().setTime_tracking_sort(index1);
                sortBean.getTime_tracking().setTime_tracking_year(year);
            }
            LogUtil.e("=======sortBean=======", new Gson().toJson(sortBean));
            businesBean.setItemSort(new Gson().toJson(sortBean));
            // The record is saved locally before it is returned, so the bean that addTaxOrUpdate
            // sends matches what is cached.
            SPUtils.saveBusinesMsg(this, businesBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return businesBean;
    }


    /**
     * 获取用户偏好 -Client
     */
    public ClientSortBean getClientSortBean() {
        // Falls back to a default-constructed bean when no client preference JSON is stored.
        ClientSortBean bean = new ClientSortBean();
        BusinesBean businesBean = SPUtils.getBusinesMsg(this);
        String json = businesBean.getClientSort();
        if (ValueUtils.isStrNotEmpty(json)) {
            bean = new Gson().fromJson(json, ClientSortBean.class);
        }
        return bean;
    }

    /**
     * 设置用户偏好 -Client
     */
    public BusinesBean setClientSort(String type, int index1, int index2) {
        // Same year mapping as setItemSort: position 0 stores "", and other positions store the
        // row text.
        String year = "";
        if (index2 != 0) {
            year = list2.get(index2);
        }
        ClientSortBean sortBean = new ClientSortBean();
        BusinesBean businesBean = SPUtils.getBusinesMsg(this);
        try {
            String json = businesBean.getClientSort();
            if (ValueUtils.isStrNotEmpty(json)) {
                sortBean = new Gson().fromJson(json, ClientSortBean.class);
            }
            // The client preference has only one section, so the type argument is not consulted
            // here.
            sortBean.setClient_sort(index1);
            sortBean.setClient_year(year);
            LogUtil.e("=======sortBean=======", new Gson().toJson(sortBean));
            businesBean.setClientSort(new Gson().toJson(sortBean));
            SPUtils.saveBusinesMsg(this, businesBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return businesBean;
    }


    /**
     * 获取用户偏好 -Invoice
     */
    public InvoiceSortBean getInvoiceSortBean() {
        // Falls back to a default-constructed bean when no invoice preference JSON is stored;
        // types 1 to 7 each read their own section of it.
        InvoiceSortBean sortBean = new InvoiceSortBean();
        BusinesBean businesBean = SPUtils.getBusinesMsg(this);
        String json = businesBean.getInvoiceSort();
        if (ValueUtils.isStrNotEmpty(json)) {
            sortBean = new Gson().fromJson(json, InvoiceSortBean.class);
        }
        return sortBean;
    }

    /**
     * 设置用户偏好 -Invoice
     */
    public BusinesBean setInvoiceSort(String type, int index1, int index2) {
        // Same year mapping: position 0 stores "", and other positions store the row text from
        // list2.
        String year = "";
        if (index2 != 0) {
            year = list2.get(index2);
        }
        InvoiceSortBean sortBean = new InvoiceSortBean();
        BusinesBean businesBean = SPUtils.getBusinesMsg(this);
        try {
            String json = businesBean.getInvoiceSort();
            if (ValueUtils.isStrNotEmpty(json)) {
                sortBean = new Gson().fromJson(json, InvoiceSortBean.class);
            }
            // Each type from 1 to 7 writes only its own section. The sections for the other types
            // are kept as they were parsed from the stored JSON.
            if (type.equals("1")) {
                sortBean.getInvoice().setInvoice_sort(index1);
                sortBean.getInvoice().setInvoice_year(year);
            } else if (type.equals("2")) {
                sortBean.getEstimate().setEstimate_sort(index1);
                sortBean.getEstimate().setEstimate_year(year);
            } else if (type.equals("3")) {
                sortBean.getPurchase_order().setPurchase_order_sort(index1);
                sortBean.getPurchase_order().setPurchase_order_year(year);
            } else if (type.equals("4")) {
                sortBean.getCredit_memos().setCredit_memos_sort(index1);
                sortBean.getCredit_memos().setCredit_memos_year(year);
            } else if (type.equals("5")) {
                sortBean.getTotal_unpaid().setTotal_unpaid_sort(index1);
                sortBean.getTotal_unpaid().setTotal_unpaid_year(year);
            } else if (type.equals("6")) {
                sortBean.getTotal_overdue().setTotal_overdue_sort(index1);
                sortBean.getTotal_overdue().setTotal_overdue_year(year);
            } else if (type.equals("7")) {
                sortBean.getTrash().setTrash_sort(index1);
                sortBean.getTrash().setTrash_year(year);
            }
            LogUtil.e("=======sortBean=======", new Gson().toJson(sortBean));
            businesBean.setInvoiceSort(new Gson().toJson(sortBean));
            // Saved locally before returning, so the posted record and the cached one carry the
            // same preference.
            SPUtils.saveBusinesMsg(this, businesBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return businesBean;
    }
}
