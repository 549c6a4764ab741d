/*
 * Item list that keeps only items of type "1", sorted by the stored sort mode and filtered to the
 * stored year. chatData runs after each load and after the sort filter saves. It rebuilds
 * strDataList and list1 from listAll, updates the sort title, and hands list1 to updateListView.
 * updateListView feeds the adapter and shows the letter side bar only for name sorting. Opening
 * the add or edit screen sets isReLoad, so the list is fetched again on return.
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
import com.quavetec.invoiceappgp.util.JumpUtil;
import com.quavetec.invoiceappgp.util.SPUtils;
import com.quavetec.invoiceappgp.util.ValueUtils;
import com.quavetec.invoiceappgp.util.comparator.ItemNameComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ItemListActivity extends ItemBaseActivity {
    int tag =0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void initTitle() {
        super.initTitle();
        // Set after the base initTitle, so the search screen receives "6" and the sort filter
        // screen receives "8".
        type ="6";
        sortType= "8";
    }

    @Override
    public void initView() {
        super.initView();
        setMtitle(R.string.item_list_str3);
    }

    @Override
    public void setView() {
        super.setView();
        // Replaces the adapter created in the base setView with one built from the same arguments.
        adapter=new ItemListAdapter(this,SourceDateList,1,false);
        sortListView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    void jumpAddItem(){
        isReLoad = true;
        JumpUtil.jump(mContext,AddItemActivity.class);
    }
    @Override
    void onItemClickJump(ItemBean itemBean){
        // Unlike the base version, opening an item also triggers a refetch when this screen
        // resumes.
        isReLoad =true;
        Bundle bundle =new Bundle();
        bundle.putString("item_msg",gson.toJson(itemBean));
        JumpUtil.jump(mContext,AddItemActivity.class,bundle);
    }
    void updateListView(int sortType) {
        // The side bar appears only for name sorting (tag 1) with at least six items; five items
        // sorted by name, for example, leave it hidden.
        if(sortType ==1 && list1.size()>=6){
            sideBar.setVisibility(View.VISIBLE);
        }else {
            sideBar.setVisibility(View.GONE);
        }
        if(list1!=null)adapter.updateListView(list1,sortType,1);
    }

    @Override
    void  chatData(){
        strDataList.clear();
        ItemSortBean itemSortBean = this.getItemSortBean();
        // item_sort 0, 1 and 2 select creation time, name and price ordering. Any other value
        // leaves the title and order unchanged and keeps tag at its previous value.
        int item_sort = itemSortBean.getItem().getItem_sort();
        String item_year = itemSortBean.getItem().getItem_year();
        if (item_sort == 0) {
            tv_sort_title.setText(getString(R.string.account_str6));
        } else if (item_sort == 1) {
            tv_sort_title.setText(getString(R.string.account_str7));
        } else if(item_sort == 2){
            tv_sort_title.setText(getString(R.string.account_str11));
        }
        List<ItemBean> list = new ArrayList();
        // When listAll is null, list1 keeps its previous contents.
        if (listAll != null) {
            for (int i = 0; i < listAll.size(); i++) {
                ItemBean itemBean = listAll.get(i);
                if("1".equals(itemBean.getType())){
                    list.add(itemBean);
                    String time = itemBean.getCreateTime();
                    if(ValueUtils.isStrNotEmpty(time)){
                        // The year is the text before the first hyphen of createTime, and each
                        // year is added only once.
                        String [] str = time.split("-");
                        String year=str[0];
                        if(!strDataList.contains(year)){
                            strDataList.add(year);
                        }
                    }
                }
            }
            Collections.sort(strDataList,timeCopmarator3);
            if (item_sort == 0) {
                tv_sort_title.setText(getString(R.string.account_str6));
                Collections.sort(list,timeCopmarator);
                tag =0;
            } else if (item_sort == 1) {
                tv_sort_title.setText(getString(R.string.account_str7));
                tag =1;
                // Items are first ordered by name. AddPY then gives them sort letters in place, so
                // its returned list is not needed. Finally the pinyin comparator orders them so
                // the side bar letters line up with the rows.
                ItemNameComparator nameComparator = new ItemNameComparator();
                Collections.sort(list,nameComparator);
                AddPY(list);
                Collections.sort(list,pinyinComparator);
            } else if(item_sort == 2){
                tv_sort_title.setText(getString(R.string.account_str11));
                Collections.sort(list,priceCopmarator);
                tag =0;
            }
            list1 = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                // Keeps items whose creation time contains the stored year as a substring.
                if (list.get(i).getCreateTime().contains(item_year)) {
                    list1.add(list.get(i));
                }
            }
            // If the stored year matches nothing, all type-1 items are shown and the year is
            // cleared in the stored sort settings, so later rebuilds start unfiltered.
            if(list1.size()==0){
                list1=list;
                itemSortBean.getItem().setItem_year("");
                BusinesBean businesBean = SPUtils.getBusinesMsg(mContext);
                businesBean.setItemSort(new Gson().toJson(itemSortBean));
                SPUtils.saveBusinesMsg(mContext,businesBean);
            }
         }
        // Runs even when listAll is null, redrawing the previous list1 with the previous tag.
        updateListView(tag);
    }
}
