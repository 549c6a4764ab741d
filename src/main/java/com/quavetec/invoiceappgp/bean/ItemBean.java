/*
 * Models one line of the item list, expense list or time log. The same object also carries that
 * line's state on an invoice: the quantity, the selection mark and an optional attached client.
 * Prices, discount and tax are held as text, so any arithmetic on them has to parse them first.
 */
package com.quavetec.invoiceappgp.bean;

/**
 * 商品/费用/工时. type "1" product or service, "2" expense, "3" time (name then holds the seconds).
 */
public class ItemBean {
    /**
     * SearchActivity returns getId, not itemId, as the chosen "item_id".
     */
    private String id;
    private String itemId;
    private String name;
    /**
     * The text searched for time entries and for expenses without a name.
     */
    private String descStr;
    /**
     * Compared as a string, so the values must be exactly "1", "2" or "3". Any other text matches
     * no section in the search.
     */
    private String type;
    private String unitPrice;
    private String totalPrice;
    private String discount;
    private String discountType;
    private String isTax;
    private String tax;
    private String categoryName;
    private String imageUrl;
    private String optTime;
    private String createTime;
    private String updateTime;
    private String sortLetters;
    /**
     * Has a setter only, so it is written into outgoing JSON and never read back through this
     * class.
     */
    private String clientId;
    /**
     * 数量. Starts at 1, so a line the server sends without a number counts once.
     */
    private int number = 1;
    /**
     * 是否选中. setSeced(null) drops it from the JSON sent; getSeced reads null as false.
     */
    private Boolean seced = false;
    /**
     * Has a getter only, so it is filled from received JSON.
     */
    private ClientBean client;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescStr() {
        return descStr;
    }

    public void setDescStr(String descStr) {
        this.descStr = descStr;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(String unitPrice) {
        this.unitPrice = unitPrice;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getDiscountType() {
        return discountType;
    }

    public void setDiscountType(String discountType) {
        this.discountType = discountType;
    }

    public String getIsTax() {
        return isTax;
    }

    public void setIsTax(String isTax) {
        this.isTax = isTax;
    }

    public String getTax() {
        return tax;
    }

    public void setTax(String tax) {
        this.tax = tax;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getOptTime() {
        return optTime;
    }

    public void setOptTime(String optTime) {
        this.optTime = optTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public int getNumber() {
        return number;
    }

    /**
     * There is no range check: zero or negative quantities are stored as given.
     */
    public void setNumber(int number) {
        this.number = number;
    }

    public boolean getSeced() {
        return seced != null && seced;
    }

    public void setSeced(Boolean seced) {
        this.seced = seced;
    }

    public ClientBean getClient() {
        return client;
    }
}
