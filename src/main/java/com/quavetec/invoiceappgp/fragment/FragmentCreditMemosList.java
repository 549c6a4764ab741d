/*
 * Credit-memo variant of the shared invoice list. It requests only valid documents of type 4,
 * opens the credit-memo editor for new items and the next-step invoice screen with FormView "4"
 * for existing ones. charDateList reads the credit_memos part of the stored InvoiceSortBean,
 * filters listAll by year into listAll1, collects the year choices in strDataList and sorts. It
 * then calls updateListView, which shows listAll1 through listOnClick.
 */
package com.quavetec.invoiceappgp.fragment;

import android.os.Bundle;
import android.view.View;

import com.google.gson.Gson;
import com.quavetec.invoiceappgp.R;
import com.quavetec.invoiceappgp.activity.invoice.AddInvoiceNextActivity;
import com.quavetec.invoiceappgp.activity.invoice.EditCreditMomesActivity;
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

public class FragmentCreditMemosList extends FragmentBaseInvoiceList {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }



    @Override
    public void initView(View view) {
        // Set before super.initView so the type is already in place while the base view setup
        // runs.
        listType = 4;
        super.initView(view);
        tv_title.setText(R.string.invoices_str7);
    }

    @Override
    public void setView(View view) {
        super.setView(view);
        // The paging row is hidden; getReqMap asks for up to 10000 items in one page.
        ll_tob_page.setVisibility(View.GONE);
    }

    @Override
    HashMap<String, String> getReqMap() {
        HashMap<String, String> mapReq = new HashMap<>();
        // 请求的是信用票
        mapReq.put("type", "4");
        mapReq.put("searchType", "2");
        // 查询的是valid状态的
        mapReq.put("isValid", "1");
        mapReq.put("pageSize", "10000");
        return mapReq;
    }

    @Override
    public void addToRight() {

        JumpUtil.jump(mContext, EditCreditMomesActivity.class);
    }

    @Override
    void onItrmClickJump(InvoiceBean invoiceMsg) {
        Bundle bundle = new Bundle();
       // 将要操作的合同类型设置成type4：发票信用票
        bundle.putString("FormView","4");
        bundle.putString("invoiceBean", gson.toJson(invoiceMsg));
        JumpUtil.jump(mContext, AddInvoiceNextActivity.class,bundle);
    }
    @Override
    void updateListView(int type) {
        // listOnClick points at the same list that is handed to the adapter below.
        listOnClick = listAll1;
        // The sidebar appears only in name mode (type 1) with at least six memos.
        if (type == 1) {
            if (listOnClick .size() >= 6) {
                sideBar.setVisibility(View.VISIBLE);
            }else {
                sideBar.setVisibility(View.GONE);
            }
        } else{
            sideBar.setVisibility(View.GONE);

        }
        adapter.updateListView(listOnClick);
    }

    @Override
    void charDateList() {
        strDataList.clear() ;
        InvoiceSortBean invoiceSortBean = new InvoiceSortBean();
        BusinesBean businesMsg = SPUtils.getBusinesMsg(mContext);
        String temp = businesMsg.getInvoiceSort();
        if (ValueUtils.isStrNotEmpty(temp)) {
            invoiceSortBean = new Gson().fromJson(temp, InvoiceSortBean.class);
        }
        int invoice_sort_invoice = invoiceSortBean.getCredit_memos().getCredit_memos_sort();
        String invoice_year_invoice = invoiceSortBean.getCredit_memos().getCredit_memos_year();
        if (invoice_sort_invoice == 0) {
            tv_sort_title.setText(getString(R.string.account_str6));
        } else if (invoice_sort_invoice == 1) {
            tv_sort_title.setText(getString(R.string.account_str8));
        } else if (invoice_sort_invoice == 2) {
            tv_sort_title.setText(getString(R.string.account_str7));
        }
        if (listAll != null) {
            listAll1 = new ArrayList<>();
            if (listAll != null) {
                for (int i = 0; i < listAll.size(); i++) {
                    InvoiceBean invoiceBean = listAll.get(i);
                    // An empty stored year matches every memo through String.contains.
                    if (listAll.get(i).getCreateTime().contains(invoice_year_invoice)) {
                        listAll1.add(invoiceBean);
                    }
                    String temp1 = listAll.get(i).getCreateTime();
                    if (ValueUtils.isStrNotEmpty(temp1)) {
                        temp1 = temp1.split("-")[0];
                        if (!strDataList.contains(temp1)) {
                            strDataList.add(temp1);
                        }
                    }
                }
                // No memo in the stored year: clear that year in the settings and show all memos.
                // listAll1 then is listAll itself, so the sort below also reorders listAll.
                if (listAll1 .size() == 0
                        ) {
                    invoiceSortBean.getCredit_memos().setCredit_memos_year("");
                    businesMsg.setInvoiceSort(new Gson().toJson(invoiceSortBean));
                    SPUtils.saveBusinesMsg(mContext, businesMsg);
                    listAll1 = listAll;
                }
                if (listAll1 != null && listAll1.size() > 0) {
                    //按日期、编号或名称排序
                    if (invoice_sort_invoice == 0) {
                        tv_sort_title.setText(getString(R.string.account_str6));
                        Collections.sort(listAll1, invoiceDateCopmarator);
                        showRightLinttag = 0;
                    } else if (invoice_sort_invoice == 1) {
                        tv_sort_title.setText(getString(R.string.account_str8));
                        Collections.sort(listAll1, invoiceNumberCopmarator);
                        showRightLinttag = 0;
                    } else if (invoice_sort_invoice == 2) {
                        tv_sort_title.setText(getString(R.string.account_str7));
                        // Sorting by name first and then by pinyin keeps name order among items
                        // the pinyin comparator treats as equal, because Collections.sort is
                        // stable.
                        Collections.sort(listAll1, new InvoiceNameComparator());
                        listAll1 = AddPY(listAll1);
                        Collections.sort(listAll1, invoicePinyinComparator);
                        // Only the name sort sets 1, which lets updateListView show the sidebar.
                        showRightLinttag = 1;
                    }
                }
                // When there is no memo at all, showRightLinttag keeps its previous value.
                updateListView(showRightLinttag);
            }
        } else {
            // No data loaded yet: nothing is saved and the adapter is not updated.
            listAll1 =  new ArrayList();
        }
    }
}
