/*
 * Lists time-tracking entries on top of ItemBaseActivity. chatData keeps the loaded items of type
 * "3", sorts them by the saved time-tracking sort choice, keeps those whose time contains the
 * saved year, and writes the summed duration and price into the bottom text. The result goes to
 * the adapter through updateListView, which also decides whether the side index bar shows. Adding
 * or tapping an entry raises isReLoad and opens AddTimeTrackingActivity, with a tapped entry sent
 * along as JSON.
 */
package com.quavetec.invoiceappgp.activity;

import android.os.Bundle;
import android.view.View;

import com.google.gson.Gson;
import com.quavetec.invoiceappgp.R;
import com.quavetec.invoiceappgp.adapter.ItemListAdapter;
import com.quavetec.invoiceappgp.bean.BusinesBean;
import com.quavetec.invoiceappgp.bean.ItemBean;
import com.quavetec.invoiceappgp.bean.ItemSortBean;
import com.quavetec.invoiceappgp.util.BigDecimalUtil;
import com.quavetec.invoiceappgp.util.ItemDesCopmarator;
import com.quavetec.invoiceappgp.util.JumpUtil;
import com.quavetec.invoiceappgp.util.SPUtils;
import com.quavetec.invoiceappgp.util.ValueUtils;
import com.quavetec.invoiceappgp.util.comparator.ItemDescComparator;
import com.quavetec.invoiceappgp.util.comparator.ItemTime2Copmarator;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TimeTrackingListActivity extends ItemBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initTitle() {
        super.initTitle();
        type="8";
        sortType="10";
    }

    @Override
    public void initView() {
        super.initView();
        setMtitle(R.string.item_list_str9);
    }

    /**
     * 直接设置UI内容
     */
    @Override
    public void setView() {
        super.setView();
        adapter = new ItemListAdapter(this, SourceDateList,3,false);
        sortListView.setAdapter(adapter);
    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    void jumpAddItem() {
        isReLoad=true;
        JumpUtil.jump(mContext,AddTimeTrackingActivity.class);
    }

    @Override
    void onItemClickJump(ItemBean itemBean) {

        isReLoad=true;
        Bundle bundle = new Bundle();
        // The whole entry is serialized with the shared gson under the key item_msg, so the
        // editing screen receives it as text rather than as this object.
        bundle.putString("item_msg",gson.toJson(itemBean));
        JumpUtil.jump(mContext, AddTimeTrackingActivity.class,bundle);

    }

    @Override
    void chatData() {
        // The sort title is set before the list check, so it shows even when there are no items.
        ItemSortBean itemSortBean = getItemSortBean();
        // The saved sort index, 0, 1 or 2, picks both the comparator and the title; any other
        // index leaves the title unset and the list in load order.
        int time_tracking_sort = itemSortBean.getTime_tracking().getTime_tracking_sort();
        String time_tracking_year = itemSortBean.getTime_tracking().getTime_tracking_year();
        // This local int hides the String field set in initTitle. It starts at 2 and becomes 1
        // only for sort index 2, the one mode in which updateListView may show the side bar.
        int sortType = 2;
        if (time_tracking_sort == 0) {
            tv_sort_title.setText(getString(R.string.account_str6));
        } else if (time_tracking_sort == 1) {
            tv_sort_title.setText(getString(R.string.account_str11));
        } else if (time_tracking_sort == 2) {
            tv_sort_title.setText(getString(R.string.account_str12));
        }
        if (listAll != null) {
            List<ItemBean> discountBeanList = new ArrayList<>();
            for (int i = 0; i < listAll.size(); i++) {
                ItemBean itemBean = listAll.get(i);
                // For each type "3" entry that has a time, the text before the first dash is taken
                // as its year and added to strDataList unless it is already there.
                if ("3".equals(itemBean.getType())) {
                    discountBeanList.add(itemBean);
                    String optTime = itemBean.getOptTime();
                    if (ValueUtils.isStrNotEmpty(optTime)) {
                        String[] split = optTime.split("-");
                        String year = split[0];
                        if (!strDataList.contains(year)) {
                            strDataList.add(year);
                        }
                    }
                }
            }
            if (time_tracking_sort == 0) {
                sortType = 2;
                tv_sort_title.setText(getString(R.string.account_str6));
                Collections.sort(discountBeanList, new ItemTime2Copmarator());
            } else if (time_tracking_sort == 1) {
                sortType = 2;
                tv_sort_title.setText(getString(R.string.account_str11));
                Collections.sort(discountBeanList, priceCopmarator);
            } else if (time_tracking_sort == 2) {
                // Collections.sort is stable, so the second comparator decides the order and the
                // first only settles the entries the second treats as equal.
                Collections.sort(discountBeanList, new ItemDescComparator());
                sortType = 1;
                tv_sort_title.setText(getString(R.string.account_str12));
                Collections.sort(discountBeanList, new ItemDesCopmarator());
            }

            list1 = new ArrayList<>();
            BigDecimal totalPriceb = new BigDecimal("0");
            // time1 and totalPriceb accumulate over all matching entries, so each match rewrites
            // the bottom text with the running totals and the last match leaves the full sums.
            long time1=0;
            for (int i = 0; i < discountBeanList.size(); i++) {
                String time = discountBeanList.get(i).getOptTime();
                // The year match is a plain substring test on the whole time text, not a check on
                // its year part alone.
                if (time != null && time.contains(time_tracking_year)) {
                    String totalPrice = discountBeanList.get(i).getTotalPrice();
                    if (ValueUtils.isStrNotEmpty(totalPrice)){
                        if(ValueUtils.isStrNotEmpty(totalPrice)){
                            totalPriceb = BigDecimalUtil.add(totalPriceb.toString(),totalPrice);
                        }
                    }
                    // The entry's seconds are kept in its name and summed with the earlier
                    // matches. Worked example: 5400 seconds gives d = 1 and h = 1800, shown as
                    // "1h 30min,".
                    try {
                        // If the name is not a whole number, the constructor throws before time1
                        // changes. The entry is still listed and its price already summed, but the
                        // text is not refreshed for it.
                        time1 += new Long(discountBeanList.get(i).getName());
                        Long b = new Long(time1);
                        long d = b / 3600L;
                        if (d>0){
                            d=b / 3600L;  //得到小时 无小数
                        }
                        // Minutes come from integer division of the leftover seconds, so seconds
                        // under a full minute are dropped; 3725 seconds shows "1h 2min,".
                        long h = b - d *3600;  //除去小时剩下的秒
                        long e=60;
                        String s = d + "h " + h/e +"min,";
                        tv_buttom_test.setVisibility(View.VISIBLE);
                        tv_buttom_test.setText(s+ BigDecimalUtil.withCurrency(mContext,totalPriceb)+" "+getString(R.string.invoices_str16));
                    }catch(Exception e ){
                        e.printStackTrace();
                    }



                    list1.add(discountBeanList.get(i));
                }
            }
            //某一年份没有日期的情况
            if(list1.size()==0){
                // Falls back to every type "3" entry and blanks the saved year, writing the sort
                // settings back into the stored business record so later loads start unfiltered.
                list1 = discountBeanList;
                BusinesBean businesMsg = SPUtils.getBusinesMsg(mContext);
                itemSortBean.getTime_tracking().setTime_tracking_year("");
                businesMsg.setItemSort(new Gson().toJson(itemSortBean));
                SPUtils.saveBusinesMsg(mContext, businesMsg);
            }

            updateListView(sortType);
        }
    }


    void updateListView(int sortType) {
        // The side bar shows only in mode 1 with at least six entries.
        if (sortType == 1 && list1.size() >= 6) {
            sideBar.setVisibility(View.VISIBLE);
        } else {
            sideBar.setVisibility(View.GONE);
        }
        if (list1 == null) {
            return;
        }
        adapter.updateListView(list1, sortType,3);
    }
}
