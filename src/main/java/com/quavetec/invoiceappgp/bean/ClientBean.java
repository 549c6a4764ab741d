/*
 * Carries one client as the server sends it, with setters for the editable contact and address
 * fields. id, userId and createTime have getters only, so code here can read them but never set
 * them; they arrive filled from JSON. sortLetters is the one field set locally, after loading.
 */
package com.quavetec.invoiceappgp.bean;

/**
 * 客户. Field names are the server's JSON keys; sortLetters is the local A-Z/# index letter.
 */
public class ClientBean {
    private String id;
    private String userId;
    private String name;
    private String email;
    private String company;
    private String telephone;
    private String mobilePhone;
    private String billingAddress;
    private String shippingName;
    private String shippingAddress;
    /**
     * Kept as the text the server sends; no date parsing happens here.
     */
    private String createTime;
    /**
     * Not part of the server data. It is written through setSortLetters once a client has been
     * loaded.
     */
    private String sortLetters;

    public String getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getBillingAddress() {
        return billingAddress;
    }

    public void setBillingAddress(String billingAddress) {
        this.billingAddress = billingAddress;
    }

    public String getShippingName() {
        return shippingName;
    }

    public void setShippingName(String shippingName) {
        this.shippingName = shippingName;
    }

    public String getShippingAddress() {
        return shippingAddress;
    }

    public void setShippingAddress(String shippingAddress) {
        this.shippingAddress = shippingAddress;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
