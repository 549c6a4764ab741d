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
        // Either description empty: o1 counts as smaller.
        if (ValueUtils.isStrEmpty(o1.getDescStr()) || ValueUtils.isStrEmpty(o2.getDescStr())) {
            return -1;
        }
        // "#" descriptions sort last; two "#" give -1.
        if (o2.getDescStr().equals("#")) {
            return -1;
        } else if (o1.getDescStr().equals("#")) {
            return 1;
        } else {
            return o1.getDescStr().compareTo(o2.getDescStr());
        }
    }
}
