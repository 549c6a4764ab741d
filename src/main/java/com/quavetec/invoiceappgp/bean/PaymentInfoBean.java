/*
 * Holds one payment against an invoice. The fields the server fills are read through getters.
 * invoiceId, userId, payWay and type have setters only, so they are written into an outgoing
 * payment and never read back through this class.
 */
package com.quavetec.invoiceappgp.bean;

/**
 * 付款记录 of an invoice.
 */
public class PaymentInfoBean {
    private String id;
    /**
     * Text, with no numeric format enforced here.
     */
    private String amount;
    private String createTime;
    private String remark;
    private String invoiceId;
    private String userId;
    private String payWay;
    private String type;

    public String getId() {
        return id;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setInvoiceId(String invoiceId) {
        this.invoiceId = invoiceId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setPayWay(String payWay) {
        this.payWay = payWay;
    }

    public void setType(String type) {
        this.type = type;
    }
}
