/*
 * Orders ItemBean values by createTime string, descending in String order. Items with an empty
 * time are placed after the others.
 */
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
        // An item with an empty time counts as larger; equal times compare as equal.
        if (ValueUtils.isStrEmpty(o1.getCreateTime()) || ValueUtils.isStrEmpty(o2.getCreateTime())) {
            // This passes the isStrEmpty flags. An empty o1 against a set o2 gives compare(true,
            // false) = 1, so the empty item goes later.
            return Boolean.compare(ValueUtils.isStrEmpty(o1.getCreateTime()), ValueUtils.isStrEmpty(o2.getCreateTime()));
        }

        if (o2.getCreateTime().equals(o1.getCreateTime())) {
            return 0;
        } else {
            // With o1 "b" and o2 "a", "a".compareTo("b") is -1, so o1 comes first.
            return o2.getCreateTime().compareTo(o1.getCreateTime());
        }
    }
}
