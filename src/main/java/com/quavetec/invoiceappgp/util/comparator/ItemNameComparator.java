/*
 * Orders ItemBean values by name: empty names first, then ordinary names ascending in String
 * order, then "#" last.
 */
package com.quavetec.invoiceappgp.util.comparator;

import com.quavetec.invoiceappgp.bean.ItemBean;
import com.quavetec.invoiceappgp.util.ValueUtils;

import java.util.Comparator;

/**
 * 商品名字排序
 */
public class ItemNameComparator implements Comparator<ItemBean> {


    @Override
    public int compare(ItemBean o1, ItemBean o2) {
        // Empty names sort first; two empty names are equal.
        if (ValueUtils.isStrEmpty(o1.getName()) || ValueUtils.isStrEmpty(o2.getName())) {
            // An empty o1 against a named o2 gives compare(false, true) = -1. The reverse gives 1.
            return Boolean.compare(ValueUtils.isStrNotEmpty(o1.getName()), ValueUtils.isStrNotEmpty(o2.getName()));
        }
        // "#" names sort last; two "#" are equal.
        if (o2.getName().equals("#")) {
            return o1.getName().equals("#") ? 0 : -1;
        } else if (o1.getName().equals("#")) {
            return 1;
        } else {
            // Case-sensitive code-unit order, so "B" (66) precedes "a" (97).
            return o1.getName().compareTo(o2.getName());
        }
    }
}
