/*
 * Orders ItemBean values by optTime string, descending in String order, with empty times handled
 * first.
 */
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
        if (ValueUtils.isStrEmpty(o1.getOptTime()) || ValueUtils.isStrEmpty(o2.getOptTime())) {
            // Only o1 empty gives -1, only o2 empty gives 1, and both empty give 0.
            return Boolean.compare(ValueUtils.isStrNotEmpty(o1.getOptTime()), ValueUtils.isStrNotEmpty(o2.getOptTime()));
        }

        if (o2.getOptTime().equals(o1.getOptTime())) {
            return 0;
        } else {
            // Swapped operands reverse the natural String order, so "b" is placed ahead of "a".
            return o2.getOptTime().compareTo(o1.getOptTime());
        }
    }
}
