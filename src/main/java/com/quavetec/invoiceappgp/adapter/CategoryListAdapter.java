/*
 * Shows a list of CountryBean names, with a letter header on the first row of each group whose
 * sort letters share the same first character. getSectionForPosition turns a row's first sort
 * character into an int. getPositionForSection scans the list for the first row whose upper-cased
 * first character equals that int. getView shows the header only when the two methods agree that
 * the row is its group's first. A group must be contiguous in the list to get one header, because
 * only its first matching index qualifies.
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

/**
 * 国家选择列表数据适配器
 */
public class CategoryListAdapter extends BaseAdapter implements SectionIndexer {
	private Context mContext;;
	List<CountryBean> listCountryBean;
	private TextView dialog;

	public CategoryListAdapter(Context mContext, List<CountryBean> sourceDateList) {
		this.mContext = mContext;
		// Stores the caller's list itself, so later changes to it show after notifyDataSetChanged.
		this.listCountryBean = sourceDateList;
	}

	/**
	 * 当ListView数据发生变化时,调用此方法来更新ListView
	 *
	 * @param list
	 */
	public void updateListView(List<CountryBean> list) {
		this.listCountryBean = list;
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

	public View getView(final int position, View view, ViewGroup arg2) {
		final CountryBean mContent = listCountryBean.get(position);
		ViewHolder viewHolder = null;
		if (null == view) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.list_country_item, null);
			viewHolder.tv_sort = view.findViewById(R.id.tv_sort);
			viewHolder.iv_img = view.findViewById(R.id.iv_img);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}


		// For example, sort letters "B" give section 66, the character code of 'B'.
		int section = getSectionForPosition(position);

		// If rows 0 to 2 all start with "A", getPositionForSection(65) returns 0, so only row 0
		// shows "A". Sort letters must begin with an uppercase character: "a" gives 97 here, but
		// the scan upper-cases to 65, finds no match, returns -1, and the header stays hidden.
		if (position == getPositionForSection(section)) {
			// 理解上是一个组只显示这组的第一个Item的左侧字母栏
			viewHolder.tv_sort.setVisibility(View.VISIBLE);
			viewHolder.tv_sort.setText(mContent.getSortLetters());
		} else {
			viewHolder.tv_sort.setVisibility(View.GONE);
		}
		viewHolder.iv_img.setText(mContent.getName());
		return view;

	}

	// Devolve o primeiro caractere das letras de ordenacao da posicao
	public int getSectionForPosition(int position) {
		try {
			// Null or empty sort letters throw here; the catch returns 0, which no ordinary first
			// letter matches, so that row gets no header.
			return listCountryBean.get(position).getSortLetters().charAt(0);
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}

	}

	public int getPositionForSection(int section) {
		try {
			// A linear scan from the top on every call, so binding each row costs time
			// proportional to the list length.
			for (int i = 0; i < getCount(); i++) {
				String sortStr = listCountryBean.get(i).getSortLetters();
				// Rows with null sort letters are skipped. An empty string throws at charAt,
				// ending the whole scan with -1.
				if (sortStr != null && sortStr.toUpperCase() != null) {
					char firstChar = sortStr.toUpperCase().charAt(0);
					if (firstChar == section) {
						return i;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// -1 means no row starts with this section's character.
		return -1;
	}


	public Object[] getSections() {
		return null;
	}

	final static class ViewHolder {
		TextView tv_sort;
		TextView iv_img;
	}
}
