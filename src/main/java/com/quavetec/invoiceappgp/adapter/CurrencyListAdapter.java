/*
 * Binds CountryBean rows to a currency picker list, where each row shows the bean's currency name
 * and a background that marks whether the bean is selected. The section lookups match the country
 * list and getView runs the same first-row-of-group test. The sort-letter view is set to GONE on
 * both paths, so no group header appears. updateListView redraws every row, which refreshes the
 * selection backgrounds after beans change.
 */
package com.quavetec.invoiceappgp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.quavetec.invoiceappgp.R;
import com.quavetec.invoiceappgp.bean.CountryBean;

import java.util.List;

public class CurrencyListAdapter extends BaseAdapter implements SectionIndexer {
	/**
	 * Held by reference, so flipping isSecled on a bean in this list shows up on the next redraw.
	 */
	List<CountryBean> listCountryBean = null;
	private Context mContext;


	public CurrencyListAdapter(Context mContext, List<CountryBean> listCountryBean) {
		this.mContext = mContext;
		this.listCountryBean = listCountryBean;

	}

	/**
	 * Replaces the list and redraws all visible rows with their current selection state.
	 */
	public void updateListView(List<CountryBean> listCountryBean) {
		this.listCountryBean = listCountryBean;
		notifyDataSetChanged();
	}

	public int getCount() {
		return this.listCountryBean.size();
	}

	public Object getItem(int position) {
		return listCountryBean.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder viewHolder = null;
		final CountryBean mContent = listCountryBean.get(position);
		if (view == null) {
			viewHolder = new ViewHolder();
			// Inflated without a parent, so the row root's layout params are not applied from the
			// list.
			view = LayoutInflater.from(mContext).inflate(R.layout.list_currency_item, null);
			viewHolder.tv_sort = view.findViewById(R.id.tv_sort);
			viewHolder.tv_name = view.findViewById(R.id.tv_name);
			viewHolder.iv_img = view.findViewById(R.id.iv_img);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		int section = getSectionForPosition(position);

		// Still assigns the sort text on the first row of a group, so the header view holds a
		// current letter even while hidden.
		if (position == getPositionForSection(section)) {
			viewHolder.tv_sort.setVisibility(View.GONE);
			viewHolder.tv_sort.setText(mContent.getSortLetters());
		} else {
			viewHolder.tv_sort.setVisibility(View.GONE);
		}
		viewHolder.tv_name.setText(mContent.getCountry_currency_name());
		// Both branches set a background, so a recycled row never keeps the mark of the bean it
		// showed before.
		if(mContent.isSecled()){
			viewHolder.iv_img.setBackgroundResource(R.drawable.tax_item_sec);
		}else{
			viewHolder.iv_img.setBackgroundResource(R.drawable.tax_item_sec_u);
		}

		return view;

	}


	final static class ViewHolder {
		TextView tv_sort;
		TextView tv_name ;
		ImageView iv_img ;
	}


	/**
	 * Gives the code of the first sort character, or 0 when the sort string is null or empty.
	 */
	public int getSectionForPosition(int position) {
		try{
			return listCountryBean.get(position).getSortLetters().charAt(0);
		}catch (Exception e){
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * Returns the first row whose upper-cased leading sort character equals section; null sort
	 * strings are skipped, and an empty one or no match gives -1.
	 */
	public int getPositionForSection(int section) {
		try{
			for (int i = 0; i < getCount(); i++) {
				String sortStr = listCountryBean.get(i).getSortLetters();
				if(sortStr==null)continue;
				if(sortStr.toUpperCase()==null)continue;
				char firstChar = sortStr.toUpperCase().charAt(0);
				if (firstChar == section) {
					return i;
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		return -1;

	}

	/**
	 * No section labels are supplied.
	 */
	public Object[] getSections() {
		return null;
	}
}
