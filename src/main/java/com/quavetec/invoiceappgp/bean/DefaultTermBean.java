/*
 * Pairs a term description with a selected flag that starts as false.
 */
package com.quavetec.invoiceappgp.bean;

public class DefaultTermBean {
    private String descStr;
    /**
     * Boxed Boolean: setSeced accepts null, and unboxing a null result of getSeced would throw.
     */
    private Boolean seced;

    public DefaultTermBean() {
        this.seced = false;
    }

    public Boolean getSeced() {
        return seced;
    }

    public void setSeced(Boolean seced) {
        this.seced = seced;
    }

    public String getDescStr() {
        return descStr;
    }

    public void setDescStr(String descStr) {
        this.descStr = descStr;
    }
}
