/*
 * Builds the purchase-order tab of the shared invoice-list screen. It requests every valid
 * purchase order, keeps those created in the saved year, sorts them by the saved mode and shows
 * them as one list without paid or unpaid grouping. Sort mode and year live in the purchase_order
 * part of the invoiceSort JSON, stored through SPUtils. charDateList does the filtering and
 * sorting, then calls updateListView.
 */
package com.quavetec.invoiceappgp.fragment;

import android.os.Bundle;
import android.view.View;

import com.google.gson.Gson;
import com.quavetec.invoiceappgp.R;
import com.quavetec.invoiceappgp.activity.invoice.AddInvoiceNextActivity;
import com.quavetec.invoiceappgp.activity.invoice.EditPurchaseOrdersActivity;
import com.quavetec.invoiceappgp.bean.BusinesBean;
import com.quavetec.invoiceappgp.bean.InvoiceBean;
import com.quavetec.invoiceappgp.bean.InvoiceSortBean;
import com.quavetec.invoiceappgp.util.JumpUtil;
import com.quavetec.invoiceappgp.util.SPUtils;
import com.quavetec.invoiceappgp.util.ValueUtils;
import com.quavetec.invoiceappgp.util.comparator.InvoiceNameComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * 订单列表
 */
public class FragmentPurchaseOrdersList extends FragmentBaseInvoiceList {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView(View v) {
        // Set before super.initView so the value is already in place during base initialization.
        listType = 3;
        super.initView(v);
        tv_title.setText(R.string.invoices_str8);
    }

    @Override
    public void setView(View v) {
        super.setView(v);
        // The fourth tab, view_3 and ll_tob_page are hidden, because updateListView always shows
        // the single list listAll1.
        tv_tob4.setVisibility(View.GONE);
        view_3.setVisibility(View.GONE);
        ll_tob_page.setVisibility(View.GONE);
    }

    @Override
    public void addToRight() {
        JumpUtil.jump(mContext, EditPurchaseOrdersActivity.class);
    }


    @Override
    void onItrmClickJump(InvoiceBean ib) {
        Bundle bundle = new Bundle();
        // Opens the same detail screen as invoices, with FormView "3" and the order serialized to
        // JSON.
        bundle.putString("FormView", "3");
        bundle.putString("invoiceBean", gson.toJson(ib));
        JumpUtil.jump(mContext, AddInvoiceNextActivity.class, bundle);
    }

    @Override
    HashMap<String, String> getReqMap() {
        // Same parameters as the invoice tab except type "3"; the page size of 10000 means all
        // orders are expected in one response.
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "3");
        map.put("searchType", "2");
        map.put("isValid", "1");
        map.put("pageSize", "10000");
        return map;
    }

    @Override
    void updateListView(int shpwRightLinttag) {

        // The size check reads listOnClick before it is set to listAll1 below, so it counts the
        // list from the previous call; the bar shows only for client sorting with at least 6
        // entries.
        if (shpwRightLinttag == 1) {
            if (listOnClick.size() >= 6) {
                sideBar.setVisibility(View.VISIBLE);
            } else {
                sideBar.setVisibility(View.GONE);
            }
        } else {
            sideBar.setVisibility(View.GONE);
        }
        // With no tab split, listAll1 is the list shown on every call.
        listOnClick = listAll1;//全部
        adapter.updateListView(listOnClick);
    }


    @Override
    void charDateList() {
        strDataList.clear();
        //0.使用Date,1.使用拼音
        InvoiceSortBean invoiceSortBean = new InvoiceSortBean();
        BusinesBean businesBean = SPUtils.getBusinesMsg(mContext);
        String invoiceSort = businesBean.getInvoiceSort();
        if (ValueUtils.isStrNotEmpty(invoiceSort)) {
            invoiceSortBean = new Gson().fromJson(invoiceSort, InvoiceSortBean.class);
        }
        // purchase_order_sort selects the order: 0 date, 1 number, 2 client name.
        int purchase_order_sort = invoiceSortBean.getPurchase_order().getPurchase_order_sort();
        String purchase_order_year = invoiceSortBean.getPurchase_order().getPurchase_order_year();

        if (purchase_order_sort == 0) {
            tv_sort_title.setText(getString(R.string.account_str6));//日期
        } else if (purchase_order_sort == 1) {
            tv_sort_title.setText(getString(R.string.account_str8));//Number Number
        } else if (purchase_order_sort == 2) {
            tv_sort_title.setText(getString(R.string.account_str7));//客户
        }

        if (listAll != null) {
            listAll1 = new ArrayList<>();
            if (listAll != null) {
                for (int i = 0; i < listAll.size(); i++) {
                    InvoiceBean invoiceBean = listAll.get(i);
                    // Orders whose createTime contains the saved year are kept, while strDataList
                    // gathers each distinct part before the first "-" of every order's createTime.
                    if (listAll.get(i).getCreateTime().contains(purchase_order_year)) {
                        listAll1.add(invoiceBean);
                    }
                    String createTime = listAll.get(i).getCreateTime();
                    if (ValueUtils.isStrNotEmpty(createTime)) {
                        String substrings[] = createTime.split("-");
                        String substring = substrings[0];
                        if (!strDataList.contains(substring)) {
                            strDataList.add(substring);
                        }
                    }
                }

                // When no order matches the saved year, the year is cleared and stored, and
                // listAll1 becomes listAll itself, so the sorts below reorder listAll in place.
                if (listAll1.size() == 0) {
                    invoiceSortBean.getPurchase_order().setPurchase_order_year("");
                    businesBean.setInvoiceSort(new Gson().toJson(invoiceSortBean));
                    SPUtils.saveBusinesMsg(mContext, businesBean);
                    listAll1 = listAll;
                }
                // An empty list skips sorting and leaves showRightLinttag at its previous value.
                if (listAll1 != null && listAll1.size() > 0) {
                    if (purchase_order_sort == 0) {//按日期筛选
                        tv_sort_title.setText(getString(R.string.account_str6));//日期
                        Collections.sort(listAll1, invoiceDateCopmarator);
                        showRightLinttag = 0;
                    } else if (purchase_order_sort == 1) {//Number Number
                        tv_sort_title.setText(getString(R.string.account_str8));//Number Number
                        Collections.sort(listAll1, invoiceNumberCopmarator);
                        showRightLinttag = 0;
                    } else if (purchase_order_sort == 2) {//按客户筛选
                        tv_sort_title.setText(getString(R.string.account_str7));//客户
                        // Client sorting orders by name, lets AddPY rebuild the list, then orders
                        // by the pinyin comparator and enables the side bar flag.
                        Collections.sort(listAll1, new InvoiceNameComparator());
                        listAll1 = AddPY(listAll1);
                        Collections.sort(listAll1, invoicePinyinComparator);
                        showRightLinttag = 1;
                    }
                }
                updateListView(showRightLinttag);
            }

        } else {
            // With nothing loaded, the list is empty and updateListView is not called.
            listAll1 = new ArrayList<>();
        }

    }
}
