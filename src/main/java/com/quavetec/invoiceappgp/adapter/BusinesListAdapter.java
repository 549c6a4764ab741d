/*
 * Shows a list of BusinesBean records as ListView rows, each with a name and a logo image. getView
 * inflates list_busines_item only when no recycled view is passed in, and caches that row's views
 * in a ViewHolder stored as the view's tag. updateListView swaps the backing list and asks the
 * ListView to redraw. A logo value starting with "http" is loaded through Glide with full disk
 * caching. Any other non-empty logo value is parsed as an index into CommonUtil's image array and
 * tinted with a colour chosen by the bean's logo colour index.
 */
package com.quavetec.invoiceappgp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quavetec.invoiceappgp.R;
import com.quavetec.invoiceappgp.activity.LogoListActivity;
import com.quavetec.invoiceappgp.bean.BusinesBean;
import com.quavetec.invoiceappgp.util.CommonUtil;
import com.quavetec.invoiceappgp.util.ValueUtils;

import java.util.List;

/**
 * 业务列表数据适配器
 */
public class BusinesListAdapter extends BaseAdapter {
	private Context mContext;;
	/**
	 * Backing list that every adapter method reads; it must not be null, because getCount calls
	 * size on it.
	 */
	private List<BusinesBean> list = null;

	public BusinesListAdapter(Context mContext, List<BusinesBean> list) {
		this.mContext = mContext;
		this.list = list;
	}

	/**
	 * 当ListView数据发生变化时,调用此方法来更新ListView
	 *
	 * @param list
	 */
	public void updateListView(List<BusinesBean> list) {
		// Keeps the caller's list reference rather than a copy, so the rows show that list's
		// contents from the next redraw on.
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
		// The position doubles as the id, so ids change whenever the list is replaced or
		// reordered.
		return position;
	}

	public View getView(final int position, View view, ViewGroup arg2) {
		ViewHolder viewHolder = null;
		final BusinesBean mContent = list.get(position);
		if (null == view) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.list_busines_item, null);
			viewHolder.tv_1 = view.findViewById(R.id.tv_1);
			viewHolder.iv_img = view.findViewById(R.id.iv_img);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		try {
			// 设置数据
			String url = mContent.getLogoUrl();
			// An empty logo colour falls back to index 0; otherwise the string is parsed, e.g. "3"
			// becomes 3 and picks LogoListActivity.colors[3]. A non-numeric value throws, and the
			// catch below skips the rest of this row's binding, including the name.
			final int colorId = ValueUtils.isStrEmpty(mContent.getLogoColor()) ? 0 : new Integer(mContent.getLogoColor());
			if (ValueUtils.isStrEmpty(url)) {
				// Resource 0 blanks the image and the filter is dropped, so a recycled row does
				// not keep the previous row's logo or tint.
				viewHolder.iv_img.setImageResource(0);
				viewHolder.iv_img.clearColorFilter();
			} else {
				if (url.startsWith("http")) {
					Glide.with(mContext)
							.load(url)
							.diskCacheStrategy(DiskCacheStrategy.ALL)
							.into(viewHolder.iv_img);
					// Removes any tint left by a recycled row that showed a local logo, so the
					// downloaded image shows in its own colours.
					viewHolder.iv_img.clearColorFilter();
				} else {
					// A non-http logo is an index, e.g. "5" selects the sixth bundled image, which
					// is then tinted with the bean's colour.
					viewHolder.iv_img.setImageResource(CommonUtil.getImgList()[new Integer(url)]);
					viewHolder.iv_img.setColorFilter(mContext.getResources().getColor(LogoListActivity.colors[colorId]));
				}
			}

			viewHolder.tv_1.setText(mContent.getName());
		} catch (Exception e) {
		}

		return view;

	}

	/**
	 * Holds the row's views once they are found, so recycled rows skip findViewById.
	 */
	final static class ViewHolder {
		TextView tv_1;
		ImageView iv_img;
	}
}
