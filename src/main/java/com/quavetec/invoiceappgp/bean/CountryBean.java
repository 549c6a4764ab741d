/*
 * Plain record for a country entry in a selectable list. It carries a display name, a country
 * name, a currency name, a selected flag and a sort-letters key.
 */
package com.quavetec.invoiceappgp.bean;

public class CountryBean {
    private String name;
    private String country_currency_name;
    private String country_name;
    private boolean isSecled=false;//是否选中
    /**
     * Defaults to "a" so a bean that was never given a letter still returns a non-null key to any
     * code that groups or orders by it.
     */
    private String sortLetters="a";//A-Z


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    /**
     * The flag starts false and changes only through setSecled. Nothing here clears the flag on
     * other beans when one is set.
     */
    public boolean isSecled() {
        return isSecled;
    }

    public void setSecled(boolean secled) {
        isSecled = secled;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public String getCountry_currency_name() {
        return country_currency_name;
    }

    public String getCountry_name() {
        return country_name;
    }

    public void setCountry_currency_name(String country_currency_name) {
        this.country_currency_name = country_currency_name;
    }

    public void setCountry_name(String country_name) {
        this.country_name = country_name;
    }


}
