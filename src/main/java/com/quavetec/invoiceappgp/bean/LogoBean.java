/*
 * Pairs an int logo id with a selected flag that starts as false.
 */
package com.quavetec.invoiceappgp.bean;

public class LogoBean {
    private int logoId;
    /**
     * Boxed Boolean: setSeced accepts null, and unboxing a null from getSeced would throw.
     */
    private Boolean isSeced;

    public LogoBean() {
        this.isSeced = false;
    }

    public Boolean getSeced() {
        return isSeced;
    }

    public void setSeced(Boolean seced) {
        isSeced = seced;
    }

    public int getLogoId() {
        return logoId;
    }

    public void setLogoId(int logoId) {
        this.logoId = logoId;
    }


}
