/*
 * Orders ClientBean values by their sort-letter key. Ordinary keys ascend by String.compareTo, and
 * the "#" key is placed after every lettered key.
 */
package com.quavetec.invoiceappgp.util.comparator;

import com.quavetec.invoiceappgp.bean.ClientBean;
import com.quavetec.invoiceappgp.util.ValueUtils;

import java.util.Comparator;

/**
 *  客户拼音排序
 */
public class ClientPinyinComparator implements Comparator<ClientBean> {


    @Override
    public int compare(ClientBean o1, ClientBean o2) {
        // If either key is empty, the result is -1 whichever side is empty, so o1 is placed first.
        if (ValueUtils.isStrEmpty(o1.getSortLetters()) || ValueUtils.isStrEmpty(o2.getSortLetters())) {
            return -1;
        }
        // "#" keys sort after letters; two "#" keys compare equal.
        if (o2.getSortLetters().equals("#")) {
            return o1.getSortLetters().equals("#") ? 0 : -1;
        } else if (o1.getSortLetters().equals("#")) {
            return 1;
        } else {
            // Plain UTF-16 code-unit order, so "A" (65) precedes "B" (66), and any uppercase key
            // precedes any lowercase one.
            return o1.getSortLetters().compareTo(o2.getSortLetters());
        }
    }
}
