/*
 * Renders InvoiceBean rows and picks each row's content from the bean's numeric type. Types 1 and
 * 5 show number, client, date, amount and a payment status worked out from total, paid and due
 * date. Types 2 to 4 show the same header and amount, with a sent or unsent label in the status
 * slot. Search keywords given to updateListView are highlighted in the title by TextHighLight. It
 * also implements SectionIndexer over each bean's sort letters, in the same way as the country
 * list.
 */
package com.quavetec.invoiceappgp.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.quavetec.invoiceappgp.R;
import com.quavetec.invoiceappgp.bean.InvoiceBean;
import com.quavetec.invoiceappgp.bean.PaymentInfoBean;
import com.quavetec.invoiceappgp.util.BigDecimalUtil;
import com.quavetec.invoiceappgp.util.CommonUtil;
import com.quavetec.invoiceappgp.util.DataUtil;
import com.quavetec.invoiceappgp.util.TextHighLight;
import com.quavetec.invoiceappgp.util.TimeUtil;
import com.quavetec.invoiceappgp.util.ValueUtils;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class InvoiceListAdapter extends BaseAdapter implements SectionIndexer {
    private List<InvoiceBean> list = null;
    private Context mContext;
    /**
     * Starts at 1 or the constructor's value, but getView overwrites it with each bound row's
     * type, so it holds the type of the last row drawn; getView itself reads only its local copy.
     */
    private int type = 1 ;

    /**
     * Only the two-argument updateListView sets this, and both constructors leave it null. The
     * one-argument overload keeps whatever keywords were set before.
     */
    private String[] keyWordArray;

    public InvoiceListAdapter(Context mContext, List<InvoiceBean> list) {
        this.mContext = mContext;
        this.list = list;
    }

    public InvoiceListAdapter(Context mContext, List<InvoiceBean> list,int type) {
        this.mContext = mContext;
        this.list = list;
        this.type = type ;
    }

    /**
     * Use this overload to change or clear highlighting; passing null or an empty array turns it
     * off.
     */
    public void updateListView(List<InvoiceBean> list, String[] keyWordArray) {
        this.list = list;
        this.keyWordArray = keyWordArray;
        notifyDataSetChanged();
    }

    public void updateListView(List<InvoiceBean> list) {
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
        InvoiceBean mContent = list.get(position);
        if (view == null) {
            viewHolder = new ViewHolder();
            // Inflated without a parent, so the row root's layout params are not applied from the
            // list.
            view = LayoutInflater.from(mContext).inflate(R.layout.list_invoice_item, null);
            viewHolder.tv1 = view.findViewById(R.id.tv1);
            viewHolder.tv2 = view.findViewById(R.id.tv2);
            viewHolder.tv3 = view.findViewById(R.id.tv3);
            viewHolder.tv4 = view.findViewById(R.id.tv4);
            viewHolder.tv5 = view.findViewById(R.id.tv5);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // getType must parse as an int, or NumberFormatException escapes getView because nothing
        // here catches it. Types outside 1 to 5 match neither branch and leave the row's views as
        // they were.
        int type = Integer.parseInt(mContent.getType());
        this.type = type;
        if (type == 1 || type ==5) {
            // With keywords, the title text is "#", number, ":" and client name with no space,
            // passed whole to TextHighLight. Without a client name, a plain "#number" is shown
            // unhighlighted.
            if (ValueUtils.isNotEmpty(keyWordArray) && keyWordArray.length != 0) {
                if (ValueUtils.isNotEmpty(mContent.getClient()) && ValueUtils.isStrNotEmpty(mContent.getClient().getName())) {
                    SpannableStringBuilder builder = TextHighLight.matcherSearchContent("#" + mContent.getNo() + ":" + mContent.getClient().getName(), keyWordArray);
                    viewHolder.tv1.setText(builder);
                }else{
                    viewHolder.tv1.setText("#" + mContent.getNo());
                }
            }else{
                // Without keywords the separator has a space, e.g. number 12 and client name N
                // give "#12: N".
                if (ValueUtils.isNotEmpty(mContent.getClient()) && ValueUtils.isStrNotEmpty(mContent.getClient().getName())) {
                    viewHolder.tv1.setText("#" + mContent.getNo() + ": " + mContent.getClient().getName());
                }else{
                    viewHolder.tv1.setText("#" + mContent.getNo());
                }
            }
            // An empty create time leaves tv3 unchanged.
            if (ValueUtils.isStrNotEmpty(mContent.getCreateTime())) {
                viewHolder.tv3.setText(DataUtil.getShowTimeForService(mContext, mContent.getCreateTime()));
            }
            // Only type 1 shows a send status. "0" or a missing value shows str54 in colorBlack26,
            // and "1" shows str53 in colorGreen. Any other non-empty value makes tv4 visible but
            // keeps its previous text and color.
            if(type == 1){
                if (ValueUtils.isStrNotEmpty(mContent.getIsSend())) {
                    viewHolder.tv4.setVisibility(View.VISIBLE);
                    if ("0".equals(mContent.getIsSend())) {
                        viewHolder.tv4.setText(R.string.create_invoice_str54);
                        viewHolder.tv4.setTextColor(mContext.getResources().getColor(R.color.colorBlack26));
                    } else if ("1".equals(mContent.getIsSend())) {
                        viewHolder.tv4.setText(R.string.create_invoice_str53);
                        viewHolder.tv4.setTextColor(mContext.getResources().getColor(R.color.colorGreen));
                    }
                } else {
                    viewHolder.tv4.setVisibility(View.VISIBLE);
                    viewHolder.tv4.setText(R.string.create_invoice_str54);
                    viewHolder.tv4.setTextColor(mContext.getResources().getColor(R.color.colorBlack26));
                }
            }else{
                viewHolder.tv4.setVisibility(View.GONE);
            }
            //金额
            String amount_receivable = mContent.getTotal();
            String paid = mContent.getPaid();
            // Shows the invoice total, not the remaining balance.
            viewHolder.tv2.setText(BigDecimalUtil.withCurrency(mContext, amount_receivable));


            // Any exception in this block, such as BigDecimal rejecting a non-numeric total, ends
            // with tv5 empty in colorBlack13.
            try{
                // The status is computed only when total, paid and due date are all non-empty;
                // otherwise tv5 is left untouched.
                if(ValueUtils.isStrNotEmpty(amount_receivable) && ValueUtils.isStrNotEmpty(paid) && ValueUtils.isStrNotEmpty(mContent.getDueDate())){
                    //当前日期
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    //金额
                    BigDecimal amountReceivable = new BigDecimal(amount_receivable);
                    BigDecimal amountPaid = new BigDecimal(paid);
                    // The due date goes through CommonUtil parsing and formatting before TimeUtil
                    // compares it with today's date, which is formatted yyyy-MM-dd.
                    String due_date = CommonUtil.getDateStr1(CommonUtil.StrToDate(mContent.getDueDate()), null);
                    int timeDifference = TimeUtil.getTimeDifference(sdf.format(new Date(System.currentTimeMillis())), due_date);
                    // compareTo ignores scale and returns -1, 0 or 1: total "100" with paid "40"
                    // gives 1, and "100.00" with "100" gives 0.
                    int order = amountReceivable.compareTo(amountPaid);
                    // 有付款记录时使用最后一次付款的日期
                    String paymentTime = due_date;
                    List<PaymentInfoBean> paymentRecordList = mContent.getPaymentRecordList();
                    if (paymentRecordList != null && paymentRecordList.size() > 0) {
                        try {
                            // Uses the text before the first space of the last record's
                            // createTime. If that fails, the due date stays as the reference date.
                            paymentTime = (paymentRecordList.get(paymentRecordList.size() - 1).getCreateTime()).split(" ")[0];
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // tv5 is handed to CommonUtil.getZFString together with the comparison result,
                    // the day difference and the reference date.
                    CommonUtil.getZFString(mContext, order, timeDifference, paymentTime, viewHolder.tv5);
                }
            }catch(Exception e){
                // 出错时不显示任何信息
                viewHolder.tv5.setText("");
                viewHolder.tv5.setTextColor(mContext.getResources().getColor(R.color.colorBlack13));
            }

        }else if(type == 2 || type ==3|| type ==4){
            // For types 2 to 4 the highlighted title drops the "#" and uses ": " as the separator,
            // e.g. "12: N".
            if (ValueUtils.isNotEmpty(keyWordArray) && keyWordArray.length != 0) {
                if (ValueUtils.isNotEmpty(mContent.getClient()) && ValueUtils.isStrNotEmpty(mContent.getClient().getName())) {
                    SpannableStringBuilder builder = TextHighLight.matcherSearchContent(mContent.getNo() + ": " + mContent.getClient().getName(), keyWordArray);
                    viewHolder.tv1.setText(builder);
                }else{
                    viewHolder.tv1.setText("#" + mContent.getNo());
                }
            }else{
                if (ValueUtils.isNotEmpty(mContent.getClient()) && ValueUtils.isStrNotEmpty(mContent.getClient().getName())) {
                    viewHolder.tv1.setText("#" + mContent.getNo() + ":" + mContent.getClient().getName());
                }else{
                    viewHolder.tv1.setText("#" + mContent.getNo());
                }
            }

            if (ValueUtils.isStrNotEmpty(mContent.getCreateTime())) {
                viewHolder.tv3.setText(DataUtil.getShowTimeForService(mContext, mContent.getCreateTime()));
            }

            // tv4 is always hidden here. tv5 is first set to colorWhite, so an isSend value other
            // than "0" or "1" leaves tv5 visible with its old text in white.
            viewHolder.tv4.setVisibility(View.GONE);
            viewHolder.tv5.setTextColor(mContext.getResources().getColor(R.color.colorWhite));
            if(ValueUtils.isStrNotEmpty(mContent.getIsSend())){
                viewHolder.tv5.setVisibility(View.VISIBLE);
                if("0".equals(mContent.getIsSend())){
                    viewHolder.tv5.setText(mContext.getResources().getString(R.string.create_invoice_str54));
                    viewHolder.tv5.setTextColor(mContext.getResources().getColor(R.color.colorBlack26));
                }else if("1".equals(mContent.getIsSend())){
                    viewHolder.tv5.setText(mContext.getResources().getString(R.string.create_invoice_str53));
                    viewHolder.tv5.setTextColor(mContext.getResources().getColor(R.color.colorGreen));
                }

            }else{
                viewHolder.tv5.setVisibility(View.VISIBLE);
                viewHolder.tv5.setText(R.string.create_invoice_str54);
                viewHolder.tv5.setTextColor(mContext.getResources().getColor(R.color.colorBlack26));
            }
            //金额
            String amount_receivable = mContent.getTotal();
            String paid = mContent.getPaid();
            // Shows the total; paid is read but not displayed for these types.
            viewHolder.tv2.setText(BigDecimalUtil.withCurrency(mContext, amount_receivable));

        }


        return view;

    }


    /**
     * Each field matches the view id of the same name in list_invoice_item.
     */
    final static class ViewHolder {
        TextView tv1;
        TextView tv2;
        TextView tv3;
        TextView tv4;
        TextView tv5;

    }

    /**
     * Gives the first sort character's code, or 0 when it is null or empty.
     */
    @Override
    public int getSectionForPosition(int position) {
        try {
            return list.get(position).getSortLetters().charAt(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public int getPositionForSection(int section) {
        try {
            for (int i = 0; i < getCount(); i++) {
                String sortStr = list.get(i).getSortLetters();
                if (sortStr == null) continue;
                if (sortStr.toUpperCase() == null) continue;
                char firstChar = sortStr.toUpperCase().charAt(0);
                if (firstChar == section) {
                    return i;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;

    }

    /**
     * No section labels are supplied.
     */
    @Override
    public Object[] getSections() {
        return null;
    }
}
