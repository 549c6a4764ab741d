/*
 * Orders InvoiceBean values by balance, largest first, by parsing each balance string as a
 * BigDecimal. A "#" balance is placed after the numeric ones.
 */
package com.quavetec.invoiceappgp.util.comparator;

import com.quavetec.invoiceappgp.bean.InvoiceBean;
import com.quavetec.invoiceappgp.util.ValueUtils;

import java.math.BigDecimal;
import java.util.Comparator;

/**
 *  发票金额排序
 */
public class InvoiceBalanceComparator implements Comparator<InvoiceBean> {


    @Override
    public int compare(InvoiceBean o1, InvoiceBean o2) {
        String o1Barlance = o1.getBalance();
        String o2Barlance= o2.getBalance();
        // An empty balance on either side returns -1, so o1 goes first.
        if (ValueUtils.isStrEmpty(o1Barlance) || ValueUtils.isStrEmpty(o2Barlance)) {
            return -1;
        }
        // A "#" in o2 returns -1 even when o1 is also "#".
        if (o2Barlance.equals("#")) {
            return -1;
        } else if (o1Barlance.equals("#")) {
            return 1;
        } else {
            // Descending by numeric value.
            return new BigDecimal(o2Barlance.trim()).compareTo(new BigDecimal(o1Barlance.trim()));
        }
    }
}
