/*
 * Shows estimates in three status tabs on top of FragmentBaseInvoiceList. It configures the base
 * with list type 2, its own request parameters, tab labels and click targets. charDateList splits
 * the loaded listAll into listAll1, listAll2 and listAll3 by estimate status, optionally limited
 * to a saved year, sorts each by the saved sort mode and reselects the saved tab. updateListView
 * shows the bucket for the current tab and writes that tab back into the business settings kept
 * through SPUtils. As a result the sort mode, the year and the tab persist between visits.
 */
package com.quavetec.invoiceappgp.fragment;

import android.os.Bundle;
import android.view.View;

import com.google.gson.Gson;
import com.quavetec.invoiceappgp.R;
import com.quavetec.invoiceappgp.activity.invoice.AddInvoiceNextActivity;
import com.quavetec.invoiceappgp.activity.invoice.EditEstimateActivity;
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

public class FragmentEstimatesList extends FragmentBaseInvoiceList {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView(View v) {
        // listType is assigned before super.initView runs, so the base setup already sees the
        // estimates type.
        this.listType = 2;
        super.initView(v);


        iv_back.setVisibility(View.INVISIBLE);

    }

    @Override
    public void setView(View v) {
        super.setView(v);

        tv_tob1.setText(R.string.create_invoice_str70);
        tv_tob2.setText(R.string.create_invoice_str71);
        tv_tob3.setText(R.string.create_invoice_str72);
        // Estimates use only three tabs, so the fourth tab is removed from the layout.
        tv_tob4.setVisibility(View.GONE);
        tv_title.setText(R.string.invoices_str6);
    }

    @Override
    public void addToRight() {
        JumpUtil.jump(mContext, EditEstimateActivity.class);
    }

    @Override
    HashMap<String, String> getReqMap() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("type", "2");
        map.put("pageSize", "10000");
        map.put("searchType", "2");
        map.put("isValid", "1");
        return map;
    }

    @Override
    void onItrmClickJump(InvoiceBean name) {
        Bundle b = new Bundle();
        b.putString("FormView", "2");
        b.putString("invoiceBean", gson.toJson(name));
        JumpUtil.jump(mContext, AddInvoiceNextActivity.class, b);
    }

    @Override
    void updateListView(int typeTag) {
        // Starts from a default InvoiceSortBean and replaces it with the saved one only when the
        // stored JSON is non-empty.
        InvoiceSortBean mMsginfo = new InvoiceSortBean();
        BusinesBean mBean = SPUtils.getBusinesMsg(mContext);
        String invoiceSort = mBean.getInvoiceSort();
        if (ValueUtils.isStrNotEmpty(invoiceSort)) {
            Gson gson = new Gson();
            mMsginfo = gson.fromJson(invoiceSort, InvoiceSortBean.class);
        }
        if (intTag == 1) {
            listOnClick = listAll1;

            mMsginfo.getEstimate().setEstimate_status(0);
        } else if (intTag == 2) {
            listOnClick = listAll2;

            mMsginfo.getEstimate().setEstimate_status(1);
        } else if (intTag == 3) {
            listOnClick = listAll3;

            mMsginfo.getEstimate().setEstimate_status(2);
        }
        Gson gsoninfo = new Gson();

        mBean.setInvoiceSort(gsoninfo.toJson(mMsginfo));
        SPUtils.saveBusinesMsg(mContext, mBean);

        // The side bar appears only when typeTag is 1, which charDateList passes for name sorting,
        // and only with at least 6 entries; 5 entries keep it hidden.
        if (typeTag == 1) {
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
        // strDataList receives each distinct year once, taken as the text before the first '-' of
        // a creation time.
        strDataList.clear();

        InvoiceSortBean mMsginfo = new InvoiceSortBean();
        BusinesBean mBean = SPUtils.getBusinesMsg(mContext);
        String invoiceSort = mBean.getInvoiceSort();
        if (ValueUtils.isStrNotEmpty(invoiceSort)) {
            Gson gson = new Gson();
            mMsginfo = gson.fromJson(invoiceSort, InvoiceSortBean.class);
        }
        int mSortStatus = mMsginfo.getEstimate().getEstimate_sort();
        String mEstimateYear = mMsginfo.getEstimate().getEstimate_year();

        // Sort mode 0 pairs with the date comparator, 1 with the number comparator and 2 with name
        // and pinyin sorting below; the title text is set to match.
        if (mSortStatus == 0) {
            tv_sort_title.setText(getString(R.string.account_str6));
        } else if (mSortStatus == 1) {
            tv_sort_title.setText(getString(R.string.account_str8));
        } else if (mSortStatus == 2) {
            tv_sort_title.setText(getString(R.string.account_str7));
        }

        if (listAll != null) {
            listAll1 = new ArrayList<InvoiceBean>();
            listAll2 = new ArrayList<InvoiceBean>();
            listAll3 = new ArrayList<InvoiceBean>();
            if (listAll != null) {
                for (int i = 0; i < listAll.size(); i++) {
                    InvoiceBean mBeann = listAll.get(i);
                    // Only estimates whose creation time contains the saved year enter the
                    // buckets, but every estimate still adds its year to strDataList below.
                    if (listAll.get(i).getCreateTime().contains(mEstimateYear)) {
                        String estimateeStatus = mBeann.getEstimateStatus();
                        // A status of "0" or no status goes to the first bucket, "1" goes to the
                        // second, and any other value goes to the third.
                        if (ValueUtils.isStrEmpty(estimateeStatus) || "0".endsWith(estimateeStatus)) {
                            listAll1.add(mBeann);
                        } else if ("1".endsWith(estimateeStatus)) {
                            listAll2.add(mBeann);
                        } else {
                            listAll3.add(mBeann);
                        }
                    }


                    String belongTime = listAll.get(i).getCreateTime();
                    if (ValueUtils.isStrNotEmpty(belongTime)) {
                        String YMDTime = belongTime.split("-")[0];
                        if (!strDataList.contains(YMDTime)) {
                            strDataList.add(YMDTime);
                        }
                    }
                }

                // When the saved year matches no estimate, the year is cleared in the saved
                // settings and every estimate is bucketed again without the filter. This way a
                // stale year does not leave the list empty.
                if (listAll1.size() == 0 && listAll2.size() == 0 && listAll3.size() == 0) {
                    mMsginfo.getEstimate().setEstimate_year("");
                    Gson gson2 = new Gson();
                    mBean.setInvoiceSort(gson2.toJson(mMsginfo));
                    SPUtils.saveBusinesMsg(mContext, mBean);
                    for (int i = 0; i < listAll.size(); i++) {
                        InvoiceBean mBeann = listAll.get(i);
                        String mStatus = mBeann.getEstimateStatus();
                        if (ValueUtils.isStrEmpty(mStatus) || "0".endsWith(mStatus)) {
                            listAll1.add(mBeann);
                        } else if ("1".endsWith(mStatus)) {
                            listAll2.add(mBeann);
                        } else {
                            listAll3.add(mBeann);
                        }
                    }
                }
                // Sorting runs only when some bucket has items; otherwise showRightLinttag keeps
                // whatever value it already had.
                if (listAll1.size() > 0 || listAll2.size() > 0 || listAll3.size() > 0) {
                    if (mSortStatus == 0) {
                        tv_sort_title.setText(getString(R.string.account_str6));
                        Collections.sort(
                                listAll1,
                                invoiceDateCopmarator);
                        Collections.sort(
                                listAll2,
                                invoiceDateCopmarator);
                        Collections.sort(
                                listAll3,
                                invoiceDateCopmarator);
                        showRightLinttag = 0;
                    } else if (mSortStatus == 1) {
                        tv_sort_title.setText(getString(R.string.account_str8));
                        Collections.sort(listAll1, invoiceNumberCopmarator);
                        Collections.sort(listAll2, invoiceNumberCopmarator);
                        Collections.sort(listAll3, invoiceNumberCopmarator);
                        showRightLinttag = 0;
                    } else if (mSortStatus == 2) {
                        tv_sort_title.setText(getString(R.string.account_str7));
                        Collections.sort(listAll1, new InvoiceNameComparator());
                        Collections.sort(listAll2, new InvoiceNameComparator());
                        Collections.sort(listAll3, new InvoiceNameComparator());
                        // In name mode each bucket is sorted by name, passed through AddPY (the
                        // returned list is kept) and then sorted with the pinyin comparator.
                        // showRightLinttag 1 lets updateListView show the side bar.
                        listAll1 = AddPY(listAll1);
                        listAll2 = AddPY(listAll2);
                        listAll3 = AddPY(listAll3);
                        Collections.sort(listAll1, invoicePinyinComparator);
                        Collections.sort(listAll2, invoicePinyinComparator);
                        Collections.sort(listAll3, invoicePinyinComparator);
                        showRightLinttag = 1;

                    }
                }
                // The list is refreshed first, then the saved estimate status (0, 1 or 2)
                // reselects its tab by simulating a click on it.
                updateListView(showRightLinttag);
                int tag = mMsginfo.getEstimate().getEstimate_status();
                if (tag == 0) {
                    tv_tob1.performClick();
                } else if (tag == 1) {
                    tv_tob2.performClick();
                } else if (tag == 2) {
                    tv_tob3.performClick();
                }
            }
        } else {
            // With no loaded data the buckets become empty lists, so updateListView can read their
            // size without hitting null.
            listAll1 = new ArrayList<InvoiceBean>();
            listAll2 = new ArrayList<InvoiceBean>();
            listAll3 = new ArrayList<InvoiceBean>();
        }
    }

}
