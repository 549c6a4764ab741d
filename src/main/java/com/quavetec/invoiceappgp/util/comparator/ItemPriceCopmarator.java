/*
 * Orders ItemBean values by totalPrice, highest first. Items with an empty price are placed after
 * priced ones.
 */
package com.quavetec.invoiceappgp.util.comparator;

import com.quavetec.invoiceappgp.bean.ItemBean;
import com.quavetec.invoiceappgp.util.ValueUtils;

import java.math.BigDecimal;
import java.util.Comparator;

/**
 *  商品价格排序
 */
public class ItemPriceCopmarator implements Comparator<ItemBean> {


    @Override
    public int compare(ItemBean o1, ItemBean o2) {
        if (ValueUtils.isStrEmpty(o1.getTotalPrice()) || ValueUtils.isStrEmpty(o2.getTotalPrice())) {
            // This passes the isStrEmpty flags. An empty o1 against a priced o2 gives
            // compare(true, false) = 1, so the unpriced item goes after.
            return Boolean.compare(ValueUtils.isStrEmpty(o1.getTotalPrice()), ValueUtils.isStrEmpty(o2.getTotalPrice()));
        }

        // Identical strings return 0 without parsing. "5.0" and "5" differ as strings, so they go
        // on to BigDecimal, which finds them equal.
        if (o1.getTotalPrice().equals(o2.getTotalPrice())) {
            return 0;
        } else {
            try {
                // Swapped operands give descending order. With o1 "20" and o2 "3", the result is 3
                // compared with 20 = -1, so 20 comes first.
                int result=new BigDecimal(o2.getTotalPrice()).compareTo(new BigDecimal(o1.getTotalPrice()));
                if(result > 0){ //大于 0 改为 1
                    return 1;
                }else if(result == 0){
                    return 0;
                }else{
                    return -1;
                }

            } catch (Exception e) {

            }
        }

        // Reached only when parsing throws. The exception is discarded and -1 is returned.
        return -1;
    }
}
