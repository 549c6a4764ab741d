/*
 * Shows each LogoBean as a list_logo_item row whose image comes from the bean's own drawable id,
 * and whose background marks beans where getSeced() is true. Rows are recycled through a
 * ViewHolder kept in the view tag, and updateListView swaps the backing list and triggers a
 * rebind.
 */
package com.quavetec.invoiceappgp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quavetec.invoiceappgp.R;
import com.quavetec.invoiceappgp.bean.LogoBean;

import java.util.List;

public class LogoListAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Read on every getCount, getItem and getView call, so it must be non-null before the adapter
     * is attached.
     */
    private List<LogoBean> logos = null;

    /**第一步，在该代码中做了如下几件事情：
     * 1、构造方法中，传入了Context对象
     * 2、List<LogoBean> list，适配器通过它提供的Object数据集合生成列表项list_logo_item
     * @param mContext
     * @param list
     */
    public LogoListAdapter(Context mContext, List<LogoBean> list) {
        this.mContext = mContext;
        this.logos = list;
    }


    /**
     * 当ListView数据发生变化时,调用此方法来更新ListView
     * @param list
     */
    public void updateListView(List<LogoBean> list) {
        this.logos = list;
        notifyDataSetChanged();
    }


    public int getCount() {
        return this.logos.size();
    }

    public Object getItem(int position) {
        return logos.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**第三步，在该代码中做了如下几件事情：
     * 1、使用缓存方式，通过LayoutInflater实例化了该列表项(list_logo_item.xml)，并获取组件id显示图片资源
     * 2、选择状态为true，设置该列表项为选中背景，否则为普通背景色
     * @param position
     * @param convertView
     * @param parent
     * @return
     */
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder viewHolder = null;
        final LogoBean mContent = logos.get(position);
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_logo_item, null);
            viewHolder.ll_con = convertView.findViewById(R.id.ll_con);
            viewHolder.iv_img = convertView.findViewById(R.id.iv_img);
            convertView.setTag(viewHolder);
        } else {
            viewHolder= (LogoListAdapter.ViewHolder) convertView.getTag();
        }
        // Unlike the colour adapter, the image id comes from the bean rather than from the row
        // position.
        viewHolder.iv_img.setImageResource(mContent.getLogoId());
        // Both branches reset the background because a recycled row may still carry the selected
        // drawable. The unselected state is a plain colour resource instead of a drawable.
        if(mContent.getSeced()){
            viewHolder.ll_con.setBackgroundResource(R.drawable.bac_logo_item_sced);
        }else{
            viewHolder.ll_con.setBackgroundColor(mContext.getResources().getColor(R.color.colorBlack12));
        }
        return convertView;
    }

    final static class ViewHolder {
        RelativeLayout ll_con;
        ImageView iv_img;
    }

}
