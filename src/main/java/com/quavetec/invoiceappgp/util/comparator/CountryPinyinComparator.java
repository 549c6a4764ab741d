/*
 * Orders CountryBean values by their sort-letter initials, ascending in String order, with the "#"
 * initial after all others. The initials are read once into locals and reused by each branch.
 */
package com.quavetec.invoiceappgp.util.comparator;

import com.quavetec.invoiceappgp.bean.CountryBean;
import com.quavetec.invoiceappgp.util.ValueUtils;

import java.util.Comparator;

/**
 * 国家拼音排序
 */
public class CountryPinyinComparator implements Comparator<CountryBean> {


    @Override
    public int compare(CountryBean o1, CountryBean o2) {
        String o1InitalName = o1.getSortLetters();
        String o2InitalName = o2.getSortLetters();
        // An empty initial on either side returns -1, which puts o1 first no matter which of the
        // pair is empty.
        if  (ValueUtils.isStrEmpty(o1InitalName) || ValueUtils.isStrEmpty(o2InitalName)) {
            return -1;
        }
        // "#" initials sort after letters; two "#" initials compare equal.
        if (o2InitalName.equals("#")) {
            return o1InitalName.equals("#") ? 0 : -1;
        } else if (o1InitalName.equals("#")) {
            return 1;
        } else {
            // Two ordinary initials fall through to code-unit order. For example, "C" against "F"
            // returns -3.
            return o1InitalName.compareTo(o2InitalName);
        }
    }
}
