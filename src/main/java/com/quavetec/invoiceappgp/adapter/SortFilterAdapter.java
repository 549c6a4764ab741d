/*
 * Backs a ListView of strings in which one row is marked as chosen. updateListView swaps the list
 * and the chosen index and asks the view to redraw. getView then compares each row's position with
 * that index to pick between two images. Row views are recycled through a ViewHolder kept in the
 * view's tag, so inflating and looking up child views happen only once per row view.
 */
package com.quavetec.invoiceappgp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavetec.invoiceappgp.R;

import java.util.List;

public class SortFilterAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> list = null;
    private int positionI;//选中的下标

    /**
     * Starts with the first row (index 0) marked. The list is kept by reference, and it must not
     * be null because getCount calls size() on it.
     */
    public SortFilterAdapter(Context mContext, List<String> data) {
        this.mContext = mContext;
        this.list = data;
        this.positionI = 0;
    }

    /**
     * Replaces the list and the chosen index together, then notifyDataSetChanged makes the
     * ListView call getView again. An index outside 0..size-1 leaves no row marked.
     */
    public void updateListView(List<String> data, int positionIs) {
        this.list = data;
        this.positionI = positionIs;
        notifyDataSetChanged();
    }

    public int getCount() {
        return this.list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * A null view inflates list_sort_filter_item and stores a new holder in its tag, while a
     * recycled view reuses its holder. Both branches below set the image, so a recycled row never
     * keeps an old mark.
     */
    public View getView(final int position, View view, ViewGroup arg2) {
        ViewHolder viewHolder = null;
        final String datas = list.get(position);
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(
                    R.layout.list_sort_filter_item, null);
            viewHolder.tv_right_img = (ImageView) view
                    .findViewById(R.id.tv_right_img);
            viewHolder.tv1 = view.findViewById(R.id.tv1);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        try {
            viewHolder.tv1.setText(datas);
            if (position == this.positionI) {//选中的下标
                viewHolder.tv_right_img.setImageResource(R.drawable.tax_item_sec);
            } else {
                viewHolder.tv_right_img.setImageResource(R.drawable.tax_item_sec_u);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;

    }

    final static class ViewHolder {
        TextView tv1;
        ImageView tv_right_img;
    }

    private String[] keyWordArray;
}
