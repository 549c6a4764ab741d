/*
 * Shows a list of invoices that arrive as JSON in the launching activity's intent extras, not from
 * a request. initView decodes the "data" extra into the inherited listAll, picks listType 5 or 6
 * from the "title" extra and shows a count-and-total footer. setView then calls charDateList.
 * charDateList reads the saved sort settings for that listType, filters listAll by a stored year,
 * splits it by balance, sorts it and hands it to updateListView. updateListView picks one of the
 * three lists for the adapter. Tapping an invoice opens it in AddInvoiceNextActivity.
 */
package com.quavetec.invoiceappgp.fragment;

import android.os.Bundle;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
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

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class FragmentTatalUnpaidList extends FragmentBaseInvoiceList implements View.OnClickListener {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void initView(View mainView) {
        // listType is set to 1 before super.initView, so the base setup runs with that value; it
        // is replaced by 5 or 6 once the extras are read.
        listType = 1;
        super.initView(mainView);
        tv_title.setText(R.string.main_str13);
        if (getActivity().getIntent() != null) {
            if (getActivity().getIntent().getExtras() != null) {
                Bundle bundle = getActivity().getIntent().getExtras();
                String data = bundle.getString("data");
                String total = bundle.getString("total");
                String title = bundle.getString("title");
                // A title equal to the main_str13 string selects listType 5 and any other title
                // selects 6; charDateList uses this to choose between the total-unpaid and
                // total-overdue sort settings.
                if (title.equals(getString(R.string.main_str13))) {
                    listType = 5;

                } else {

                    listType = 6;
                }
                tv_title.setText(title);
                // When the data extra is empty, listAll is left as it was and the footer is not
                // touched.
                if (ValueUtils.isStrNotEmpty(data)) {
                    Type type = new TypeToken<List<InvoiceBean>>() {
                    }.getType();
                    listAll = new Gson().fromJson(data, type);
                    if (listAll != null) {
                        if (listAll != null && listAll.size() > 0) {
                            // The total extra is shown exactly as passed, e.g. three invoices with
                            // total "150.00" give "3 <invoices_str15>, 150.00 <invoices_str16>".
                            tv_buttom_test.setText(listAll.size() + " " + getString(R.string.invoices_str15) + ", " + total + " " + getString(R.string.invoices_str16));
                            tv_buttom_test.setVisibility(View.VISIBLE);
                        } else {
                            tv_buttom_test.setVisibility(View.GONE);
                        }
                    }

                }

            }
        }
    }

    @Override
    public void setView(View mainView) {
        super.setView(mainView);
        // charDateList reads listType, so the value chosen in initView must already be set when
        // this runs.
        ll_tob_page.setVisibility(View.GONE);

        charDateList();

    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    HashMap<String, String> getReqMap() {
        // No request parameters are supplied here; the invoices shown come only from the intent
        // extras decoded in initView.
        return null;
    }

    @Override
    void onItrmClickJump(InvoiceBean mClientBean) {

        // The tapped invoice is passed whole as JSON, together with FormView "5".
        Bundle bundle = new Bundle();
        bundle.putString("FormView", "5");
        bundle.putString("invoiceBean", gson.toJson(mClientBean));
        JumpUtil.jump(mContext, AddInvoiceNextActivity.class, bundle);
    }

    @Override
    public void addToRight() {
        JumpUtil.jump(mContext, EditInvoiceActivity.class);
    }

    @Override
    void updateListView(int tag) {
        // intTag picks the list to show: 1 all year-filtered invoices, 2 those with a positive
        // balance, 3 those with zero or negative balance; any other value keeps the previous
        // listOnClick.
        if (intTag == 1) {
            listOnClick = listAll1;
        } else if (intTag == 2) {
            listOnClick = listAll2;
        } else if (intTag == 3) {
            listOnClick = listAll3;
        }


        // The side bar shows only for tag 1, which only the name sort passes, and only with at
        // least six invoices, so five name-sorted invoices hide it.
        if (tag == 1) {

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
        // The year list is rebuilt from scratch on each call, so repeated calls do not pile up
        // entries.
        strDataList.clear();

        InvoiceSortBean mInvoiceSortBean = new InvoiceSortBean();
        BusinesBean businesBean = SPUtils.getBusinesMsg(mContext);
        String invoiceSort = businesBean.getInvoiceSort();
        int mInt = 0;
        String mString = "";
        // Sort settings are stored as JSON in the saved business record; when that text is empty a
        // default InvoiceSortBean is used.
        if (ValueUtils.isStrNotEmpty(invoiceSort)) {
            mInvoiceSortBean = new Gson().fromJson(invoiceSort, InvoiceSortBean.class);

        }
        if (listType == 5) {
            mInt = mInvoiceSortBean.getTotal_unpaid().getTotal_unpaid_sort();
            mString = mInvoiceSortBean.getTotal_unpaid().getTotal_unpaid_year();
        } else {
            mInt = mInvoiceSortBean.getTotal_overdue().getTotal_overdue_sort();
            mString = mInvoiceSortBean.getTotal_overdue().getTotal_overdue_year();
        }

        // The header label is set before any list work, so it shows even when listAll is null or
        // empty.
        if (mInt == 0) {
            tv_sort_title.setText(getString(R.string.account_str6));
        } else if (mInt == 1) {
            tv_sort_title.setText(getString(R.string.account_str10));
        } else if (mInt == 2) {

            tv_sort_title.setText(getString(R.string.account_str8));
        } else if (mInt == 3) {

            tv_sort_title.setText(getString(R.string.account_str7));
        }


        // All three lists are recreated on each call; when listAll is null or empty they stay
        // empty and the adapter is not updated.
        if (listAll == null) {
            listAll1 = new ArrayList<>();
            listAll2 = new ArrayList<>();
            listAll3 = new ArrayList<>();
        } else {

            listAll1 = new ArrayList<>();
            listAll2 = new ArrayList<>();
            listAll3 = new ArrayList<>();


            if (listAll != null && listAll.size() != 0) {
                for (int i = 0; i < listAll.size(); i++) {
                    InvoiceBean mClientBean = listAll.get(i);
                    String mBalance = mClientBean.getBalance();
                    BigDecimal balanceValue = new BigDecimal(mBalance);
                    BigDecimal zero = new BigDecimal("0");
                    // An invoice is kept only if its createTime contains the stored year; an empty
                    // stored year keeps every invoice, since every string contains the empty
                    // string.
                    if (listAll.get(i).getCreateTime().contains(mString)) {


                        // BigDecimal.compareTo ignores scale, so a balance of "0.00" counts as
                        // zero and goes to listAll3, while "12.50" goes to listAll2; every kept
                        // invoice also goes to listAll1.
                        if (balanceValue.compareTo(zero) > 0) {
                            listAll2.add(mClientBean);
                        } else {
                            listAll3.add(mClientBean);
                        }
                        listAll1.add(mClientBean);
                    }


                    String mCreateTime = listAll.get(i).getCreateTime();
                    if (ValueUtils.isStrNotEmpty(mCreateTime)) {
                        // The text before the first hyphen of createTime is added once per
                        // distinct value to strDataList, taken from all invoices whether or not
                        // they passed the year filter.
                        mCreateTime = mCreateTime.split("-")[0];
                        if (!strDataList.contains(mCreateTime)) {
                            strDataList.add(mCreateTime);
                        }
                    }

                }


                // If the stored year matches no invoice, it is cleared and saved back so later
                // calls keep every invoice, and this call refills the lists from all of listAll
                // with no year check.
                if (listAll1.size()==0){
                    if (listType == 5) {
                        mInvoiceSortBean.getTotal_unpaid().setTotal_unpaid_year("");
                    } else {
                        mInvoiceSortBean.getTotal_overdue().setTotal_overdue_year("");
                    }

                    businesBean.setInvoiceSort(new Gson().toJson(mInvoiceSortBean));
                    SPUtils.saveBusinesMsg(mContext,businesBean);
                    for (int i = 0; i < listAll.size(); i++) {
                        InvoiceBean mClientBean = listAll.get(i);
                        String mBalance = mClientBean.getBalance();
                        BigDecimal balanceValue = new BigDecimal(mBalance);
                        BigDecimal zero = new BigDecimal("0");

                        if (balanceValue.compareTo(zero) > 0) {
                            listAll2.add(mClientBean);
                        } else {
                            listAll3.add(mClientBean);
                        }
                        listAll1.add(mClientBean);

                    }
                }
                if (listAll1 != null && listAll1.size() > 0) {
                    // Code 0 sorts by date, 1 by due date, 2 by number and 3 by name. For code 3
                    // the list is sorted by InvoiceNameComparator, passed through AddPY, then
                    // sorted again with invoicePinyinComparator, and it is the only code that sets
                    // tag 1.
                    if (mInt == 0) {

                        tv_sort_title.setText(getString(R.string.account_str6));
                        Collections.sort(listAll1, invoiceDateCopmarator);
                        showRightLinttag = 0;
                    } else if (mInt == 1) {
                        tv_sort_title.setText(getString(R.string.account_str10));
                        Collections.sort(listAll1, invoiceDueDateCopmarator);
                        showRightLinttag = 0;
                    } else if (mInt == 2) {
                        tv_sort_title.setText(getString(R.string.account_str8));
                        Collections.sort(listAll1, invoiceNumberCopmarator);
                        showRightLinttag = 0;
                    } else if (mInt == 3) {
                        tv_sort_title.setText(getString(R.string.account_str7));
                        Collections.sort(listAll1, new InvoiceNameComparator());
                        listAll1 = AddPY(listAll1);
                        Collections.sort(listAll1, invoicePinyinComparator);
                        showRightLinttag = 1;
                    }



                }
                // If no sort code matched, showRightLinttag keeps whatever value it had before.
                updateListView(showRightLinttag);

            }

        }
    }


}
