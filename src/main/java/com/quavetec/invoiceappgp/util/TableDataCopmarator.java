package com.quavetec.invoiceappgp.util;

import android.content.Context;

import java.util.Comparator;

/**
 * Sorts a report column of shown dates by time: month cells ("month1", "expense_date1") are
 * read back to yyyy-MM, day cells ("invoice_date1", "payment_date1") to yyyy-MM-dd HH:mm:ss.
 * Ascending unless desc is true.
 */
public class TableDataCopmarator implements Comparator<String> {
    private final boolean desc;
    private final String field;
    private final Context context;

    public TableDataCopmarator(boolean desc, String field, Context context) {
        this.desc = desc;
        this.field = field;
        this.context = context;
    }

    @Override
    public int compare(String o1, String o2) {
        int result = sortText(o1).compareTo(sortText(o2));
        return desc ? -result : result;
    }

    private String sortText(String value) {
        String text = "month1".equals(field) || "expense_date1".equals(field)
                ? DataUtil.getTableSortMonth(context, value) : DataUtil.getUpdateTime(value);
        return text == null ? "" : text;
    }
}
