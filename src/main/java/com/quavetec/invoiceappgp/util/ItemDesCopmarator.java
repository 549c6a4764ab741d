package com.quavetec.invoiceappgp.util;

import com.quavetec.invoiceappgp.bean.ItemBean;

import java.util.Comparator;

/**
 * Orders items by description, descending. Items with an empty description sort last, and equal
 * descriptions compare as 0.
 */
public class ItemDesCopmarator implements Comparator<ItemBean> {
    @Override
    public int compare(ItemBean o1, ItemBean o2) {
        if (ValueUtils.isStrEmpty(o1.getDescStr()) || ValueUtils.isStrEmpty(o2.getDescStr())) {
            return Boolean.compare(ValueUtils.isStrEmpty(o1.getDescStr()), ValueUtils.isStrEmpty(o2.getDescStr()));
        }

        if (o2.getDescStr().equals(o1.getDescStr())) {
            return 0;
        }

        return o2.getDescStr().compareTo(o1.getDescStr());
    }
}
