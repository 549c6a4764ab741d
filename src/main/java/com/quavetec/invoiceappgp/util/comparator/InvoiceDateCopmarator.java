/*
 * Orders InvoiceBean values by their createTime strings, descending in String order.
 */
package com.quavetec.invoiceappgp.util.comparator;

import com.quavetec.invoiceappgp.bean.InvoiceBean;
import com.quavetec.invoiceappgp.util.ValueUtils;

import java.util.Comparator;

/**
 *  发票时间排序
 */
public class InvoiceDateCopmarator implements Comparator<InvoiceBean> {


    @Override
    public int compare(InvoiceBean o1, InvoiceBean o2) {
        String o1Time = o1.getCreateTime();
        String o2Time = o2.getCreateTime();
        // If either time is empty, the result is -1, which places o1 first.
        if (ValueUtils.isStrEmpty(o1Time) || ValueUtils.isStrEmpty(o2Time)) {
            return -1;
        }
        if (o2Time.equals(o1Time)) {
            return 0;
        } else {
            // The operands are swapped. With o1 "b" and o2 "a", the result is "a".compareTo("b") =
            // -1, so o1 comes first.
            return o2Time.compareTo(o1Time);
        }
    }
}
