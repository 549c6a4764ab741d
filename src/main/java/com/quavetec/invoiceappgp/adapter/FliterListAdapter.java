/*
 * Backs a list view with plain strings, one single-text row each, and reuses a recycled row when
 * the list view passes one in.
 */
package com.quavetec.invoiceappgp.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quavetec.invoiceappgp.R;

import java.util.List;

/**
 * Choices of a report filter, one text row each; the row position is the choice.
 */
public class FliterListAdapter extends BaseAdapter {
    private List<String> list;
    private Activity mContext;

    public FliterListAdapter(Activity mContext, List<String> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list shows as an empty list.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so a click listener's id argument equals the index of the chosen
        // entry.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A row is inflated only when no recycled one is given. The text is set on every call, so
        // a reused row never keeps an old label.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_fliter_list, parent, false);
        }
        ((TextView) view.findViewById(R.id.tv_name)).setText(list.get(position));
        return view;
    }
}
