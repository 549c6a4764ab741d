package com.quavetec.invoiceappgp.bean;

/**
 * 税. rate is a percentage string such as "17"; taxCalculationsType "1" means inclusive.
 */
public class TaxBean {
    private String id;
    private String rate;
    private String taxLabel;
    private String taxCalculationsType;

    public String getId() {
        return id;
    }

    public String getRate() {
        return rate;
    }

    public String getTaxLabel() {
        return taxLabel;
    }

    public String getTaxCalculationsType() {
        return taxCalculationsType;
    }
}
