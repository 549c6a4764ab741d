package com.quavetec.invoiceappgp.util.comparator;

import com.quavetec.invoiceappgp.bean.ItemBean;
import com.quavetec.invoiceappgp.util.ValueUtils;

import java.util.Comparator;

/**
 *  商品时间排序
 */
public class ItemTimeCopmarator implements Comparator<ItemBean> {


    @Override
    public int compare(ItemBean o1, ItemBean o2) {
        // Either time empty, or both equal: o1 counts as larger.
        if (ValueUtils.isStrEmpty(o1.getCreateTime()) || ValueUtils.isStrEmpty(o2.getCreateTime())) {
            return 1;
        }

        if (o2.getCreateTime().equals(o1.getCreateTime())) {
            return 1;
        } else {
            // Reversed text comparison puts the later time string first.
            return o2.getCreateTime().compareTo(o1.getCreateTime());
        }
    }
}
