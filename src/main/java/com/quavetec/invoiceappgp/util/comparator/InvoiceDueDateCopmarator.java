/*
 * Orders InvoiceBean values by their due-date strings, descending in String order. Empty due dates
 * are resolved through Boolean.compare on the not-empty flags.
 */
package com.quavetec.invoiceappgp.util.comparator;

import com.quavetec.invoiceappgp.bean.InvoiceBean;
import com.quavetec.invoiceappgp.util.ValueUtils;

import java.util.Comparator;

/**
 *  发票过期时间排序
 */
public class InvoiceDueDateCopmarator implements Comparator<InvoiceBean> {


    @Override
    public int compare(InvoiceBean o1, InvoiceBean o2) {
        String o1Time = o1.getDueDate();
        String o2Time = o2.getDueDate();
        // An empty due date counts as smaller; two empty due dates are equal.
        if (ValueUtils.isStrEmpty(o1Time) || ValueUtils.isStrEmpty(o2Time)) {
            // When o1 is empty and o2 is set, Boolean.compare(false, true) gives -1, so o1 comes
            // first. When only o2 is empty, the result is 1.
            return Boolean.compare(ValueUtils.isStrNotEmpty(o1Time), ValueUtils.isStrNotEmpty(o2Time));
        }
        if (o2Time.equals(o1Time)) {
            return 0;
        } else {
            // Non-empty due dates are compared with the operands swapped, which gives descending
            // order.
            return o2Time.compareTo(o1Time);
        }
    }
}
