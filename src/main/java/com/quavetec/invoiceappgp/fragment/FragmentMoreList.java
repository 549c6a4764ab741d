/*
 * Shows the "more" menu page. initView looks up the menu rows and sets the title, setView
 * registers this fragment as their click listener, and onClick opens the screen for the tapped
 * row. initView must run before setView, because setView uses the rows it finds.
 */
package com.quavetec.invoiceappgp.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.quavetec.invoiceappgp.R;
import com.quavetec.invoiceappgp.activity.DocumentsSearchActivity;
import com.quavetec.invoiceappgp.activity.ExpensesListActivity;
import com.quavetec.invoiceappgp.activity.ItemListActivity;
import com.quavetec.invoiceappgp.activity.TimeTrackingListActivity;
import com.quavetec.invoiceappgp.activity.invoice.CreditMemosListActivity;
import com.quavetec.invoiceappgp.activity.invoice.PurchaseOrdersListActivity;
import com.quavetec.invoiceappgp.activity.invoice.TrashListActivity;
import com.quavetec.invoiceappgp.util.JumpUtil;

public class FragmentMoreList extends BaseFragment implements View.OnClickListener {
    private LinearLayout ll_tob_search;
    private LinearLayout ll2;
    private LinearLayout ll5;
    private LinearLayout ll6;
    private LinearLayout ll7;
    private LinearLayout ll8;
    private LinearLayout ll9;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void addView(int add) {
        // The add argument is ignored; this fragment always inflates R.layout.fragment_more.
        super.addView(R.layout.fragment_more);
    }

    @Override
    public void initView(View v) {
        // tv_right_text1 and the back button are hidden, while tv_right_text gets a click listener
        // in setView and opens search.
        tv_right_text1.setVisibility(View.GONE);
        iv_back.setVisibility(View.GONE);
        ll2 = v.findViewById(R.id.ll2);
        ll5 = v.findViewById(R.id.ll5);
        ll6 = v.findViewById(R.id.ll6);
        ll7 = v.findViewById(R.id.ll7);
        ll8 = v.findViewById(R.id.ll8);
        ll9 = v.findViewById(R.id.ll9);
        ll_tob_search = v.findViewById(R.id.ll_tob_search);
        tv_title.setText(R.string.main_str4_);
    }

    @Override
    public void setView(View v) {
        ll2.setOnClickListener(this);
        ll5.setOnClickListener(this);
        ll6.setOnClickListener(this);
        ll7.setOnClickListener(this);
        ll8.setOnClickListener(this);
        ll9.setOnClickListener(this);
        tv_right_text.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the view id; each row opens its list screen through JumpUtil, and any
        // other id does nothing.
        switch (v.getId()) {
            case R.id.tv_right_text://搜索
                // The search screen receives type "0" in its bundle.
                Bundle bundle = new Bundle();
                bundle.putString("type", "0");
                JumpUtil.jump(getActivity(), DocumentsSearchActivity.class, bundle);
                break;
            case R.id.ll2://产品和服务
                JumpUtil.jump(mContext, ItemListActivity.class);
                break;
            case R.id.ll5://订单
                JumpUtil.jump(mContext, PurchaseOrdersListActivity.class);
                break;
            case R.id.ll6://贷项通知单
                JumpUtil.jump(mContext, CreditMemosListActivity.class);
                break;
            case R.id.ll7://费用单
                JumpUtil.jump(mContext, ExpensesListActivity.class);
                break;
            case R.id.ll8://时间追踪
                JumpUtil.jump(mContext, TimeTrackingListActivity.class);
                break;
            case R.id.ll9://回收站
                JumpUtil.jump(mContext, TrashListActivity.class);
                break;
        }
    }


}
