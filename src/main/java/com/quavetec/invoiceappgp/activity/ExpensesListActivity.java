/*
 * Lists expense items on top of ItemBaseActivity's shared list screen. It sets the inherited type
 * and sort codes, plugs in an ItemListAdapter in mode 2, and opens AddExpensesActivity to add an
 * item or edit one passed as JSON. chatData picks entries of type "2" from listAll and collects
 * their year prefixes. It orders them by the stored expense sort setting, keeps those matching the
 * stored year, and sums their prices. It then shows a count-and-total footer and refreshes the
 * list through updateListView.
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
import com.quavetec.invoiceappgp.util.JumpUtil;
import com.quavetec.invoiceappgp.util.SPUtils;
import com.quavetec.invoiceappgp.util.ValueUtils;
import com.quavetec.invoiceappgp.util.comparator.ItemNameComparator;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ExpensesListActivity extends ItemBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initTitle() {
        super.initTitle();
        // Assigned after super.initTitle(), so any values the base class sets there are replaced
        // for this screen.
        type = "7";
        sortType = "9";
    }

    @Override
    public void initView() {
        super.initView();
        setMtitle(R.string.item_list_str4);
    }

    @Override
    public void setView() {
        super.setView();
        adapter = new ItemListAdapter(this, SourceDateList,2,false);
        sortListView.setAdapter(adapter);
    }

    /**
     * The side index bar is shown only for listType 1 with at least six entries; any other case
     * hides it before the adapter is given list1.
     */
    void updateListView(int type){
        if (type == 1&&list1.size()>=6){
            sideBar.setVisibility(View.VISIBLE);
        }else {
            sideBar.setVisibility(View.GONE);
        }
        if (list1 != null){
            adapter.updateListView(list1,type,2);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    void jumpAddItem() {
        isReLoad = true;
        JumpUtil.jump(mContext, AddExpensesActivity.class);
    }

    @Override
    void onItemClickJump(ItemBean itemBean) {
        isReLoad = true;
        Bundle bundle = new Bundle();
        // The chosen item travels to the editor as Gson JSON under the key "item_msg".
        bundle.putString("item_msg", gson.toJson(itemBean));
        JumpUtil.jump(mContext, AddExpensesActivity.class, bundle);
    }

    @Override
    void chatData() {
        ItemSortBean itemSortBean = getItemSortBean();
        // Sort mode 0 uses timeCopmarator, 1 uses name then pinyin order, 2 uses priceCopmarator.
        // The header title is set before the listAll check, so it follows the setting even when
        // there is no data.
        int expense_sort = itemSortBean.getExpense().getExpense_sort();
        String expense_year = itemSortBean.getExpense().getExpense_year();
        int listType = 2;
        if (expense_sort==0){
            tv_sort_title.setText(getString(R.string.account_str6));
        }else if (expense_sort==1){
            tv_sort_title.setText(getString(R.string.account_str7));
        }else if (expense_sort==2){
            tv_sort_title.setText(getString(R.string.account_str11));
        }

        if (listAll != null) {
            List<ItemBean> tempData = new ArrayList<>();
            for (int i = 0; i <listAll.size() ; i++) {
                ItemBean itemBean = listAll.get(i);
                // Only items of type "2" are kept. Each kept item's optTime prefix before the
                // first "-" is added once to strDataList, for example "abc-xy" adds "abc".
                if ("2".equals(itemBean.getType())){
                    tempData.add(itemBean);
                    String optTime = itemBean.getOptTime();

                    if (ValueUtils.isStrNotEmpty(optTime)){
                        String time = optTime.split("-")[0];
                        if (!strDataList.contains(time)){
                            strDataList.add(time);
                        }
                    }
                }
            }
            // strDataList is not cleared in this method, so prefixes from earlier calls remain;
            // the contains check only prevents duplicates.
            Collections.sort(strDataList,timeCopmarator3);
            if (expense_sort==0){
                tv_sort_title.setText(getString(R.string.account_str6));
                Collections.sort(tempData, timeCopmarator);
            }else if (expense_sort==1){
                tv_sort_title.setText(getString(R.string.account_str7));
                Collections.sort(tempData, new ItemNameComparator());
                // listType 1 marks name ordering, which updateListView uses to decide on the side
                // bar.
                List<ItemBean> sourceDateList = AddPY(tempData);
                Collections.sort(sourceDateList, pinyinComparator);
                listType = 1;
            } else if (expense_sort==2){
                tv_sort_title.setText(getString(R.string.account_str11));
                Collections.sort(tempData, priceCopmarator);
            } else {
                // An unknown sort value leaves tempData in source order but still uses listType 1.
                listType = 1;
            }
            list1 = new ArrayList<>();
            BigDecimal total =new BigDecimal("0");
            for (int i = 0; i <tempData.size() ; i++) {
                // The year filter is a substring match on optTime, so an empty expense_year
                // matches every item with a non-null optTime.
                if (tempData.get(i).getOptTime() != null && tempData.get(i).getOptTime().contains(expense_year)){
                    String PPrice = tempData.get(i).getTotalPrice();
                    // Empty prices are skipped; sums go through BigDecimal strings, so for example
                    // 10 + 20.5 + 100 gives 130.5 exactly.
                    if (ValueUtils.isStrNotEmpty(PPrice)&& ValueUtils.isStrNotEmpty(PPrice)){
                        total = BigDecimalUtil.add(total.toString(),PPrice);
                    }
                    list1.add(tempData.get(i));
                }
            }
            // If no item matches the saved year, every expense is listed and summed, and the year
            // filter is cleared and stored, so the next load starts unfiltered.
            if(list1.size()==0){
                // The fallback lists and sums every type "2" item, including those with no
                // optTime.
                list1 = tempData;
                for (int i = 0; i <tempData.size() ; i++) {
                    total = BigDecimalUtil.add(total.toString(),tempData.get(i).getTotalPrice());
                }
                itemSortBean.getExpense().setExpense_year("");
                BusinesBean businesMsg = SPUtils.getBusinesMsg(mContext);
                businesMsg.setItemSort(new Gson().toJson(itemSortBean));
                SPUtils.saveBusinesMsg(mContext,businesMsg);
            }
            tv_buttom_test.setVisibility(View.VISIBLE);
            // The footer reads count, item label, the business currency, the thousands-formatted
            // total and a closing label, for example 3 items totalling 1234.5 shown with grouping.
            tv_buttom_test.setText(list1.size()+" "+getString(R.string.choose_item_str9)+","+SPUtils.getCurrentyByBusinesMsg(mContext)+ BigDecimalUtil.FormatThousands(total)+" "+getString(R.string.invoices_str16));
            updateListView(listType);
        }
    }

}
