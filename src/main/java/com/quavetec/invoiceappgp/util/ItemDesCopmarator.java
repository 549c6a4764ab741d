package com.quavetec.invoiceappgp.util;

import com.quavetec.invoiceappgp.bean.ItemBean;

import java.util.Comparator;

/**
 * Orders items by description, descending. It returns 1 whenever either description is empty or
 * the two are equal, and never returns 0.
 */
public class ItemDesCopmarator implements Comparator<ItemBean> {
    @Override
    public int compare(ItemBean o1, ItemBean o2) {
        if (ValueUtils.isStrEmpty(o1.getDescStr())) return 1;
        if (ValueUtils.isStrEmpty(o2.getDescStr())) return 1;

        if (o2.getDescStr().equals(o1.getDescStr())) {
            return 1;
        }

        return o2.getDescStr().compareTo(o1.getDescStr());
    }
}
