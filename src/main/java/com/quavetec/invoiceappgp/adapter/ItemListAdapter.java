/*
 * Binds a list of ItemBean rows into list_item_item1 rows for a ListView, keeping each row's
 * looked-up views in a ViewHolder stored as the view tag. The type field, set by the constructor
 * and replaced by either updateListView, picks which of three arrangements of the same row views
 * is shown. The tag field turns letter headers on, and keyWordArray turns on highlighting of
 * matched text. A header appears only on the first row carrying its sort letters, because getView
 * asks getPositionForSection(String) for the first match and compares it with the row's own
 * position.
 */
package com.quavetec.invoiceappgp.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.quavetec.invoiceappgp.R;
import com.quavetec.invoiceappgp.bean.ClientBean;
import com.quavetec.invoiceappgp.bean.ItemBean;
import com.quavetec.invoiceappgp.util.BigDecimalUtil;
import com.quavetec.invoiceappgp.util.DataUtil;
import com.quavetec.invoiceappgp.util.TextHighLight;
import com.quavetec.invoiceappgp.util.ValueUtils;

import java.util.List;

public class ItemListAdapter extends BaseAdapter implements SectionIndexer {
    Context mContext;
    List<ItemBean> list = null;
    /**
     * When 1, rows may show a letter header; any other value hides it. It stays 0 until an
     * updateListView call sets it, because the constructor never assigns it.
     */
    int tag;
    /**
     * Values other than 1, 2 or 3 hit the default case, so the row's text views keep whatever a
     * recycled view last showed.
     */
    int type;//1,是item单列显示；2：是invoice显示；3是kilometers显示
    /**
     * Fixed at construction; when true every row shows tv_right_img with one of two drawables
     * chosen by the bean's getSeced().
     */
    boolean showRight;
    /**
     * Null until the four-argument updateListView sets it; the three-argument overload leaves the
     * previous array in place.
     */
    String[] keyWordArray;

    /**
     * Only list, type and showRight are set here; with tag at 0 no letter headers show until
     * updateListView passes 1.
     */
    public ItemListAdapter(Context mContext, List<ItemBean> list,int type,boolean showRight) {
        this.mContext = mContext;
        this.list = list;
        this.type=type;
        this.showRight=showRight;
    }


    /**
     * 当ListView数据发生变化时,调用此方法来更新ListView
     *
     * @param list
     */
    public void updateListView(List<ItemBean> list,int tag,int type) {
        this.list = list;
        this.tag = tag;
        this.type=type;
        notifyDataSetChanged();
    }

    /**
     * 当ListView数据发生变化时,调用此方法来更新ListView
     *
     * @param list
     */
    public void updateListView(List<ItemBean> list,int tag,int type,String[] keyWordArray) {
        // Same as the overload above, but it also replaces the keyword array; passing null or an
        // empty array turns highlighting off in getView.
        this.list = list;
        this.tag = tag;
        this.type=type;
        this.keyWordArray=keyWordArray;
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

    /**
     * Inflates or reuses a row, then runs three separate try blocks: header, right image, and
     * type-specific content. An exception in either of the first two returns the row at once,
     * skipping the later blocks for this bind.
     */
    public View getView(final int position, View view, ViewGroup arg2) {
        ViewHolder viewHolder = null;
        final ItemBean mContent = list.get(position);
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.list_item_item1, null);
            viewHolder.tv_sort = view.findViewById(R.id.tv_sort);
            viewHolder.tv_right_img = view.findViewById(R.id.tv_right_img);
            viewHolder.tv_right_img1 = view.findViewById(R.id.tv_right_img1);
            viewHolder.tv1 = view.findViewById(R.id.tv1);
            viewHolder.tv2 = view.findViewById(R.id.tv2);
            viewHolder.tv3 = view.findViewById(R.id.tv3);
            viewHolder.tv4 = view.findViewById(R.id.tv4);
            viewHolder.tv5 = view.findViewById(R.id.tv5);
            viewHolder.ll_real_content2 = view.findViewById(R.id.ll_real_content2);
            // Storing the holder as the tag lets recycled rows skip the findViewById lookups.
            view.setTag(viewHolder);
        } else {
            viewHolder = (ItemListAdapter.ViewHolder) view.getTag();
        }
        try{
            if (tag==1) {//字母分类的方式时，初始化设置的值和显示规则
                // Compares case-insensitively. For rows with sort letters A, A, B, positions 0 and
                // 2 find themselves as first match and show a header, while position 1 finds 0 and
                // hides it; a lookup result of -1 never equals a position.
                if (position == getPositionForSection(list.get(position).getSortLetters())) {
                    viewHolder.tv_sort.setVisibility(View.VISIBLE);
                    viewHolder.tv_sort.setText(list.get(position).getSortLetters());
                } else {
                    viewHolder.tv_sort.setVisibility(View.GONE);
                }
            } else {
                // Visibility is set in every branch because a recycled row may still be VISIBLE
                // from an earlier item.
                viewHolder.tv_sort.setVisibility(View.GONE);
            }
        }catch (Exception e){
            e.printStackTrace();
            return view;
        }
        try{
            if (showRight) {
                viewHolder.tv_right_img.setVisibility(View.VISIBLE);
                if (mContent.getSeced()) {
                    viewHolder.tv_right_img.setImageResource(R.drawable.tax_item_sec);
                } else {
                    viewHolder.tv_right_img.setImageResource(R.drawable.tax_item_sec_u);
                }
            } else {
                viewHolder.tv_right_img.setVisibility(View.GONE);
            }
        }catch (Exception e){
            e.printStackTrace();
            return view;
        }
        try{
            switch (type){
                case 1 ://是item单列显示
                    // Case 1 hides the second content block and the extra fields, leaving tv1 for
                    // the name and tv3 for the total price with currency.
                    viewHolder.ll_real_content2.setVisibility(View.GONE);
                    viewHolder.tv_right_img1.setVisibility(View.GONE);
                    viewHolder.tv2.setVisibility(View.GONE);
                    viewHolder.tv4.setVisibility(View.GONE);
                    viewHolder.tv5.setVisibility(View.GONE);
                    {
                        viewHolder.tv3.setText(BigDecimalUtil.withCurrency(mContext,mContent.getTotalPrice()));
                    }
                    // Highlighting applies only when the keyword array is non-empty and the text
                    // itself is non-empty; otherwise the raw name is set as is.
                    if(ValueUtils.isNotEmpty(keyWordArray)&&keyWordArray.length!=0){
                        if(ValueUtils.isStrNotEmpty(mContent.getName())){
                            SpannableStringBuilder s = TextHighLight.matcherSearchContent(mContent.getName(),keyWordArray);
                            viewHolder.tv1.setText(s);
                        }else{
                            viewHolder.tv1.setText(mContent.getName());
                        }

                    }else{
                        viewHolder.tv1.setText(mContent.getName());
                    }
                    break;
                case 2 ://是invoice显示
                    // Case 2 shows the name in tv1, the category in tv3, the price in tv4 and the
                    // formatted opt time in tv5, with tv2 and tv_right_img1 hidden.
                    viewHolder.ll_real_content2.setVisibility(View.VISIBLE);
                    viewHolder.tv_right_img1.setVisibility(View.GONE);
                    viewHolder.tv2.setVisibility(View.GONE);
                    viewHolder.tv4.setVisibility(View.VISIBLE);
                    viewHolder.tv5.setVisibility(View.VISIBLE);
                    {
                        if(ValueUtils.isNotEmpty(keyWordArray)&&keyWordArray.length!=0){
                            if(ValueUtils.isStrNotEmpty(mContent.getName())){
                                SpannableStringBuilder s = TextHighLight.matcherSearchContent(mContent.getName(),keyWordArray);
                                viewHolder.tv1.setText(s);
                            }else{
                                viewHolder.tv1.setText(mContent.getName());
                            }

                        }else{
                            viewHolder.tv1.setText(mContent.getName());
                        }
                        // The same keyword array highlights the category name independently of the
                        // item name.
                        if(ValueUtils.isNotEmpty(keyWordArray)&&keyWordArray.length!=0){
                            if(ValueUtils.isStrNotEmpty(mContent.getCategoryName())){
                                SpannableStringBuilder s = TextHighLight.matcherSearchContent(mContent.getCategoryName(),keyWordArray);
                                viewHolder.tv3.setText(s);
                            }else{
                                viewHolder.tv3.setText(mContent.getCategoryName());
                            }

                        }else{
                            viewHolder.tv3.setText(mContent.getCategoryName());
                        }
                        viewHolder.tv4.setText(BigDecimalUtil.withCurrency(mContext,mContent.getTotalPrice()));
                        viewHolder.tv5.setText(DataUtil.getShowTimeForService(mContext,mContent.getOptTime()));
                    }
                    break;
                case 3 ://是kilometers显示
                    // Case 3 uses every view: tv1 for the description, tv2 for the client name,
                    // tv3 for the date, tv4 for a duration and tv5 for the price.
                    viewHolder.ll_real_content2.setVisibility(View.VISIBLE);
                    viewHolder.tv_right_img1.setVisibility(View.VISIBLE);
                    viewHolder.tv2.setVisibility(View.VISIBLE);
                    viewHolder.tv4.setVisibility(View.VISIBLE);
                    viewHolder.tv5.setVisibility(View.VISIBLE);
                    {
                        if(ValueUtils.isNotEmpty(keyWordArray)&&keyWordArray.length!=0){
                            if(ValueUtils.isStrNotEmpty(mContent.getDescStr())){
                                SpannableStringBuilder s = TextHighLight.matcherSearchContent(mContent.getDescStr(),keyWordArray);
                                viewHolder.tv1.setText(s);
                            }else{
                                viewHolder.tv1.setText(mContent.getDescStr());
                            }

                        }else{
                            viewHolder.tv1.setText(mContent.getDescStr());
                        }
                        //显示client
                        ClientBean clientBean=mContent.getClient();
                        // tv2 shows the client name, and is cleared when there is no client or no name.
                        if(clientBean!=null&&ValueUtils.isStrNotEmpty(clientBean.getName())){
                            viewHolder.tv2.setText(clientBean.getName());
                        }else{
                            viewHolder.tv2.setText("");
                        }
                    }
                    //显示日期
                    {
                        // The date comes from the same opt time that case 2 shows in tv5.
                        viewHolder.tv3.setText(DataUtil.getShowTimeForService(mContext,mContent.getOptTime()));
                    }
                    //显示时间
                    {
                        try {
                            // Here the name holds a count of seconds, split into whole hours and
                            // leftover minutes with seconds dropped. For example 3725 gives h = 1
                            // and minute = (3725 - 3600) / 60 = 2, shown as "1h 2m". A non-numeric
                            // name throws in the parse, and the catch clears tv4.
                            if (ValueUtils.isStrNotEmpty(mContent.getName())) {
                                long currentOnlineTime = new Long(mContent.getName());
                                long h = currentOnlineTime / 3600;
                                long minute = (currentOnlineTime - h * 3600) / 60;
                                viewHolder.tv4.setText(h + "h " + minute + "m");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            viewHolder.tv4.setText("");
                        }
                    }
                    //显示花费
                    try {
                        // This has its own try, so a price-formatting failure is printed here
                        // instead of ending the outer block.
                        viewHolder.tv5.setText(BigDecimalUtil.withCurrency(mContext,mContent.getTotalPrice()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return view;
    }


    /**
     * Holds the row views found once when a row is inflated, reused for every later bind of that
     * row.
     */
    final static class ViewHolder {
        TextView tv_sort;
        ImageView tv_right_img;
        ImageView tv_right_img1;
        LinearLayout ll_real_content2;
        TextView tv1;
        TextView tv2;
        TextView tv3;
        TextView tv4;
        TextView tv5;
    }


    public Object[] getSections() {
        return null;
    }

    @Override
    public int getSectionForPosition(int position) {
        try{
            return list.get(position).getSortLetters().charAt(0);
        }catch (Exception e){
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        try{
            for (int i = 0; i < getCount(); i++) {
                String sortStr = list.get(i).getSortLetters().toUpperCase();
                char firstChar = sortStr.charAt(0);
                if (firstChar == sectionIndex) {
                    return i;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return -1;
    }

    /**
     * Compares whole sort-letter strings case-insensitively, not just the first char, and returns
     * the first matching position or -1. getView relies on this overload to place headers.
     */
    public int getPositionForSection(String sectionStr) {
        try{
            for (int i = 0; i < getCount(); i++) {
                String sortStr = list.get(i).getSortLetters().toUpperCase();
                if (sortStr.equals(sectionStr.toUpperCase())) {
                    return i;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return -1;
    }


}
