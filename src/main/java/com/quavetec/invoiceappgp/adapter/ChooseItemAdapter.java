/*
 * Subclass of ItemListAdapter that passes its four constructor arguments straight through and
 * delegates getView unchanged, so its rows are drawn exactly as ItemListAdapter draws them.
 */
package com.quavetec.invoiceappgp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.quavetec.invoiceappgp.bean.ItemBean;

import java.util.List;

/**
 * 选择项目列表数据适配器
 */
public class ChooseItemAdapter extends ItemListAdapter {



    public ChooseItemAdapter(Context mContext, List<ItemBean> list, int width, boolean hasit) {
        super(mContext, list, width, hasit);
    }

    public View getView(final int position, View view, ViewGroup arg2) {
        return super.getView(position, view, arg2);
    }

}
