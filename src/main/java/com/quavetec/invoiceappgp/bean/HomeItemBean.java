/*
 * Plain record of five string fields for a home list item: name, tax flag, description, jsgs and
 * total. None has a default, so every getter returns null until it is set.
 */
package com.quavetec.invoiceappgp.bean;

public class HomeItemBean {
    private String name;
    /**
     * The tax flag and total are strings, so any parsing or comparison of them is left to the
     * caller.
     */
    private String isTax;
    private String descStr;
    private String jsgs;
    private String total;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIsTax() {
        return isTax;
    }

    public void setIsTax(String isTax) {
        this.isTax = isTax;
    }

    public String getDescStr() {
        return descStr;
    }

    public void setDescStr(String descStr) {
        this.descStr = descStr;
    }

    public String getJsgs() {
        return jsgs;
    }

    public void setJsgs(String jsgs) {
        this.jsgs = jsgs;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }
}
