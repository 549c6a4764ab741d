/*
 * Orders InvoiceBean values by sort-letter key, ascending, with "#" keys placed after the lettered
 * keys.
 */
package com.quavetec.invoiceappgp.util.comparator;

import com.quavetec.invoiceappgp.bean.InvoiceBean;
import com.quavetec.invoiceappgp.util.ValueUtils;

import java.util.Comparator;

/**
 *  发票拼音排序
 */
public class InvoicePinyinComparator implements Comparator<InvoiceBean> {


    @Override
    public int compare(InvoiceBean o1, InvoiceBean o2) {
        // When either key is empty, the result is -1 whichever side is empty, so o1 is placed
        // first.
        if (ValueUtils.isStrEmpty(o1.getSortLetters()) || ValueUtils.isStrEmpty(o2.getSortLetters())) {
            return -1;
        }

        // "#" keys sort after letters; two "#" keys compare equal.
        if (o2.getSortLetters().equals("#")) {
            return o1.getSortLetters().equals("#") ? 0 : -1;
        } else if (o1.getSortLetters().equals("#")) {
            return 1;
        } else {
            // Ordinary keys use String.compareTo, so "A" against "C" returns -2.
            return o1.getSortLetters().compareTo(o2.getSortLetters());
        }
    }
}
