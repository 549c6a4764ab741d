/*
 * Shows the trashed invoices and lets the user delete them for good, one at a time or all at once.
 * getReqMap gives the parameters for a single-page query of invalid invoices, and charDateList
 * turns the inherited listAll into the displayed lists using the trash section of the saved sort
 * settings. Both delete calls show a loading indicator, send a GET and, on a response code of "0",
 * reload through getClients so the list is rebuilt. Otherwise they show the server message. The
 * right header button is relabelled so that addToRight runs the delete-all request.
 */
package com.quavetec.invoiceappgp.fragment;

import android.os.Bundle;
import android.view.View;

import com.google.gson.Gson;
import com.quavetec.invoiceappgp.R;
import com.quavetec.invoiceappgp.activity.invoice.AddInvoiceNextActivity;
import com.quavetec.invoiceappgp.bean.BaseRspBean;
import com.quavetec.invoiceappgp.bean.BusinesBean;
import com.quavetec.invoiceappgp.bean.InvoiceBean;
import com.quavetec.invoiceappgp.bean.InvoiceSortBean;
import com.quavetec.invoiceappgp.http.HttpUrl;
import com.quavetec.invoiceappgp.http.OkHttpBase;
import com.quavetec.invoiceappgp.http.OkHttpCallback;
import com.quavetec.invoiceappgp.util.CommonUtil;
import com.quavetec.invoiceappgp.util.JumpUtil;
import com.quavetec.invoiceappgp.util.SPUtils;
import com.quavetec.invoiceappgp.util.ValueUtils;
import com.quavetec.invoiceappgp.util.comparator.InvoiceNameComparator;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import okhttp3.Call;

public class FragmentTrashList extends FragmentBaseInvoiceList implements View.OnClickListener {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void initView(View mainView) {
        super.initView(mainView);

        // A background resource of 0 removes tv_right_text1's background, leaving a plain text
        // label.
        tv_right_text.setVisibility(View.GONE);
        tv_right_text1.setBackgroundResource(0);
        tv_right_text1.setText(R.string.clients_list_str4);
        tv_title.setText(R.string.fragment2_str10);

    }

    @Override
    public void setView(View mainView) {
        super.setView(mainView);
        // listType 7 is assigned after super.setView returns, so the base setView still runs with
        // the earlier value.
        listType = 7;
        ll_tob_page.setVisibility(View.GONE);

    }


    @Override
    HashMap<String, String> getReqMap() {
        // searchType "2" with isValid "0" selects the trashed invoices; a page size of 10000 asks
        // for them as one page, in line with the paging row hidden above.
        HashMap<String, String> map = new HashMap<>();
        map.put("searchType", "2");
        map.put("isValid", "0");
        map.put("pageSize", "10000");
        return map;
    }

    @Override
    void onItrmClickJump(InvoiceBean mClientBean) {

        Bundle bundle = new Bundle();
        bundle.putString("FormView", "5");
        bundle.putString("invoiceBean", gson.toJson(mClientBean));
        JumpUtil.jump(mContext, AddInvoiceNextActivity.class, bundle);
    }

    @Override
    public void addToRight() {
        // The right header action empties the whole trash rather than adding anything.
        deleteAllClient();
    }


    /**
     * 删除单张发票
     */
    @Override
    public void deleteClient(InvoiceBean mClientBean) {
        CommonUtil.startLoading(mContext);
        // The invoice id is appended directly to the delete URL.
        OkHttpBase okHttpBase = new OkHttpBase(HttpUrl.DELETE_INVOICE + mClientBean.getId());
        okHttpBase.sendGet(new OkHttpCallback<String>(getActivity()) {
            @Override
            public void onSuccess(BaseRspBean baseRspBean) {
                CommonUtil.endLoading();
                // Only a non-empty response with code "0" reloads the list; any other response
                // shows its message as a toast.
                if (ValueUtils.isNotEmpty(baseRspBean) && "0".equals(baseRspBean.getCode())) {
                    getClients();
                } else {
                    CommonUtil.showToast(FragmentTrashList.this.mContext, baseRspBean.getMsg());
                }
            }

            @Override
            public void onFailed(Call call, Exception e) {
                // On a failed request only the loading indicator is closed; the list stays as it
                // was and no message appears.
                CommonUtil.endLoading();
            }
        });
    }

    public void deleteAllClient() {
        CommonUtil.startLoading(mContext);
        // The delete-all URL takes the fixed suffix "99", and its response is handled the same way
        // as a single delete.
        OkHttpBase okHttpBase = new OkHttpBase(HttpUrl.DELETE_ALL_INVOICE + "99");
        okHttpBase.sendGet(new OkHttpCallback<String>(getActivity()) {
            @Override
            public void onSuccess(BaseRspBean baseRspBean) {
                CommonUtil.endLoading();
                if (ValueUtils.isNotEmpty(baseRspBean) && "0".equals(baseRspBean.getCode())) {
                    getClients();
                } else {
                    CommonUtil.showToast(FragmentTrashList.this.mContext, baseRspBean.getMsg());
                }
            }

            @Override
            public void onFailed(Call call, Exception e) {
                CommonUtil.endLoading();
            }
        });
    }


    @Override
    void updateListView(int tag) {
        // intTag chooses the list: 1 all year-filtered invoices, 2 positive balances, 3 zero or
        // negative balances; any other value keeps the current listOnClick.
        if (intTag == 1) {
            listOnClick = listAll1;
        } else if (intTag == 2) {
            listOnClick = listAll2;
        } else if (intTag == 3) {
            listOnClick = listAll3;
        }


        // The side bar needs tag 1, which here comes only from the name sort, plus at least six
        // shown invoices.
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
        // Cleared first so the year list reflects only the current listAll.
        strDataList.clear();

        InvoiceSortBean mInvoiceSortBean = new InvoiceSortBean();
        BusinesBean businesBean = SPUtils.getBusinesMsg(mContext);
        String invoiceSort = businesBean.getInvoiceSort();
        int mInt = 0;
        String mString = "";
        // Without stored settings a default InvoiceSortBean supplies the trash sort code and year.
        if (ValueUtils.isStrNotEmpty(invoiceSort)) {
            mInvoiceSortBean = new Gson().fromJson(invoiceSort, InvoiceSortBean.class);

        }
        mInt = mInvoiceSortBean.getTrash().getTrash_sort();
        mString = mInvoiceSortBean.getTrash().getTrash_year();


        // In this list code 0 labels by date, 1 by name, 2 by number and 3 by due date, matching
        // the sorts applied further down.
        if (mInt == 0) {
            tv_sort_title.setText(getString(R.string.account_str6));
        } else if (mInt == 1) {
            tv_sort_title.setText(getString(R.string.account_str7));
        } else if (mInt == 2) {
            tv_sort_title.setText(getString(R.string.account_str8));
        } else if (mInt == 3) {
            tv_sort_title.setText(getString(R.string.account_str10));
        }

        // Fresh lists are made on each call; a null listAll leaves them empty and skips the
        // adapter update.
        if (listAll == null) {
            listAll1 = new ArrayList<>();
            listAll2 = new ArrayList<>();
            listAll3 = new ArrayList<>();
        } else {

            listAll1 = new ArrayList<>();
            listAll2 = new ArrayList<>();
            listAll3 = new ArrayList<>();


            if (listAll != null) {
                for (int i = 0; i < listAll.size(); i++) {
                    InvoiceBean mClientBean = listAll.get(i);
                    String mBalance = mClientBean.getBalance();
                    BigDecimal balanceValue = new BigDecimal(mBalance);
                    BigDecimal zero = new BigDecimal("0");
                    // Invoices are kept when createTime contains the stored trash year; an empty
                    // year keeps all of them.
                    if (listAll.get(i).getCreateTime().contains(mString)) {


                        // compareTo ignores scale, so "0.00" lands in listAll3 and "5.10" in
                        // listAll2, and each kept invoice is also added to listAll1.
                        if (balanceValue.compareTo(zero) > 0) {
                            listAll2.add(mClientBean);
                        } else {
                            listAll3.add(mClientBean);
                        }
                        listAll1.add(mClientBean);
                    }


                    String mCreateTime = listAll.get(i).getCreateTime();
                    if (ValueUtils.isStrNotEmpty(mCreateTime)) {
                        // Each distinct part of createTime before its first hyphen goes into
                        // strDataList once, taken from every invoice regardless of the filter.
                        mCreateTime = mCreateTime.split("-")[0];
                        if (!strDataList.contains(mCreateTime)) {
                            strDataList.add(mCreateTime);
                        }
                    }
                }



                // When the stored year matches nothing, it is cleared and saved, and the lists are
                // refilled from all invoices; for an empty listAll this loop adds nothing.
                if (listAll1.size()==0){
                    mInvoiceSortBean.getTrash().setTrash_year("");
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
                    // Each code passes its own value as the tag, so only code 1, the name sort via
                    // AddPY and invoicePinyinComparator, can show the side bar.
                    if (mInt == 0) {
                        tv_sort_title.setText(getString(R.string.account_str6));
                        Collections.sort(listAll1, invoiceDateCopmarator);
                        showRightLinttag = 0;
                    } else if (mInt == 1) {
                        tv_sort_title.setText(getString(R.string.account_str7));
                        Collections.sort(listAll1, new InvoiceNameComparator());
                        listAll1 = AddPY(listAll1);
                        Collections.sort(listAll1, invoicePinyinComparator);
                        showRightLinttag = 1;
                    } else if (mInt == 2) {
                        tv_sort_title.setText(getString(R.string.account_str8));
                        Collections.sort(listAll1, invoiceNumberCopmarator);
                        showRightLinttag = 2;
                    } else if (mInt == 3) {
                        tv_sort_title.setText(getString(R.string.account_str10));
                        Collections.sort(listAll1, invoiceDueDateCopmarator);
                        showRightLinttag = 3;
                    }




                }



                // Also runs for an empty listAll, so the adapter receives an empty list and the
                // trash shows nothing.
                updateListView(showRightLinttag);

            }

        }
    }

}
