/*
 * Feeds a list of CountryBean rows to an AdapterView, showing each country name and, on the first
 * row of each sort-letter group, a header with that letter. getView asks getSectionForPosition for
 * the row's section and getPositionForSection for the first row that has it, and shows the header
 * only when the two positions match. Only the first match in the scan counts, so rows of one
 * letter must sit together for each group to get a single header.
 */
package com.quavetec.invoiceappgp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.quavetec.invoiceappgp.R;
import com.quavetec.invoiceappgp.bean.CountryBean;

import java.util.List;

public class CountryListAdapter extends BaseAdapter implements SectionIndexer {
	/**
	 * Held by reference, not copied; getCount and getView read it on every pass, so changes to
	 * this list appear on the next redraw.
	 */
	List<CountryBean> listCountryBean = null;
	private Context mContext;


	public CountryListAdapter(Context mContext, List<CountryBean> listCountryBean) {
		this.mContext = mContext;
		this.listCountryBean = listCountryBean;

	}

	/**
	 * Swaps in a new list and tells attached views to redraw.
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
			// No parent is passed, so the row's root layout params are not resolved against the
			// list.
			view = LayoutInflater.from(mContext).inflate(R.layout.list_country_item, null);
			viewHolder.tv_sort = view.findViewById(R.id.tv_sort);
			viewHolder.iv_img = view.findViewById(R.id.iv_img);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		int section = getSectionForPosition(position);

		// For rows sorted A, A, B, positions 0 and 2 show headers "A" and "B" and position 1 hides
		// its header; the else branch is needed because recycled rows may arrive with the header
		// visible.
		if (position == getPositionForSection(section)) {
			//显示tv_sort
			viewHolder.tv_sort.setVisibility(View.VISIBLE);
			viewHolder.tv_sort.setText(mContent.getSortLetters());
		} else {
			viewHolder.tv_sort.setVisibility(View.GONE);
		}
		viewHolder.iv_img.setText(mContent.getName());

		return view;

	}


	final static class ViewHolder {
		TextView tv_sort;
		TextView iv_img ;
	}


	/**
	 * Returns the first sort character's code, e.g. 'B' gives 66; a null or empty sort string is
	 * caught and gives 0.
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
	 * Scans for the first row whose upper-cased leading sort character equals section. Null sort
	 * strings are skipped, but an empty one throws inside the loop, which ends the scan and gives
	 * -1, as does finding no match.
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
