/*
 * Sorts report beans on a named column. The two money fields compare by the sign of a BigDecimal
 * difference, and any other name picks a text getter and compares ignoring case. The direction
 * flag is applied last, to whichever result was found.
 */
package com.quavetec.invoiceappgp.util;

import com.quavetec.invoiceappgp.bean.Table1Bean;

import java.util.Comparator;

/**
 * Orders report rows by one field: "total" and "total_tax" (FormatThousands text) by amount; dates
 * and names as text ("invoice_date1" by the yyyy-MM-dd date behind it). Descending unless
 * desc is false.
 */
public class TableCopmarator implements Comparator<Table1Bean> {
    private final String field;
    private final boolean desc;

    public TableCopmarator(String field) {
        this(field, true);
    }

    public TableCopmarator(String field, boolean desc) {
        this.field = field;
        this.desc = desc;
    }

    @Override
    public int compare(Table1Bean o1, Table1Bean o2) {
        int result;
        if ("total".equals(field)) {
            // For example, totals "1,200.00" and "950.00" give a positive difference, so result is
            // 1; descending turns that into -1, and the larger total sorts first.
            result = BigDecimalUtil.subtract(o1.getTotal(), o2.getTotal()).signum();
        } else if ("total_tax".equals(field)) {
            result = BigDecimalUtil.subtract(o1.getTotal_tax(), o2.getTotal_tax()).signum();
        } else {
            result = text(o1).compareToIgnoreCase(text(o2));
        }
        // Negating only flips the sign, which is safe here because result comes from signum or
        // compareToIgnoreCase.
        return desc ? -result : result;
    }

    private String text(Table1Bean bean) {
        String value = null;
        // A field that is not listed here, or a null getter, yields "" for both rows, so those
        // rows compare equal and keep no particular order.
        switch (field) {
            case "invoice_date1":
                value = bean.getInvoice_date();
                break;
            case "payment_date":
                value = bean.getPayment_date();
                break;
            case "client":
                value = bean.getClient();
                break;
            case "category":
                value = bean.getCategory();
                break;
            case "month":
                value = bean.getMonth();
                break;
            case "expense_date":
                value = bean.getExpense_date();
                break;
        }
        return value == null ? "" : value;
    }
}
