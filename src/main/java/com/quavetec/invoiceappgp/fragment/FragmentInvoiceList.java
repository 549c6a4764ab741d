/*
 * Builds the invoices tab of the shared invoice-list screen. It requests every valid invoice,
 * splits the loaded list into all, unpaid and paid groups for the saved year, sorts each group by
 * the saved sort mode, and shows the group for the selected tab. Sort mode, year and selected tab
 * are kept in the business record's invoiceSort JSON, stored through SPUtils. charDateList reads
 * that JSON and updateListView rewrites it. charDateList ends by calling updateListView and then
 * simulating a tap on the saved tab.
 */
package com.quavetec.invoiceappgp.fragment;

import android.os.Bundle;
import android.view.View;

import com.google.gson.Gson;
import com.quavetec.invoiceappgp.R;
import com.quavetec.invoiceappgp.activity.invoice.AddInvoiceNextActivity;
import com.quavetec.invoiceappgp.activity.invoice.EditInvoiceActivity;
import com.quavetec.invoiceappgp.bean.BusinesBean;
import com.quavetec.invoiceappgp.bean.InvoiceBean;
import com.quavetec.invoiceappgp.bean.InvoiceSortBean;
import com.quavetec.invoiceappgp.util.JumpUtil;
import com.quavetec.invoiceappgp.util.SPUtils;
import com.quavetec.invoiceappgp.util.ValueUtils;
import com.quavetec.invoiceappgp.util.comparator.InvoiceNameComparator;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * 发票列表
 */
public class FragmentInvoiceList extends FragmentBaseInvoiceList {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView(View view) {
        // listType is assigned before super.initView so the value is already set while the base
        // class initializes the view.
        listType =1;
        super.initView(view);
        tv_title.setText(R.string.invoices_str1);
        iv_back.setVisibility(View.INVISIBLE);
    }

    @Override
    public void setView(View view) {
        super.setView(view);
        // Three tabs are relabeled for all, unpaid and paid invoices, matching intTag 1, 2 and 3
        // in updateListView; the fourth tab is hidden.
        tv_tob1.setText(R.string.life_time_19);
        tv_tob2.setText(R.string.client_detail_str14);
        tv_tob3.setText(R.string.create_invoice_str21);
        tv_tob4.setVisibility(View.GONE);
    }

    @Override
    public void addToRight() {
        JumpUtil.jump(mContext, EditInvoiceActivity.class);
    }


    @Override
    void onItrmClickJump(InvoiceBean ib) {
        // The detail screen receives FormView "1" and the whole invoice serialized to JSON under
        // "invoiceBean".
        Bundle bundle = new Bundle();
        bundle.putString("FormView", "1");
        bundle.putString("invoiceBean", gson.toJson(ib));
        JumpUtil.jump(mContext, AddInvoiceNextActivity.class, bundle);
    }

    @Override
    HashMap<String, String> getReqMap() {
        // Requests valid invoices (type "1") with a page size of 10000, so the whole set is
        // expected in one response.
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "1");
        map.put("searchType", "2");
        map.put("isValid", "1");
        map.put("pageSize", "10000");
        return map;
    }

    @Override
    void updateListView(int shpwRightLinttag) {

        // Starts from a default sort bean and replaces it with the stored JSON only when that
        // string is non-empty, so a missing setting still yields a bean to write into.
        InvoiceSortBean invoiceSortBean = new InvoiceSortBean();
        BusinesBean businesBean = SPUtils.getBusinesMsg(mContext);
        String invoiceSort = businesBean.getInvoiceSort();
        if (ValueUtils.isStrNotEmpty(invoiceSort)) {
            invoiceSortBean = new Gson().fromJson(invoiceSort, InvoiceSortBean.class);
        }

        // Maps the selected tab to its list and records it as invoice_paid 0, 1 or 2; for example,
        // intTag 2 shows listAll2 and saves 1. Any other intTag leaves listOnClick unchanged but
        // still saves the bean.
        if (intTag == 1) {
            listOnClick = listAll1;//全部
            invoiceSortBean.getInvoice().setInvoice_paid(0);
        } else if (intTag == 2) {
            listOnClick = listAll2;//未付款
            invoiceSortBean.getInvoice().setInvoice_paid(1);
        } else if (intTag == 3) {
            listOnClick = listAll3;//已付款
            invoiceSortBean.getInvoice().setInvoice_paid(2);
        }
        // Persisting the chosen tab here lets the next charDateList restore it with performClick.
        businesBean.setInvoiceSort(new Gson().toJson(invoiceSortBean));
        SPUtils.saveBusinesMsg(mContext, businesBean);


        // The side index bar appears only for client sorting and only when the shown list has at
        // least 6 entries; 5 invoices sorted by client keep it hidden.
        if (shpwRightLinttag == 1) {
            if (listOnClick.size() >= 6) {
                sideBar.setVisibility(View.VISIBLE);
            } else {
                sideBar.setVisibility(View.GONE);
            }
        } else {
            sideBar.setVisibility(View.GONE);
        }
        adapter.updateListView(listOnClick);
    }


    @Override
    void charDateList() {
        // Cleared first because the loop below appends to it; without this, entries would
        // accumulate across reloads.
        strDataList.clear();
        //0.使用Date,1.使用拼音
        InvoiceSortBean invoiceSortBean = new InvoiceSortBean();
        BusinesBean businesBean = SPUtils.getBusinesMsg(mContext);
        String invoiceSort = businesBean.getInvoiceSort();
        if (ValueUtils.isStrNotEmpty(invoiceSort)) {
            invoiceSortBean = new Gson().fromJson(invoiceSort, InvoiceSortBean.class);
        }
        // invoice_sort selects the order: 0 date, 1 due date, 2 number, 3 client name.
        int invoice_sort = invoiceSortBean.getInvoice().getInvoice_sort();
        String invoice_year = invoiceSortBean.getInvoice().getInvoice_year();

        if (invoice_sort == 0) {
            tv_sort_title.setText(getString(R.string.account_str6));//日期
        } else if (invoice_sort == 1) {
            tv_sort_title.setText(getString(R.string.account_str10));//Due Date
        } else if (invoice_sort == 2) {
            tv_sort_title.setText(getString(R.string.account_str8));//Number Number
        } else if (invoice_sort == 3) {
            tv_sort_title.setText(getString(R.string.account_str7));//客户
        }

        // When nothing has been loaded, the three lists are reset to empty, and no view update or
        // tab restore happens.
        if (listAll != null) {
            listAll1 = new ArrayList<>();
            listAll2 = new ArrayList<>();
            listAll3 = new ArrayList<>();
            if (listAll != null) {
                for (int i = 0; i < listAll.size(); i++) {
                    InvoiceBean invoiceBean = listAll.get(i);
                    String balance = invoiceBean.getBalance();
                    // The balance string must parse as a decimal; above zero counts as unpaid,
                    // zero or below as paid.
                    BigDecimal bigDecimal = new BigDecimal(balance);
                    BigDecimal zero = new BigDecimal("0");

                    // Only invoices whose createTime contains the saved year enter the groups, and
                    // each also goes into listAll1, so listAll1 holds listAll2 plus listAll3.
                    if (listAll.get(i).getCreateTime().contains(invoice_year)) {
                        if (bigDecimal.compareTo(zero) > 0) {
                            //表示余额大于0 未付款
                            listAll2.add(invoiceBean);
                        } else {
                            //表示余额不大于0 已付款
                            listAll3.add(invoiceBean);
                        }
                        listAll1.add(invoiceBean);
                    }
                    // strDataList collects each distinct part before the first "-" of createTime,
                    // in order of first appearance, from all invoices regardless of the year
                    // filter.
                    String createTime = listAll.get(i).getCreateTime();
                    if (ValueUtils.isStrNotEmpty(createTime)) {
                        String substrings[] = createTime.split("-");
                        String substring = substrings[0];
                        if (!strDataList.contains(substring)) {
                            strDataList.add(substring);
                        }
                    }
                }

                // If the saved year matches no invoice, the year is cleared and stored, and every
                // invoice is grouped again without the year filter.
                if (listAll1.size() == 0 && listAll2.size() == 0 && listAll3.size() == 0) {
                    invoiceSortBean.getInvoice().setInvoice_year("");
                    businesBean.setInvoiceSort(new Gson().toJson(invoiceSortBean));
                    SPUtils.saveBusinesMsg(mContext, businesBean);


                    for (int i = 0; i < listAll.size(); i++) {
                        InvoiceBean invoiceBean = listAll.get(i);
                        String balance = invoiceBean.getBalance();
                        BigDecimal bigDecimal = new BigDecimal(balance);
                        BigDecimal zero = new BigDecimal("0");
                        if (bigDecimal.compareTo(zero) > 0) {
                            //表示余额大于0 未付款
                            listAll2.add(invoiceBean);
                        } else {
                            //表示余额不大于0 已付款
                            listAll3.add(invoiceBean);
                        }
                        listAll1.add(invoiceBean);
                    }
                }
                // With an empty list no sort runs, and showRightLinttag keeps its previous value.
                if (listAll1 != null && listAll1.size() > 0) {
                    if (invoice_sort == 0) {//按日期筛选
                        tv_sort_title.setText(getString(R.string.account_str6));//日期
                        Collections.sort(listAll1, invoiceDateCopmarator);
                        Collections.sort(listAll2, invoiceDateCopmarator);
                        Collections.sort(listAll3, invoiceDateCopmarator);
                        showRightLinttag = 0;
                    } else if (invoice_sort == 1) {//dueDate日期筛选
                        tv_sort_title.setText(getString(R.string.account_str10));//Due Date
                        Collections.sort(listAll1, invoiceDueDateCopmarator);
                        Collections.sort(listAll2, invoiceDueDateCopmarator);
                        Collections.sort(listAll3, invoiceDueDateCopmarator);
                        showRightLinttag = 0;
                    } else if (invoice_sort == 2) {//Number Number
                        tv_sort_title.setText(getString(R.string.account_str8));//Number Number
                        Collections.sort(listAll1, invoiceNumberCopmarator);
                        Collections.sort(listAll2, invoiceNumberCopmarator);
                        Collections.sort(listAll3, invoiceNumberCopmarator);
                        showRightLinttag = 0;
                    } else if (invoice_sort == 3) {//按客户筛选
                        tv_sort_title.setText(getString(R.string.account_str7));//客户
                        // Client sorting orders by name, lets AddPY rebuild each list, then orders
                        // by the pinyin comparator; only this mode sets showRightLinttag to 1 to
                        // allow the side bar.
                        Collections.sort(listAll1, new InvoiceNameComparator());
                        Collections.sort(listAll2, new InvoiceNameComparator());
                        Collections.sort(listAll3, new InvoiceNameComparator());
                        listAll1 = AddPY(listAll1);
                        listAll2 = AddPY(listAll2);
                        listAll3 = AddPY(listAll3);
                        Collections.sort(listAll1, invoicePinyinComparator);
                        Collections.sort(listAll2, invoicePinyinComparator);
                        Collections.sort(listAll3, invoicePinyinComparator);
                        showRightLinttag = 1;
                    }
                }
                updateListView(showRightLinttag);
                // invoice_paid comes from the bean read at the start of this method, not from what
                // updateListView just saved, so the tap restores the tab chosen before this
                // reload.
                int invoice_paid = invoiceSortBean.getInvoice().getInvoice_paid();

                if (invoice_paid == 0) {
                    tv_tob1.performClick();
                } else if (invoice_paid == 1) {
                    tv_tob2.performClick();
                } else if (invoice_paid == 2) {
                    tv_tob3.performClick();
                }
            }

        } else {
            listAll1 = new ArrayList<>();
            listAll2 = new ArrayList<>();
            listAll3 = new ArrayList<>();
        }

    }

}
