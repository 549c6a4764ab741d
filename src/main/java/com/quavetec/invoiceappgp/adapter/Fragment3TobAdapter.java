/*
 * Supplies Table1Bean rows to a list, and getView fills each row from a recycled or newly inflated
 * fragment_3_tob_item view.
 */
package com.quavetec.invoiceappgp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quavetec.invoiceappgp.R;
import com.quavetec.invoiceappgp.bean.Table1Bean;
import com.quavetec.invoiceappgp.util.BigDecimalUtil;

import java.util.List;

/**
 * Rows pair a client name with its amount balance, formatted by BigDecimalUtil.withCurrency.
 */
public class Fragment3TobAdapter extends BaseAdapter {
	/**
	 * Held by reference; size and items are read from it on each pass.
	 */
	private List<Table1Bean> list = null;
	private Context mContext;
	
	public Fragment3TobAdapter(Context mContext, List<Table1Bean> list) {
		this.mContext = mContext;
		this.list = list;
	}

	/**
	 * Replaces the rows and redraws the list.
	 */
	public void updateListView(List<Table1Bean> list) {
		this.list = list;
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

	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder viewHolder = null;
		final Table1Bean mContent = list.get(position);
		if (view == null) {
			viewHolder = new ViewHolder();
			// Inflated without a parent, so the row root's layout params are not applied from the
			// list.
			view = LayoutInflater.from(mContext).inflate(R.layout.fragment_3_tob_item,null);
			viewHolder.invoice_list1_name1 = view.findViewById(R.id.ll_invoice_list1_name1);
			viewHolder.invoice_list1_name2 = view.findViewById(R.id.ll_invoice_list1_name2);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		// The balance is formatted on every bind, so it never carries over from a recycled row;
		// the raw getter value goes straight to BigDecimalUtil.withCurrency.
		viewHolder.invoice_list1_name2.setText(BigDecimalUtil.withCurrency(mContext,mContent.getAmount_balance()));
		// When the client is null, the name view keeps the text it already had.
		if(mContent.getClient()!=null){
			viewHolder.invoice_list1_name1.setText(mContent.getClient());
		}
		return view;

	}


	/**
	 * Caches the two text views in the row's tag, so findViewById runs only when a row is first
	 * inflated.
	 */
	final static class ViewHolder {
		TextView invoice_list1_name1;
		TextView invoice_list1_name2 ;
	}
}
