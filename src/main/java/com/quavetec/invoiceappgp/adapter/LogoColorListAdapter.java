/*
 * Shows a list of LogoBean entries as list_logo_color_item rows, each an image taken from one of
 * two parallel drawable-id arrays indexed by row position. A row uses colorBac2 when its bean's
 * getSeced() is true and colorBac1 otherwise, so both arrays need at least as many entries as the
 * list has rows.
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

public class LogoColorListAdapter extends BaseAdapter {
    private Context mContext;
    private List<LogoBean> logos = null;
    /**
     * Index i is used for row i whichever bean sits at that position, so reordering the list does
     * not move the images.
     */
    private int[] colorBac1;
    private int[] colorBac2;

    /**第一步，在该代码中做了如下几件事情：
     * 1、构造方法中，传入了Context对象
     * 2、List<LogoBean> list，适配器通过它提供的Object数据集合生成列表项list_logo_color_item
     * 3、colorBac1为未选中时的图片，colorBac2为选中时的图片
     * @param mContext
     * @param list
     */
    public LogoColorListAdapter(Context mContext, List<LogoBean> list,int[] colorBac1,int[] colorBac2) {
        this.mContext = mContext;
        this.logos = list;
        this.colorBac1 = colorBac1;
        this.colorBac2 = colorBac2;
    }


    /**
     * 当ListView数据发生变化时,调用此方法来更新ListView
     * @param list
     */
    public void updateListView(List<LogoBean> list) {
        // Only the list is replaced; the two arrays stay those given to the constructor, so a
        // longer list needs arrays at least as long.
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
     * 1、使用缓存方式，通过LayoutInflater实例化了该列表项(list_logo_color_item.xml)，并获取组件id
     * 2、选择状态为true，显示colorBac2中对应的图片，否则显示colorBac1中对应的图片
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_logo_color_item, null);
            viewHolder.ll_con = convertView.findViewById(R.id.ll_con);
            viewHolder.iv_img = convertView.findViewById(R.id.iv_img);
            convertView.setTag(viewHolder);
        } else {
            viewHolder= (LogoColorListAdapter.ViewHolder) convertView.getTag();
        }
        // The image is set on every bind in both branches, so a recycled row always matches its
        // new position and selection state.
        if(mContent.getSeced()){
            viewHolder.iv_img.setImageResource(colorBac2[position]);
        }else{
            viewHolder.iv_img.setImageResource(colorBac1[position]);
        }
        return convertView;
    }

    final static class ViewHolder {
        RelativeLayout ll_con;
        ImageView iv_img;
    }

}
