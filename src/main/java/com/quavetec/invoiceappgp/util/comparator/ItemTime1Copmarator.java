/*
 * Orders ItemBean values by updateTime string, descending in String order. Empty times are
 * resolved before the string comparison.
 */
package com.quavetec.invoiceappgp.util.comparator;

import com.quavetec.invoiceappgp.bean.ItemBean;
import com.quavetec.invoiceappgp.util.ValueUtils;

import java.util.Comparator;

/**
 *  商品更新时间排序
 */
public class ItemTime1Copmarator implements Comparator<ItemBean> {


    @Override
    public int compare(ItemBean o1, ItemBean o2) {
        // An empty update time counts as smaller than a non-empty one.
        if (ValueUtils.isStrEmpty(o1.getUpdateTime()) || ValueUtils.isStrEmpty(o2.getUpdateTime())) {
            // An empty o1 against a set o2 gives compare(false, true) = -1. Two empty times give
            // 0.
            return Boolean.compare(ValueUtils.isStrNotEmpty(o1.getUpdateTime()), ValueUtils.isStrNotEmpty(o2.getUpdateTime()));
        }

        if (o2.getUpdateTime().equals(o1.getUpdateTime())) {
            return 0;
        } else {
            // The operands are swapped. With o1 "b" and o2 "a", the result is -1, so o1 comes
            // first.
            return o2.getUpdateTime().compareTo(o1.getUpdateTime());
        }
    }
}
