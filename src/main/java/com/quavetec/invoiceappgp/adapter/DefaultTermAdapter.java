/*
 * Lists DefaultTermBean entries as choices, with one line of text per term and a mark shown only
 * on the selected entry. getView builds the label from the description: the value "0" maps to one
 * fixed string resource, and any other value is followed by a tab and a second resource. The
 * mark's visibility follows getSeced on every bind.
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
import com.quavetec.invoiceappgp.bean.DefaultTermBean;

import java.util.List;

public class DefaultTermAdapter extends BaseAdapter {
    /**
     * Held by reference; getCount reads its size on each layout pass.
     */
    private List<DefaultTermBean> list = null;
    private Context mContext;


    public DefaultTermAdapter(Context mContext, List<DefaultTermBean> list) {
        this.mContext = mContext;
        this.list = list;

    }

    /**
     * Replaces the entries and redraws, e.g. after the selected flags have been changed.
     */
    public void updateListView(List<DefaultTermBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder viewHolder = null;
        final DefaultTermBean mContent = list.get(position);
        if (view == null) {
            viewHolder = new ViewHolder();
            // Inflated without a parent, so the row root's layout params are not applied from the
            // list.
            view = LayoutInflater.from(mContext).inflate(R.layout.list_default_term_item, null);
            viewHolder.tvTitle = view.findViewById(R.id.tv1);
            viewHolder.iv_img = view.findViewById(R.id.iv_img);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        String title = "";
        // Calling equals on the literal means a null description does not throw and goes to the
        // else branch. A description of "30" gives "30", a tab, then the create_invoice_str29
        // text.
        if("0".equals(mContent.getDescStr())){
            title = mContext.getResources().getString(R.string.create_invoice_str28);
        }else{
            title = mContent.getDescStr()+"\t"+mContext.getResources().getString(R.string.create_invoice_str29);
        }
        viewHolder.tvTitle.setText(title);
        // Both branches set visibility, so recycled rows drop a mark left from another term.
        if(mContent.getSeced()){
            viewHolder.iv_img.setVisibility(View.VISIBLE);
        }else{
            viewHolder.iv_img.setVisibility(View.GONE);
        }
        return view;
    }


    final static class ViewHolder {
        TextView tvTitle;
        ImageView iv_img ;
    }

}
