package com.quavetec.invoiceappgp.util;

import android.content.Context;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 金额计算与格式化. Amounts travel as text: plain ("1234.5"), 千分 ("1,234.50", FormatThousands) or
 * with the business currency in front ("$1,234.50", withCurrency). Every method here reads all three:
 * the separators are dropped and the first number in the text is taken; no number counts as 0.
 */
public class BigDecimalUtil {

    private static final Pattern NUMBER = Pattern.compile("-?\\d*\\.?\\d+(E[+-]?\\d+)?");

    /**
     * The number in a text without separators or currency, or "" when there is none.
     */
    private static String number(String str) {
        if (str == null) return "";
        Matcher m = NUMBER.matcher(str.replace(",", ""));
        return m.find() ? m.group() : "";
    }

    private static BigDecimal toBD(String str) {
        String n = number(str);
        return n.isEmpty() ? BigDecimal.ZERO : new BigDecimal(n);
    }

    public static BigDecimal add(String v1, String v2) {
        return toBD(v1).add(toBD(v2));
    }

    public static BigDecimal subtract(String v1, String v2) {
        return toBD(v1).subtract(toBD(v2));
    }

    public static BigDecimal multiply(String v1, String v2) {
        return toBD(v1).multiply(toBD(v2));
    }

    /**
     * Kept to 10 decimals, rounded half up; a zero divisor throws ArithmeticException.
     */
    public static BigDecimal divide(String v1, String v2) {
        return toBD(v1).divide(toBD(v2), 10, RoundingMode.HALF_UP);
    }

    /**
     * 2 decimals, no grouping: 1234.5 gives "1234.50".
     */
    public static String FormatBD(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * Thousands grouped, 2 decimals: 1234.5 gives "1,234.50".
     */
    public static String FormatThousands(BigDecimal value) {
        DecimalFormat format = new DecimalFormat("#,##0.00", new DecimalFormatSymbols(Locale.US));
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(value);
    }

    public static String FormatThousands(String value) {
        return FormatThousands(toBD(value));
    }

    /**
     * For display: the business currency before the grouped amount, "5" gives "$5.00". Text
     * without a number gives "".
     */
    public static String withCurrency(Context context, String value) {
        if (number(value).isEmpty()) return "";
        return withCurrency(context, toBD(value));
    }

    public static String withCurrency(Context context, BigDecimal value) {
        return SPUtils.getCurrentyByBusinesMsg(context) + FormatThousands(value);
    }

    /**
     * The reverse of withCurrency: the plain number in a displayed or typed amount, "$1,234.50"
     * gives "1234.50"; "" when it holds none.
     */
    public static String withoutCurrency(Context context, String value) {
        return number(value);
    }
}
