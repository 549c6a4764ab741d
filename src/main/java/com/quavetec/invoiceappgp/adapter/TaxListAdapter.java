/*
 * Turns a list of TaxBean entries into ListView rows, each showing the tax label, the rate and a
 * calculation-type word read from string resources. updateListView swaps the list and triggers a
 * redraw. getView reuses row views through a ViewHolder stored in the tag.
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
import com.quavetec.invoiceappgp.bean.TaxBean;

import java.util.List;

public class TaxListAdapter extends BaseAdapter {
    private Context mContext;
    private List<TaxBean> list = null;

    public TaxListAdapter(Context mContext, List<TaxBean> data) {
        this.mContext = mContext;
        this.list = data;
    }

    /**
     * The list is replaced by reference and must be non-null, since getCount calls size() on it.
     */
    public void updateListView(List<TaxBean> data) {
        this.list = data;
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

    public View getView(final int position, View view, ViewGroup arg2) {
        ViewHolder viewHolder = null;
        final TaxBean datas = list.get(position);
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(
                    R.layout.list_tax_item, null);
            viewHolder.tvTitle = view.findViewById(R.id.tv1);
            viewHolder.iv_img = view.findViewById(R.id.iv_img);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // A calculation type of exactly "1" selects add_tax_str5. Any other value, including null,
        // selects add_tax_str6, because equals is called on the literal.
        String tempStr = "";
        if ("1".equals(datas.getTaxCalculationsType())) {
            tempStr = mContext.getResources().getString(R.string.add_tax_str5);
        } else {
            tempStr = mContext.getResources().getString(R.string.add_tax_str6);
        }

        // Example: label "VAT", rate "20" and type "1" give "VAT  20%(" followed by the
        // add_tax_str5 text and ")". The rate is printed exactly as stored, with no number
        // formatting.
        viewHolder.tvTitle.setText(datas.getTaxLabel()
                + "  " + datas.getRate() + "%(" + tempStr + ")");
        return view;

    }

    final static class ViewHolder {
        TextView tvTitle;
        ImageView iv_img;
    }
}
