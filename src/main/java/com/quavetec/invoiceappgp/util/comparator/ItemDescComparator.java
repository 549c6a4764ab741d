/*
 * Orders ItemBean values by description: empty descriptions first, then ordinary descriptions
 * ascending, then "#" last.
 */
package com.quavetec.invoiceappgp.util.comparator;

import com.quavetec.invoiceappgp.bean.ItemBean;
import com.quavetec.invoiceappgp.util.ValueUtils;

import java.util.Comparator;

/**
 * 商品描述排序
 */
public class ItemDescComparator implements Comparator<ItemBean> {


    @Override
    public int compare(ItemBean o1, ItemBean o2) {
        // Empty descriptions sort first; two empty are equal.
        if (ValueUtils.isStrEmpty(o1.getDescStr()) || ValueUtils.isStrEmpty(o2.getDescStr())) {
            // Boolean.compare runs on the not-empty flags. An empty o1 against a filled o2 gives
            // compare(false, true) = -1, and two empty descriptions give 0.
            return Boolean.compare(ValueUtils.isStrNotEmpty(o1.getDescStr()), ValueUtils.isStrNotEmpty(o2.getDescStr()));
        }
        // "#" descriptions sort last; two "#" are equal.
        if (o2.getDescStr().equals("#")) {
            return o1.getDescStr().equals("#") ? 0 : -1;
        } else if (o1.getDescStr().equals("#")) {
            return 1;
        } else {
            // Case-sensitive code-unit order, so "Zinc" precedes "apple".
            return o1.getDescStr().compareTo(o2.getDescStr());
        }
    }
}
