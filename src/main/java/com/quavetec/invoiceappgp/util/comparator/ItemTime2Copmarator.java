package com.quavetec.invoiceappgp.util.comparator;

import com.quavetec.invoiceappgp.bean.ItemBean;
import com.quavetec.invoiceappgp.util.ValueUtils;

import java.util.Comparator;

/**
 *  商品更新时间排序
 */
public class ItemTime2Copmarator implements Comparator<ItemBean> {


    @Override
    public int compare(ItemBean o1, ItemBean o2) {
        // An empty time counts as smaller; two empty times are equal.
        boolean empty1 = ValueUtils.isStrEmpty(o1.getOptTime());
        boolean empty2 = ValueUtils.isStrEmpty(o2.getOptTime());
        if (empty1 || empty2) {
            return empty1 == empty2 ? 0 : (empty1 ? -1 : 1);
        }

        if (o2.getOptTime().equals(o1.getOptTime())) {
            return 0;
        } else {
            // Reversed text comparison puts the later time first.
            return o2.getOptTime().compareTo(o1.getOptTime());
        }
    }
}
