/*
 * Checks, under Robolectric, the plain helpers the screens depend on. These are amount formatting
 * and parsing back, day differences between dates, the invoice and report-row comparators, search
 * highlighting and pinyin index letters. Each test builds its inputs inline; invoice() and
 * numbers() only build and read back lists of InvoiceBean.
 */
package com.quavetec.invoiceappgp.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.quavetec.invoiceappgp.bean.InvoiceBean;
import com.quavetec.invoiceappgp.bean.Table1Bean;
import com.quavetec.invoiceappgp.util.comparator.InvoiceDateCopmarator;
import com.quavetec.invoiceappgp.util.comparator.InvoiceNumberCopmarator;
import com.quavetec.invoiceappgp.view.listView.CharacterParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The amount, date, sort, search and index-letter rules that the screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void amountsReadTheirOwnFormattedTextBack() {
        // Thousands grouping plus two fixed decimals: 1234567.5 becomes "1,234,567.50".
        String shown = BigDecimalUtil.FormatThousands(new BigDecimal("1234567.5"));
        assertEquals("1,234,567.50", shown);
        assertEquals("1234567.50", BigDecimalUtil.FormatBD(new BigDecimal("1234567.5")));
        // add parses text with grouping commas: 1,234,567.50 + 100 = 1,234,667.50.
        assertEquals(new BigDecimal("1234667.50"), BigDecimalUtil.add(shown, "100"));
        // A leading currency sign is accepted too: 1,234,567.50 − 100.00 = 1,234,467.50.
        assertEquals(new BigDecimal("1234467.50"), BigDecimalUtil.subtract(shown, "$100.00"));
        // An empty string and null both count as zero.
        assertEquals(new BigDecimal("0"), BigDecimalUtil.add("", null));
        // Both the currency sign and the grouping comma are stripped, and empty text stays empty.
        assertEquals("1234.50", BigDecimalUtil.withoutCurrency(RuntimeEnvironment.getApplication(), "$1,234.50"));
        assertEquals("", BigDecimalUtil.withoutCurrency(RuntimeEnvironment.getApplication(), ""));
    }

    @Test
    public void daysBetweenDates() {
        // The result is the second date minus the first in whole days. March 1 to March 31 is 30
        // days, and a second date earlier than the first gives a negative count, −2 from
        // 2026-01-01 back to 2025-12-30.
        assertEquals(0, TimeUtil.getTimeDifference("2026-03-01", "2026-03-01"));
        assertEquals(30, TimeUtil.getTimeDifference("2026-03-01", "2026-03-31"));
        assertEquals(-2, TimeUtil.getTimeDifference("2026-01-01", "2025-12-30"));
    }

    @Test
    public void documentListsSortNewestAndHighestNumberFirst() {
        List<InvoiceBean> list = new ArrayList<>(Arrays.asList(
                invoice("INV0009", "2026-01-05"), invoice("INV0010", "2025-12-30"), invoice("INV0002", "2026-02-01")));
        // Number order is descending: 0010, then 0009, then 0002.
        Collections.sort(list, new InvoiceNumberCopmarator());
        assertEquals(Arrays.asList("INV0010", "INV0009", "INV0002"), numbers(list));
        // Date order is newest first: 2026-02-01, 2026-01-05, then 2025-12-30, regardless of the
        // number order left by the previous sort.
        Collections.sort(list, new InvoiceDateCopmarator());
        assertEquals(Arrays.asList("INV0002", "INV0009", "INV0010"), numbers(list));
    }

    @Test
    public void reportRowsCompareAmountsAsNumbers() {
        List<Table1Bean> rows = new ArrayList<>();
        // As text, "1,200.00" would sort below "900.00" because '1' precedes '9'. Compared as
        // numbers, descending, it comes first and 35.50 comes last.
        for (String total : new String[]{"900.00", "1,200.00", "35.50"}) {
            Table1Bean row = new Table1Bean(RuntimeEnvironment.getApplication());
            row.setTotal(total);
            rows.add(row);
        }
        Collections.sort(rows, new TableCopmarator("total"));
        assertEquals("1,200.00", rows.get(0).getTotal());
        assertEquals("35.50", rows.get(2).getTotal());
    }

    @Test
    public void searchHighlightsEveryMatchIgnoringCase() {
        // Both "Acme" and "ACME" match the lower-case keyword, so each match gets its own colour
        // span: two in all.
        SpannableStringBuilder text = TextHighLight.matcherSearchContent("Acme and ACME", new String[]{"acme"});
        assertEquals(2, text.getSpans(0, text.length(), ForegroundColorSpan.class).length);
        assertTrue(TextHighLight.matcherContentSearchContent("Blue Widget", new String[]{"w", "I", "d", "g"}));
        // False even though b, l and t all occur in "Blue Widget", because "o" does not, so one
        // missing keyword is enough to fail.
        assertFalse(TextHighLight.matcherContentSearchContent("Blue Widget", new String[]{"b", "o", "l", "t"}));
    }

    @Test
    public void indexLetterComesFromPinyinOrTheText() {
        CharacterParser parser = CharacterParser.getInstance();
        // Chinese text yields its pinyin, whose first letter gives Z, while Latin text keeps its
        // own first letter, B.
        assertEquals("Z", parser.getSelling("张三").substring(0, 1).toUpperCase());
        assertEquals("B", parser.getSelling("bob").substring(0, 1).toUpperCase());
    }

    private static InvoiceBean invoice(String no, String createTime) {
        InvoiceBean bean = new InvoiceBean();
        bean.setNo(no);
        bean.setCreateTime(createTime);
        return bean;
    }

    private static List<String> numbers(List<InvoiceBean> list) {
        List<String> out = new ArrayList<>();
        for (InvoiceBean bean : list) out.add(bean.getNo());
        return out;
    }
}
