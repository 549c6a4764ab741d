/*
 * Orders ClientBean values by their createTime strings in reverse String order.
 */
package com.quavetec.invoiceappgp.util.comparator;

import com.quavetec.invoiceappgp.bean.ClientBean;
import com.quavetec.invoiceappgp.util.ValueUtils;

import java.util.Comparator;

/**
 *  客户时间排序
 */
public class ClientTimeCopmarator implements Comparator<ClientBean> {


    @Override
    public int compare(ClientBean o1, ClientBean o2) {
        // Either time empty: o1 counts as larger; equal times compare as equal.
        if (ValueUtils.isStrEmpty(o1.getCreateTime()) || ValueUtils.isStrEmpty(o2.getCreateTime())) {
            return 1;
        }
        if (o1.getCreateTime().equals(o2.getCreateTime())) {
            return 0;
        } else {
            // The operands are swapped to give descending order. With o1 "b" and o2 "a",
            // "a".compareTo("b") is -1, so o1 comes first.
            return o2.getCreateTime().compareTo(o1.getCreateTime());
        }
    }
}
