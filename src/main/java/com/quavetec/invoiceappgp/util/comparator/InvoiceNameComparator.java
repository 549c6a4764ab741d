/*
 * Orders InvoiceBean values by the name of their client, ascending in String order. Each name is
 * fetched in its own try block. If reading one side fails, that side stays the empty string and
 * sorts first. A name equal to "#" sorts last.
 */
package com.quavetec.invoiceappgp.util.comparator;

import com.quavetec.invoiceappgp.bean.InvoiceBean;
import com.quavetec.invoiceappgp.util.ValueUtils;

import java.util.Comparator;

/**
 * 发票名字排序
 */
public class InvoiceNameComparator implements Comparator<InvoiceBean> {


    @Override
    public int compare(InvoiceBean o1, InvoiceBean o2) {
        // These empty defaults remain if fetching the name throws, for example when getClient()
        // returns null and the chained call fails.
        String o1Client = "";
        String o2Client = "";
        try {
            o1Client = o1.getClient().getName();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            o2Client = o2.getClient().getName();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An empty name counts as smaller; two empty names are equal.
        if (ValueUtils.isStrEmpty(o1Client) || ValueUtils.isStrEmpty(o2Client)) {
            return Boolean.compare(ValueUtils.isStrNotEmpty(o1Client), ValueUtils.isStrNotEmpty(o2Client));
        }
        // Two "#" names return 0. A "#" in o2 alone returns -1, and a "#" in o1 alone returns 1.
        if (o2Client.equals("#")) {
            return o1Client.equals("#") ? 0 : -1;
        } else if (o1Client.equals("#")) {
            return 1;
        } else {
            // Names are compared by UTF-16 code units, so "Bob" precedes "alice" because 'B' is 66
            // and 'a' is 97.
            return o1Client.compareTo(o2Client);
        }
    }
}
