package com.quavetec.invoiceappgp.util;

import java.util.Comparator;

/**
 * Sorts a report column of money cells (FormatThousands text) by amount. Ascending unless desc is
 * true.
 */
public class TableTotalCopmarator implements Comparator<String> {
    private final boolean desc;

    public TableTotalCopmarator(boolean desc) {
        this.desc = desc;
    }

    @Override
    public int compare(String o1, String o2) {
        int result = BigDecimalUtil.subtract(o1, o2).signum();
        return desc ? -result : result;
    }
}
