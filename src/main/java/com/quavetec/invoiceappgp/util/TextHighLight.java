package com.quavetec.invoiceappgp.util;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 搜索关键字高亮. Keywords match as plain text, ignoring case; empty keywords are skipped.
 */
public class TextHighLight {

    /**
     * The text with every match of every keyword coloured.
     */
    public static SpannableStringBuilder matcherSearchContent(String text, String[] keys) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
        for (String key : keys) {
            if (ValueUtils.isStrEmpty(key)) continue;
            Matcher m = Pattern.compile(Pattern.quote(key), Pattern.CASE_INSENSITIVE).matcher(builder);
            while (m.find()) {
                builder.setSpan(new ForegroundColorSpan(Color.RED), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return builder;
    }

    /**
     * Whether the text holds the query that the keywords spell, ignoring case.
     */
    public static boolean matcherContentSearchContent(String text, String[] keys) {
        return text != null && text.toLowerCase().contains(String.join("", keys).toLowerCase());
    }
}
