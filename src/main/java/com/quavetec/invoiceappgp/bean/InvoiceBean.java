/*
 * Models one invoice-like document with its client, tax info, line items and payment records,
 * keeping all amounts and dates as strings. Most members are plain accessors. The exception is
 * getBalance, which recomputes total minus paid through BigDecimalUtil on each call and stores the
 * result in the balance field. When total is empty or the arithmetic throws, it returns whatever
 * was last stored there instead. The constructor fills in empty lists and default type values, so
 * fresh instances can take items and payments without null checks.
 */
package com.quavetec.invoiceappgp.bean;

import com.quavetec.invoiceappgp.util.BigDecimalUtil;
import com.quavetec.invoiceappgp.util.ValueUtils;

import java.util.ArrayList;
import java.util.List;

public class InvoiceBean {
    /**
     * Derived field: getBalance overwrites it whenever total is present, so a value from
     * setBalance survives only while total is empty or the subtraction fails.
     */
    private String balance;

    /**
     * Amounts stay as strings here, and getBalance hands total and paid to BigDecimalUtil rather
     * than parsing them itself.
     */
    private String subtotal;//小计
    private String discountType;//折扣类型
    private String totalDiscount;//优惠金额/总金额全局折扣
    private String totalTax;//税
    private String total;//总和
    private String id;
    private String name;
    private String userId;
    private String clientId;
    private String no;                  //订单号（自定义订单号）
    private String endingMethod;
    private String note;                    //备注
    private String attachments;//附件
    private String isSend;                  //是否已发送
    private String isOpen;                  //发票是否已打开
    /**
     * Due, create, update, sign and full-payment times are plain strings, and nothing in this
     * class parses or validates them.
     */
    private String dueDate;//到期时间
    private String createTime;//创建时间
    private String updateTime;//修改时间
    private String version;//修改版本号
    private String fullyPayTime;//付款时间
    private String isValid;//是否有效
    private String signTime;//签字时间
    private String signUrl;//签字地址
    private String paid;//已支付
    private String sendingMethod;//发票发送方式
    private String taxInfoId;
    private String overdueDays;//逾期时间
    private String isPopComment;                  //是否提示过评论

    /**
     * The client object and clientId are set independently, and nothing here keeps them in
     * agreement.
     */
    private ClientBean client;

    private String pdfUrl;
    private String type;
    /**
     * Primitive int indicator starting at 1. It is separate from the string type field, which
     * starts at "1".
     */
    private int invoiceType;

    private String estimateStatus;
    private String orderId;

    /**
     * Like client and clientId, taxInfo and taxInfoId are separate fields that are not
     * synchronized here.
     */
    private TaxBean taxInfo;

    /**
     * Both item lists start empty. Their setters replace the list by reference and also accept
     * null.
     */
    private List<ItemBean> allOrderItems;
    private List<ItemBean> orderItems;//一些商品

    /**
     * Starts as an empty ArrayList. The getter hands out the live list, so adding a payment
     * through it changes this invoice.
     */
    private List<PaymentInfoBean> paymentRecordList;
    private String sortLetters;

    /**
     * Non-null defaults: invoiceType 1, type "1", estimateStatus "0", sortLetters "a" and three
     * empty lists. Every other field, including total and paid, starts null.
     */
    public InvoiceBean() {
        this.invoiceType = 1;
        this.estimateStatus = "0";
        this.paymentRecordList=new ArrayList<PaymentInfoBean>();
        this.orderItems = new ArrayList<>();
        this.allOrderItems = new ArrayList<>();
        this.type = "1";
        this.sortLetters="a";
    }

    public String getSignTime() {
        return signTime;
    }

    public String getSignUrl() {
        return signUrl;
    }

    public void setSignTime(String signTime) {
        this.signTime = signTime;
    }

    public void setSignUrl(String signUrl) {
        this.signUrl = signUrl;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public int getInvoiceType() {
        return invoiceType;
    }

    public void setInvoiceType(int invoiceType) {
        this.invoiceType = invoiceType;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public String getEstimateStatus() {
        return estimateStatus;
    }

    public void setEstimateStatus(String estimateStatus) {
        this.estimateStatus = estimateStatus;
    }

    public ClientBean getClient() {
        return client;
    }

    public void setClient(ClientBean client) {
        this.client = client;
    }

    public String getDueDate() {
        return dueDate;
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

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getEndingMethod() {
        return endingMethod;
    }

    public TaxBean getTaxInfo() {
        return taxInfo;
    }

    public void setTaxInfo(TaxBean taxInfo) {
        this.taxInfo = taxInfo;
    }

    public void setEndingMethod(String endingMethod) {
        this.endingMethod = endingMethod;
    }

    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }

    public String getSubtotal() {
        return subtotal;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSubtotal(String subtotal) {
        this.subtotal = subtotal;
    }

    public String getTotalDiscount() {
        return totalDiscount;
    }

    public void setTotalDiscount(String totalDiscount) {
        this.totalDiscount = totalDiscount;
    }

    public String getTotalTax() {
        return totalTax;
    }

    public void setTotalTax(String totalTax) {
        this.totalTax = totalTax;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getNote() {
        return note;
    }

    public String getFullyPayTime() {
        return fullyPayTime;
    }

    public void setFullyPayTime(String fullyPayTime) {
        this.fullyPayTime = fullyPayTime;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getAttachments() {
        return attachments;
    }

    public void setAttachments(String attachments) {
        this.attachments = attachments;
    }

    public String getPaid() {
        return paid;
    }

    public void setPaid(String paid) {
        this.paid = paid;
    }

    public String getTaxInfoId() {
        return taxInfoId;
    }

    public void setTaxInfoId(String taxInfoId) {
        this.taxInfoId = taxInfoId;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    /**
     * Example: total "100" and paid "30.5" go to BigDecimalUtil.subtract, and FormatBD formats the
     * difference before it is stored and returned. With paid left null or empty, the balance is
     * the formatted total.
     */
    public String getBalance() {//total - paid
        try {
            String totalStr = getTotal();
            String paidStr = getPaid();
            // An empty paid amount counts as zero, so an invoice with no payments still gets a
            // balance.
            if (ValueUtils.isStrEmpty(paidStr)) {
                paidStr = "0";
            }
            // The balance is rewritten only when total is present. Otherwise the previously stored
            // value, which may be null, is returned.
            if (ValueUtils.isStrNotEmpty(totalStr) && ValueUtils.isStrNotEmpty(paidStr)) {
                balance = BigDecimalUtil.FormatBD(BigDecimalUtil.subtract(totalStr, paidStr));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getOverdueDays() {
        return overdueDays;
    }

    public void setOverdueDays(String overdueDays) {
        this.overdueDays = overdueDays;
    }

    public String getSendingMethod() {
        return sendingMethod;
    }

    public void setSendingMethod(String sendingMethod) {
        this.sendingMethod = sendingMethod;
    }

    public String getIsSend() {
        return isSend;
    }

    public void setIsSend(String isSend) {
        this.isSend = isSend;
    }

    public String getIsOpen() {
        return isOpen;
    }

    public String getDiscountType() {
        return discountType;
    }

    public void setDiscountType(String discountType) {
        this.discountType = discountType;
    }

    public void setIsOpen(String isOpen) {
        this.isOpen = isOpen;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getIsValid() {
        return isValid;
    }

    public void setIsValid(String isValid) {
        this.isValid = isValid;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    /**
     * Returns the live list, not a copy, so changes made through it show up in this invoice.
     */
    public List<ItemBean> getOrderItems() {
        return orderItems;
    }

    public void setOrderItems(List<ItemBean> orderItems) {
        this.orderItems = orderItems;
    }

    public String getPdfUrl() {
        return pdfUrl;
    }

    public void setPdfUrl(String pdfUrl) {
        this.pdfUrl = pdfUrl;
    }

    public String getIsPopComment() {
        return isPopComment;
    }

    public void setIsPopComment(String isPopComment) {
        this.isPopComment = isPopComment;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<ItemBean> getAllOrderItems() {
        return allOrderItems;
    }

    public void setAllOrderItems(List<ItemBean> allOrderItems) {
        this.allOrderItems = allOrderItems;
    }

    public List<PaymentInfoBean> getPaymentRecordList() {
        return paymentRecordList;
    }

    public void setPaymentRecordList(List<PaymentInfoBean> paymentRecordList) {
        this.paymentRecordList = paymentRecordList;
    }
}
