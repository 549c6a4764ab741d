/*
 * Holds one business profile as text fields mapped to and from JSON, mostly through plain getters
 * and setters. Five layout settings are boxed so an unset one stays null, while their getters give
 * callers primitives with defaults. getGreetingNew is the only method with logic: it turns the
 * stored greeting into the text used in an email.
 */
package com.quavetec.invoiceappgp.bean;

import android.content.Context;

import com.quavetec.invoiceappgp.R;

/**
 * 商家信息. Kept in SharedPreferences as JSON and sent whole or in part to updateBusiness.
 */
public class BusinesBean {
    private String id;
    private String name;
    private String address;
    private String email;
    private String phone;
    private String fax;
    private String website;
    private String taxRegN;
    private String country;
    private String currency;
    private String defaultTerm;
    /**
     * logoUrl, logoColor and invoiceColor are plain text. This class checks no format for any of
     * them.
     */
    private String logoUrl;
    private String logoColor;
    private String invoiceColor;
    /**
     * These flags are Strings, unlike logoBacIsShow, so callers compare their text rather than
     * read a boolean.
     */
    private String isShowBusinessName;
    private String isShowLogo;
    /**
     * The item, client and invoice sort settings are kept as text, and this class neither checks
     * nor interprets them.
     */
    private String itemSort;
    private String clientSort;
    private String invoiceSort;
    private String taxYearStarts;
    /**
     * Holds an option code "1" to "4", the email_setting3 text, or free text; getGreetingNew turns
     * it into what is shown.
     */
    private String greeting;
    private String cc;
    private String bcc;
    private String paypal;
    private String bankName;
    private String beneficiaryName;
    private String beneficiaryAccountNumber;
    private String businessName;
    private String businessAddress;
    /**
     * Boxed so that a bean built for a partial update leaves them out of its JSON; the getters
     * give the defaults (template 1, the rest 0/false).
     */
    private Integer invoiceType;
    private Integer invoiceLogoSize;
    private Integer invoiceAlignment;
    private Integer activiityTag;
    private Boolean logoBacIsShow;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getFax() {
        return fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getTaxRegN() {
        return taxRegN;
    }

    public void setTaxRegN(String taxRegN) {
        this.taxRegN = taxRegN;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getDefaultTerm() {
        return defaultTerm;
    }

    public void setDefaultTerm(String defaultTerm) {
        this.defaultTerm = defaultTerm;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getLogoColor() {
        return logoColor;
    }

    public void setLogoColor(String logoColor) {
        this.logoColor = logoColor;
    }

    public String getInvoiceColor() {
        return invoiceColor;
    }

    public void setInvoiceColor(String invoiceColor) {
        this.invoiceColor = invoiceColor;
    }

    public String getIsShowBusinessName() {
        return isShowBusinessName;
    }

    public void setIsShowBusinessName(String isShowBusinessName) {
        this.isShowBusinessName = isShowBusinessName;
    }

    public String getIsShowLogo() {
        return isShowLogo;
    }

    public void setIsShowLogo(String isShowLogo) {
        this.isShowLogo = isShowLogo;
    }

    public String getItemSort() {
        return itemSort;
    }

    public void setItemSort(String itemSort) {
        this.itemSort = itemSort;
    }

    public String getClientSort() {
        return clientSort;
    }

    public void setClientSort(String clientSort) {
        this.clientSort = clientSort;
    }

    public String getInvoiceSort() {
        return invoiceSort;
    }

    public void setInvoiceSort(String invoiceSort) {
        this.invoiceSort = invoiceSort;
    }

    public String getTaxYearStarts() {
        return taxYearStarts;
    }

    public void setTaxYearStarts(String taxYearStarts) {
        this.taxYearStarts = taxYearStarts;
    }

    public String getGreeting() {
        return greeting;
    }

    public void setGreeting(String greeting) {
        this.greeting = greeting;
    }

    public String getCc() {
        return cc;
    }

    public void setCc(String cc) {
        this.cc = cc;
    }

    public String getBcc() {
        return bcc;
    }

    public void setBcc(String bcc) {
        this.bcc = bcc;
    }

    public String getPaypal() {
        return paypal;
    }

    public void setPaypal(String paypal) {
        this.paypal = paypal;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBeneficiaryName() {
        return beneficiaryName;
    }

    public void setBeneficiaryName(String beneficiaryName) {
        this.beneficiaryName = beneficiaryName;
    }

    public String getBeneficiaryAccountNumber() {
        return beneficiaryAccountNumber;
    }

    public void setBeneficiaryAccountNumber(String beneficiaryAccountNumber) {
        this.beneficiaryAccountNumber = beneficiaryAccountNumber;
    }

    public String getBusinessName() {
        return businessName;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public String getBusinessAddress() {
        return businessAddress;
    }

    public void setBusinessAddress(String businessAddress) {
        this.businessAddress = businessAddress;
    }

    public int getInvoiceType() {
        return invoiceType == null ? 1 : invoiceType;
    }

    /**
     * The setters take primitives, so once a field is set it can't be cleared back to null through
     * this class, and it then always appears in the JSON.
     */
    public void setInvoiceType(int invoiceType) {
        this.invoiceType = invoiceType;
    }

    public int getInvoiceLogoSize() {
        return invoiceLogoSize == null ? 0 : invoiceLogoSize;
    }

    public void setInvoiceLogoSize(int invoiceLogoSize) {
        this.invoiceLogoSize = invoiceLogoSize;
    }

    public int getInvoiceAlignment() {
        return invoiceAlignment == null ? 0 : invoiceAlignment;
    }

    public void setInvoiceAlignment(int invoiceAlignment) {
        this.invoiceAlignment = invoiceAlignment;
    }

    public int getActiviityTag() {
        return activiityTag == null ? 0 : activiityTag;
    }

    public void setActiviityTag(int activiityTag) {
        this.activiityTag = activiityTag;
    }

    /**
     * Without the null check, unboxing a missing value would throw NullPointerException; with it,
     * a missing value reads as false.
     */
    public boolean getLogoBacIsShow() {
        return logoBacIsShow == null ? false : logoBacIsShow;
    }

    public void setLogoBacIsShow(boolean logoBacIsShow) {
        this.logoBacIsShow = logoBacIsShow;
    }

    /**
     * The greeting put before the client's name in an email. greeting holds "1".."4" for an
     * option of EmailSettingActivity, which gives that option's text, or the
     * R.string.email_setting3 text saved when none was tapped, which gives no greeting (""). Any
     * other text is used as it is.
     */
    public String getGreetingNew(Context context) {
        // greeting is tested for null first, so equals is never called on a null field.
        if (greeting == null || greeting.equals(context.getString(R.string.email_setting3))) {
            return "";
        }
        // matches needs the whole string to be one digit from 1 to 4. So "3" picks index 2,
        // email_greeting3, while "12" or " 3" fail and come back as typed text.
        if (greeting.matches("[1-4]")) {
            return context.getString(new int[]{R.string.email_greeting1, R.string.email_greeting2,
                    R.string.email_greeting3, R.string.email_greeting4}[Integer.parseInt(greeting) - 1]);
        }
        return greeting;
    }
}
