/*
 * Shows a list of ClientBean entries as rows with name and email, optional letter headers and
 * optional keyword highlighting. The tag field decides whether headers appear: only when it equals
 * 1. The two shorter updateListView overloads set it to 1, the tag overload sets the caller's
 * value, and the constructor leaves it at 0, so no headers show before an update. The keyword
 * array is set only by the keyword overload and is not cleared by the other overloads, so
 * highlighting persists across their updates. Headers use the same first-row-of-group rule as a
 * SectionIndexer: getSectionForPosition gives the row's first sort character, and
 * getPositionForSection finds the first row with that character.
 */
package com.quavetec.invoiceappgp.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.quavetec.invoiceappgp.R;
import com.quavetec.invoiceappgp.bean.ClientBean;
import com.quavetec.invoiceappgp.util.TextHighLight;
import com.quavetec.invoiceappgp.util.ValueUtils;

import java.util.List;

/**
 * Adaptador da lista de clientes
 */
public class ClientsListAdapter extends BaseAdapter implements SectionIndexer {
    private Context mContext;;
    private List<ClientBean> list = null;
    /**
     * Header switch: 1 shows letter headers, and any other value, including the initial 0, hides
     * them all.
     */
    private int tag;
    /**
     * Search keywords used for highlighting; null or empty means plain text.
     */
    private String[] keyWordArray;

    public ClientsListAdapter(Context mContext, List<ClientBean> list) {
        this.mContext = mContext;
        this.list = list;
    }

    /**
     * ListView Ao alterar os dados no Atualizar ListView
     *
     * @param list
     */
    public void updateListView(List<ClientBean> list, int tag) {
        // Stores the caller's list itself, not a copy.
        this.list = list;
        this.tag = tag;
        notifyDataSetChanged();
    }

    public void updateListView(List<ClientBean> list) {
        this.list = list;
        this.tag = 1;
        notifyDataSetChanged();
    }

    public void updateListView(List<ClientBean> list, String[] keyWordArray) {
        this.list = list;
        this.tag = 1;
        this.keyWordArray = keyWordArray;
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
        final ClientBean mContent = list.get(position);
        if (null == view) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.list_client_item, null);
            viewHolder.tv_sort = view.findViewById(R.id.tv_sort);
            viewHolder.tvTitle = view.findViewById(R.id.tv1);
            viewHolder.tvEmail = view.findViewById(R.id.tv2);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Marcador de letras
        if (tag != 1) {
            viewHolder.tv_sort.setVisibility(View.GONE);
        } else {
            int section = getSectionForPosition(position);
            // The header shows only on the first row of each letter group; sort letters must start
            // with an uppercase character, or the scan finds no match and the header stays hidden.
            if (position == getPositionForSection(section)) {
                viewHolder.tv_sort.setVisibility(View.VISIBLE);
                viewHolder.tv_sort.setText(mContent.getSortLetters());
            } else {
                viewHolder.tv_sort.setVisibility(View.GONE);
            }
        }
        // Highlighting needs a non-empty keyword array. Empty names or emails skip it and are
        // shown as they are.
        if (ValueUtils.isNotEmpty(keyWordArray) && keyWordArray.length != 0) {
            if (ValueUtils.isStrNotEmpty(mContent.getName())) {
                // Pesquisa de destaque
                SpannableStringBuilder style = TextHighLight.matcherSearchContent(mContent.getName(), keyWordArray);
                viewHolder.tvTitle.setText(style);
            } else {
                viewHolder.tvTitle.setText(mContent.getName());
            }
            if (ValueUtils.isStrNotEmpty(mContent.getEmail())) {
                // Pesquisa de destaque
                SpannableStringBuilder style = TextHighLight.matcherSearchContent(mContent.getEmail(), keyWordArray);
                viewHolder.tvEmail.setText(style);
            } else {
                viewHolder.tvEmail.setText(mContent.getEmail());
            }
        } else {
            viewHolder.tvTitle.setText(mContent.getName());
            viewHolder.tvEmail.setText(mContent.getEmail());
        }
        return view;

    }

    // Devolve o primeiro caractere das letras de ordenacao da posicao
    public int getSectionForPosition(int position) {
        try {
            // Null or empty sort letters throw; the catch returns 0, so that row gets no header.
            return list.get(position).getSortLetters().charAt(0);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    // Localize pela primeira letra que aparecer
    public int getPositionForSection(int section) {
        try {
            for (int i = 0; i < getCount(); i++) {
                String sortStr = list.get(i).getSortLetters();
                // Nothing guards a null here. A null sort string throws, the catch ends the scan
                // and -1 is returned, even when a later row would match.
                char firstChar = sortStr.toUpperCase().charAt(0);
                if (firstChar == section) {
                    return i;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // -1 means no row starts with this character, so getView shows no header for it.
        return -1;
    }

    public Object[] getSections() {
        return null;
    }

    final static class ViewHolder {
        TextView tv_sort;
        TextView tvTitle;
        TextView tvEmail;
    }
}
