/*
 * Holds one row of a report table, with column values kept as display-ready strings or int counts.
 * Several sets of columns share the class: client aging amounts, invoice lines, monthly counts,
 * item sales, payments, expenses and tax totals. Unset fields keep their defaults: "0.00" for
 * money, "0" for overdue buckets, 0 for ints, and null for the rest. Four setters (invoice date,
 * month, payment date and expense date) also fill a matching "1" display field through DataUtil
 * and the Context given to the constructor. That Context must therefore be supplied before any of
 * those setters run.
 */
package com.quavetec.invoiceappgp.bean;

import android.content.Context;

import com.quavetec.invoiceappgp.util.DataUtil;

public class Table1Bean {
    private int number;
    private String client;
    private String client_id;
    /**
     * Money values are preformatted strings, not numbers, and default to "0.00" so an unset amount
     * reads as zero instead of null.
     */
    private String total = "0.00";
    //最近账龄
    private String current_due = "0.00";
    /**
     * The overdue buckets default to "0" with no decimals, unlike the "0.00" money fields, so a
     * blank cell in these columns prints differently.
     */
    private String overdue1 = "0";
    private String overdue2 = "0";
    private String overdue3 = "0";
    private String overdue4 = "0";
    private String invoice_date;  //查询到接口转时间
    private String tax_id;

    /**
     * Display form of invoice_date. Every call to setInvoice_date overwrites it, so a value set
     * through setInvoice_date1 only survives if it is set after the raw date.
     */
    private String invoice_date1;

    private String invoice_no;

    private String sub_total = "0.00";

    private String tax = "0.00";

    private String amount_paid = "0.00";

    private String amount_balance = "0.00";
    private String month;
    private String month1;
    /**
     * Plain int counter that starts at 0 and is never derived from other fields.
     */
    private int sum = 0;


    private String sm;
    private String item_id;
    private String item;
    private int quantity = 0;
    private String price_avg = "0.00";

    private String payment_date;
    private String payment_date1;

    /**
     * Kept separately from client: setCient and setClient each write only their own field, so
     * setting one leaves the other unchanged.
     */
    private String cient;

    private String category;

    private String expense_date;
    /**
     * Unlike invoice_date1 and payment_date1, this display field is derived with getTableMonth,
     * the same formatter used for month1.
     */
    private String expense_date1;
    /**
     * Stored only to pass to the DataUtil calls in the four date and month setters; no other
     * method reads it.
     */
    private Context mContext;
    private String vendor_name;

    private String pre_tax_sales = "0.00";  //税前销售总额
    private String tax_label;
    private String tax_rate;
    private String total_tax = "0.00";
    private String post_tax_total = "0.00";

    /**
     * The context is fixed here because the beans have no setter for it, and the derived display
     * fields depend on it.
     */
    public Table1Bean(Context context) {
        this.mContext = context;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getClient() {
        return client;
    }

    public void setClient(String client) {
        this.client = client;
    }

    public String getClient_id() {
        return client_id;
    }

    public void setClient_id(String client_id) {
        this.client_id = client_id;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getCurrent_due() {
        return current_due;
    }

    public void setCurrent_due(String current_due) {
        this.current_due = current_due;
    }

    public String getOverdue1() {
        return overdue1;
    }

    public void setOverdue1(String overdue1) {
        this.overdue1 = overdue1;
    }

    public String getTax_id() {
        return tax_id;
    }

    public void setTax_id(String tax_id) {
        this.tax_id = tax_id;
    }

    public String getOverdue2() {
        return overdue2;
    }

    public void setOverdue2(String overdue2) {
        this.overdue2 = overdue2;
    }

    public String getOverdue3() {
        return overdue3;
    }

    public void setOverdue3(String overdue3) {
        this.overdue3 = overdue3;
    }

    public String getOverdue4() {
        return overdue4;
    }

    public void setOverdue4(String overdue4) {
        this.overdue4 = overdue4;
    }

    public String getInvoice_date() {
        return invoice_date;
    }

    public void setInvoice_date(String invoice_date) {
        this.invoice_date = invoice_date;
        // The raw value is stored first and the display value second, from the same argument.
        // Calling setInvoice_date again therefore recomputes invoice_date1 and discards any manual
        // value.
        this.invoice_date1 = DataUtil.getShowTimeForService(mContext, invoice_date);
    }

    public String getInvoice_date1() {
        return invoice_date1;
    }

    public void setInvoice_date1(String invoice_date1) {
        this.invoice_date1 = invoice_date1;
    }

    public String getInvoice_no() {
        return invoice_no;
    }

    public void setInvoice_no(String invoice_no) {
        this.invoice_no = invoice_no;
    }

    public String getSub_total() {
        return sub_total;
    }

    public void setSub_total(String sub_total) {
        this.sub_total = sub_total;
    }

    public String getTax() {
        return tax;
    }

    public void setTax(String tax) {
        this.tax = tax;
    }

    public String getAmount_paid() {
        return amount_paid;
    }

    public void setAmount_paid(String amount_paid) {
        this.amount_paid = amount_paid;
    }

    public String getAmount_balance() {
        return amount_balance;
    }

    public void setAmount_balance(String amount_balance) {
        this.amount_balance = amount_balance;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
        // month1 always follows the latest setMonth call and is produced by getTableMonth with the
        // stored context.
        this.month1 = DataUtil.getTableMonth(mContext, month);
    }

    public String getMonth1() {
        return month1;
    }

    public void setMonth1(String month1) {
        this.month1 = month1;
    }

    public int getSum() {
        return sum;
    }

    public void setSum(int sum) {
        this.sum = sum;
    }

    public String getSm() {
        return sm;
    }

    public void setSm(String sm) {
        this.sm = sm;
    }

    public String getItem_id() {
        return item_id;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }

    public String getItem() {
        return item;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public String getPrice_avg() {
        return price_avg;
    }

    public void setPrice_avg(String price_avg) {
        this.price_avg = price_avg;
    }

    public String getPayment_date() {
        return payment_date;
    }

    public void setPayment_date(String payment_date) {
        this.payment_date = payment_date;
        // Payment dates use the same formatter as invoice dates, so the two display columns come
        // out in one format.
        this.payment_date1 = DataUtil.getShowTimeForService(mContext, payment_date);
    }

    public String getPayment_date1() {
        return payment_date1;
    }

    public void setPayment_date1(String payment_date1) {
        this.payment_date1 = payment_date1;
    }

    public String getCient() {
        return cient;
    }

    public void setCient(String cient) {
        this.cient = cient;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getExpense_date() {
        return expense_date;
    }

    public void setExpense_date(String expense_date) {
        this.expense_date = expense_date;
        // The raw expense date goes through getTableMonth, so expense_date1 matches the
        // month-style display rather than the full date style.
        this.expense_date1 = DataUtil.getTableMonth(mContext, expense_date);
    }

    public String getExpense_date1() {
        return expense_date1;
    }

    public void setExpense_date1(String expense_date1) {
        this.expense_date1 = expense_date1;
    }

    public String getVendor_name() {
        return vendor_name;
    }

    public void setVendor_name(String vendor_name) {
        this.vendor_name = vendor_name;
    }

    public String getPre_tax_sales() {
        return pre_tax_sales;
    }

    public void setPre_tax_sales(String pre_tax_sales) {
        this.pre_tax_sales = pre_tax_sales;
    }

    public String getTax_label() {
        return tax_label;
    }

    public void setTax_label(String tax_label) {
        this.tax_label = tax_label;
    }

    public String getTax_rate() {
        return tax_rate;
    }

    public void setTax_rate(String tax_rate) {
        this.tax_rate = tax_rate;
    }

    public String getTotal_tax() {
        return total_tax;
    }

    public void setTotal_tax(String total_tax) {
        this.total_tax = total_tax;
    }

    public String getPost_tax_total() {
        return post_tax_total;
    }

    public void setPost_tax_total(String post_tax_total) {
        this.post_tax_total = post_tax_total;
    }
}
