/*
 * Orders InvoiceBean values by invoice number, largest first. It compares the integer value of the
 * suffix that CommonUtil.getEndNo extracts after spaces are removed. Empty numbers, and any
 * failure while extracting or parsing, return -1.
 */
package com.quavetec.invoiceappgp.util.comparator;

import com.quavetec.invoiceappgp.bean.InvoiceBean;
import com.quavetec.invoiceappgp.util.CommonUtil;
import com.quavetec.invoiceappgp.util.LogUtil;
import com.quavetec.invoiceappgp.util.ValueUtils;

import java.util.Comparator;

/**
 *  发票编号排序
 */
public class InvoiceNumberCopmarator implements Comparator<InvoiceBean> {


    @Override
    public int compare(InvoiceBean o1, InvoiceBean o2) {
        String o1No = o1.getNo();
        String o2No = o2.getNo();
        if (ValueUtils.isStrEmpty(o1No) || ValueUtils.isStrEmpty(o2No)) {
            return -1;
        }
        if (o2No.equals(o1No)) {
            return 0;
        } else {
            try {
                // Spaces are stripped before extraction, so the string passed to getEndNo contains
                // none.
                String o2EndNo = CommonUtil.getEndNo(o2No.replace(" ",""));
                String o1EndNo = CommonUtil.getEndNo(o1No.replace(" ",""));
                // Logs both numbers, both suffixes and the comparison result. The suffixes are
                // parsed here once more.
                LogUtil.d("=====compare======" , o1No + "--" + o2No + "----" + o1EndNo + "--" + o2EndNo + "----" + new Integer(o2EndNo).compareTo(new Integer(o1EndNo)));
                // new Integer parses each suffix, so a suffix with non-digits or beyond int range
                // throws and lands in the catch. The swapped operands give descending numeric
                // order. With suffixes "10" in o1 and "2" in o2, the result is 2 compared with 10
                // = -1, so 10 comes first.
                return new Integer(o2EndNo).compareTo(new Integer(o1EndNo));
            } catch (Exception e) {
                // Any exception yields -1, which puts o1 first.
                e.printStackTrace();
                return -1;
            }
        }
    }
}
