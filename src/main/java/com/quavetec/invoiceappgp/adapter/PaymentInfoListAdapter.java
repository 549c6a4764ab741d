/*
 * Lists PaymentInfoBean records as list_payment_info_item rows showing the amount with currency,
 * the remark, and a formatted creation time. Views are looked up once per inflated row and reused
 * through the tag, and updateListView replaces the backing list and requests a rebind.
 */
package com.quavetec.invoiceappgp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quavetec.invoiceappgp.R;
import com.quavetec.invoiceappgp.bean.PaymentInfoBean;
import com.quavetec.invoiceappgp.util.BigDecimalUtil;
import com.quavetec.invoiceappgp.util.DataUtil;
import com.quavetec.invoiceappgp.util.ValueUtils;

import java.util.List;

public class PaymentInfoListAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Replaced wholesale by updateListView; getCount, getItem and getView all read it, so it must
     * be non-null.
     */
    private List<PaymentInfoBean> list = null;

    /**第一步，在该代码中做了如下几件事情：
     * 1、构造方法中，传入了Context对象
     * 2、List<PaymentInfoBean> list，适配器通过它提供的Object数据集合生成列表项list_payment_info_item
     * @param mContext
     * @param list
     */
    public PaymentInfoListAdapter(Context mContext, List<PaymentInfoBean> list) {
        this.mContext = mContext;
        this.list = list;
    }


    /**
     * 当ListView数据发生变化时,调用此方法来更新ListView
     * @param list
     */
    public void updateListView(List<PaymentInfoBean> list) {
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

    /**第三步，在该代码中做了如下几件事情：
     * 1、使用缓存方式，通过LayoutInflater实例化了该列表项(list_payment_info_item.xml)，并获取组件id
     * 2、显示金额、备注和创建时间
     * @param position
     * @param convertView
     * @param parent
     * @return
     */
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder viewHolder = null;
        final PaymentInfoBean mContent = list.get(position);
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_payment_info_item, null);
            viewHolder.tv1 = convertView.findViewById(R.id.tv1);
            viewHolder.tv2 = convertView.findViewById(R.id.tv2);
            viewHolder.tv3 = convertView.findViewById(R.id.tv3);
            convertView.setTag(viewHolder);
        } else {
            viewHolder= (PaymentInfoListAdapter.ViewHolder) convertView.getTag();
        }
        // All three writes share one try, so a failure while formatting the amount stops the
        // remark and time writes for this bind; the exception is only printed.
        try{
            viewHolder.tv2.setText(BigDecimalUtil.withCurrency(mContext,mContent.getAmount()));
            // A null remark shows as empty text, since TextView treats null as empty.
            viewHolder.tv3.setText(mContent.getRemark());
            // The time is formatted only for a non-empty string; otherwise tv1 is not touched on
            // this bind.
            if(ValueUtils.isStrNotEmpty(mContent.getCreateTime())){
                viewHolder.tv1.setText(DataUtil.getShowTimeForService(mContext, mContent.getCreateTime()));
            }
        }catch (Exception e){
            e.printStackTrace();
        }


        return convertView;
    }

    final static class ViewHolder {
        TextView tv1;
        TextView tv2;
        TextView tv3;
    }

}
