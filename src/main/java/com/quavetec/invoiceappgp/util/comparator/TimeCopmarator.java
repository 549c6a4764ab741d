package com.quavetec.invoiceappgp.util.comparator;

import com.quavetec.invoiceappgp.util.ValueUtils;

import java.util.Comparator;

/**
 *  时间排序
 */
public class TimeCopmarator implements Comparator<String> {


    @Override
    public int compare(String o1, String o2) {
        // Empty strings: o1 counts as larger; equal strings compare as equal.
        if (ValueUtils.isStrEmpty(o1) || ValueUtils.isStrEmpty(o2)) {
            return 1;
        }

        if (o1.equals(o2)) {
            return 0;
        } else {
            // Reversed, so the later string comes first.
            return o2.compareTo(o1);
        }
    }
}
