/*
 * Shows HomeImageBean entries as add_att_item rows with a numbered title, an image that Glide
 * loads from the bean's URL, and an editable description. Edits flow back into homeItemList two
 * ways: a TextWatcher attached once per inflated EditText, and one focus listener shared by all
 * rows. Both find their bean through the position stored as the EditText's tag on each bind. The
 * beans are changed in place through setDesc, so any holder of the same list sees the edited
 * descriptions.
 */
package com.quavetec.invoiceappgp.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.quavetec.invoiceappgp.R;
import com.quavetec.invoiceappgp.bean.HomeImageBean;
import com.quavetec.invoiceappgp.util.LogUtil;

import java.util.List;

public class PicHomeItemListAdapter extends BaseAdapter {
    /**
     * Stored by reference and mutated by the text and focus listeners, not only read.
     */
    List<HomeImageBean> homeItemList = null;
    private Context mContext;

    //第一步，在该代码中做了如下几件事情：
    //1、构造方法中，传入了Context对象
    //2、List<HomeImageBean> list，适配器通过它提供的Object数据集合生成列表项add_att_item.xml
    public PicHomeItemListAdapter(Context mContext, List<HomeImageBean> list) {
        this.homeItemList = list;
        this.mContext = mContext;
    }

    //当ListView数据发生变化时,调用此方法来更新ListView
    public void updateListView(List<HomeImageBean> list) {
        this.homeItemList = list;
        notifyDataSetChanged();
    }

    public int getCount() {
        return this.homeItemList.size();
    }

    public Object getItem(int position) {
        return homeItemList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

/* 第三步，在该代码中做了如下几件事情：
     * 1、使用缓存方式，通过LayoutInflater实例化了该列表项(add_att_item.xml)，并获取组件id显示文本和图片
     * 2、用tag记录位置，编辑过的描述文字保存到对应的列表项中
     * */
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        View v = convertView;
        try {
            final HomeImageBean mHomeImageBean = homeItemList.get(position);
            if (v == null) {
                viewHolder = new ViewHolder();
                v = LayoutInflater.from(mContext).inflate(R.layout.add_att_item, null);
                viewHolder.tv1 = v.findViewById(R.id.tv1);
                viewHolder.tv2 = v.findViewById(R.id.tv2);
                viewHolder.tv3 = v.findViewById(R.id.tv3);
                v.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) v.getTag();
            }
            // Titles count from 1, so position 0 shows "#1" after the string resource.
            viewHolder.tv1.setText(mContext.getString(R.string.create_invoice_str31)+" #"+(position + 1));
            final ViewHolder finalViewHolder = viewHolder;
            // The image is loaded into the row's ImageView, which Glide tracks itself, so a
            // recycled row drops the earlier request.
            Glide.with(mContext).load(mHomeImageBean.getImageUrl()).diskCacheStrategy(DiskCacheStrategy.ALL).into(finalViewHolder.tv3);
            // One listener instance serves every row; it takes the row position from the tag set
            // below.
            viewHolder.tv2.setOnFocusChangeListener(onFocusChangeListener);
            // A watcher is built on every bind but attached only when the row was just inflated,
            // so each EditText keeps the watcher from its first bind. It reads the position from
            // the tag at edit time rather than the captured one, and the holder is the same object
            // on reuse, which keeps it right after recycling.
            TextWatcher mTextWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }
                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }
                @Override
                public void afterTextChanged(Editable editable) {
                    String desc = editable.toString();
                    int position = (Integer) finalViewHolder.tv2.getTag();
                    homeItemList.get(position).setDesc(desc);
                    LogUtil.d("=====list=====2=", position + new Gson().toJson(homeItemList));
                }
            };
            // The tag must be updated before setText: setText fires afterTextChanged on the
            // attached watcher, which then writes this row's own description back to this row's
            // bean and not to the previous one.
            viewHolder.tv2.setTag(position);
            viewHolder.tv2.setText(mHomeImageBean.getDesc());
            // Checks the original convertView, not v, so a reused row never gets a second watcher.
            if (convertView == null) {
                viewHolder.tv2.addTextChangedListener(mTextWatcher);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return v;
    }

    /**
     * 焦点改变监听
     * 通过tag将编辑过的文字保存起来
     */
    View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
        // Saves the text on both gaining and losing focus, whatever hasFocus is; the view is
        // always a row's tv2 EditText.
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            String desc = ((EditText) v).getText().toString();
            int position = (int) v.getTag();
            homeItemList.get(position).setDesc(desc);
            LogUtil.d("=====list=====1=", position + new Gson().toJson(homeItemList));
        }
    };

    final static class ViewHolder {
        TextView tv1;//标题
        EditText tv2;//描述
        ImageView tv3;//图片
    }
}
