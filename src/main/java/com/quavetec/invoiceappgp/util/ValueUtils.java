package com.quavetec.invoiceappgp.util;

/**
 * 判空. null and "" count as empty strings; an int counts as empty when it is 0.
 */
public class ValueUtils {

    public static boolean isStrEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isStrNotEmpty(String str) {
        return !isStrEmpty(str);
    }

    public static boolean isEmpty(String str) {
        return isStrEmpty(str);
    }

    public static boolean isEmpty(int value) {
        return value == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isStrEmpty(str);
    }

    public static boolean isNotEmpty(String[] arr) {
        return arr != null && arr.length > 0;
    }

    public static boolean isNotEmpty(int value) {
        return value != 0;
    }

    /**
     * Beans (response, client, invoice, tax): not null.
     */
    public static boolean isNotEmpty(Object obj) {
        return obj != null;
    }
}
