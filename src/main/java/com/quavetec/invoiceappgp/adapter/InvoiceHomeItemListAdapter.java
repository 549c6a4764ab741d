/*
 * Shows the line items of an invoice as HomeItemBean rows, each with a name, an optional
 * description, the jsgs text, a tax marker and a total. getView inflates or reuses a row and fills
 * it inside one try block. If a step fails part way, the remaining fields keep whatever the
 * recycled row held, and the error is only printed.
 */
package com.quavetec.invoiceappgp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quavetec.invoiceappgp.R;
import com.quavetec.invoiceappgp.bean.HomeItemBean;
import com.quavetec.invoiceappgp.util.ValueUtils;

import java.util.List;

public class InvoiceHomeItemListAdapter extends BaseAdapter {
    /**
     * Held by reference; changes to it show up on the next redraw.
     */
    List<HomeItemBean> homeItemList = null;
    private Context mContext;

    public InvoiceHomeItemListAdapter(Context mContext, List<HomeItemBean> homeItemList) {
        this.homeItemList = homeItemList;
        this.mContext = mContext;
    }

    /**
     * Replaces the items and redraws all rows.
     */
    public void updateListView(List<HomeItemBean> homeItemList) {
        this.homeItemList = homeItemList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.homeItemList.size();
    }

    @Override
    public Object getItem(int position) {
        return homeItemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder viewHolder = null;
        final HomeItemBean mContent = homeItemList.get(position);
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.add_invoice_item_item, null);
            viewHolder.tv1 = view.findViewById(R.id.tv1);
            viewHolder.tv2 = view.findViewById(R.id.tv2);
            viewHolder.tv3 = view.findViewById(R.id.tv3);
            viewHolder.tv4 = view.findViewById(R.id.tv4);
            viewHolder.tv5 = view.findViewById(R.id.tv5);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Fields are filled in the order tv5, tv4, tv3, tv2, tv1, so an exception stops the row at
        // that step.
        try {
            viewHolder.tv5.setText(mContent.getTotal());
            // The value "1" hides tv4; any other value, including null, shows it.
            if ("1".equals(mContent.getIsTax())) {
                viewHolder.tv4.setVisibility(View.GONE);
            } else {
                viewHolder.tv4.setVisibility(View.VISIBLE);
            }
            viewHolder.tv3.setText(mContent.getJsgs());
            // An empty description hides tv2 and clears its text, so a reused row does not keep an
            // earlier item's description.
            if(ValueUtils.isStrNotEmpty(mContent.getDescStr())){
                viewHolder.tv2.setVisibility(View.VISIBLE);
                viewHolder.tv2.setText(mContent.getDescStr());
            }else{
                viewHolder.tv2.setVisibility(View.GONE);
                viewHolder.tv2.setText("");
            }
            viewHolder.tv1.setText(mContent.getName());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }


    /**
     * Each field matches the view id of the same name in add_invoice_item_item.
     */
    final static class ViewHolder {
        TextView tv1;
        TextView tv2;
        TextView tv3;
        TextView tv4;
        TextView tv5;
    }

}
