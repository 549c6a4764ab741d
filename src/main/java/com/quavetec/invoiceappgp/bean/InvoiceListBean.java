/*
 * Wraps one page of invoices; only its records list is read.
 */
package com.quavetec.invoiceappgp.bean;

import java.util.List;

/**
 * 发票分页列表.
 */
public class InvoiceListBean {
    private List<InvoiceBean> records;

    public List<InvoiceBean> getRecords() {
        return records;
    }
}
