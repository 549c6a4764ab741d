package com.quavetec.invoiceappgp.util.comparator;

import com.quavetec.invoiceappgp.bean.ItemBean;
import com.quavetec.invoiceappgp.util.ValueUtils;

import java.util.Comparator;

/**
 *  商品拼音排序
 */
public class ItemPinyinComparator implements Comparator<ItemBean> {


    @Override
    public int compare(ItemBean o1, ItemBean o2) {
        // Empty keys sort first; two empty keys are equal.
        if (ValueUtils.isStrEmpty(o1.getSortLetters()) || ValueUtils.isStrEmpty(o2.getSortLetters())) {
            return Boolean.compare(ValueUtils.isStrNotEmpty(o1.getSortLetters()), ValueUtils.isStrNotEmpty(o2.getSortLetters()));
        }
        // "#" keys sort after letters; two "#" keys are equal.
        if (o2.getSortLetters().equals("#")) {
            return o1.getSortLetters().equals("#") ? 0 : -1;
        } else if (o1.getSortLetters().equals("#")) {
            return 1;
        } else {
            return o1.getSortLetters().compareTo(o2.getSortLetters());
        }
    }
}
