/*
 * Groups sort and filter settings for seven document lists: invoices, estimates, purchase orders,
 * credit memos, unpaid, overdue and trash. Each list has its own inner class with an int sort
 * index starting at 0 and a year string starting empty. Invoices add a paid filter and estimates a
 * status filter, both starting at 0. Each outer getter recreates its section when the field is
 * null. Each year getter turns an empty year into "-" and stores it, so callers get a section and
 * a non-empty year without checks.
 */
package com.quavetec.invoiceappgp.bean;

import com.quavetec.invoiceappgp.util.ValueUtils;

public class InvoiceSortBean {
    private invoice invoice;
    private estimate estimate;
    private purchase_order purchase_order;
    private credit_memos credit_memos;
    private total_unpaid total_unpaid;
    private total_overdue total_overdue;
    private trash trash;

    /**
     * All seven sections are built up front. A setter can still put null back, which the matching
     * getter then replaces.
     */
    public InvoiceSortBean() {
        invoice = new invoice();
        estimate = new estimate();
        purchase_order = new purchase_order();
        credit_memos = new credit_memos();
        total_unpaid = new total_unpaid();
        total_overdue = new total_overdue();
        trash = new trash();
    }

    /**
     * A null section, for example after setInvoice(null), is replaced with a fresh default
     * instance and kept. This lets callers chain getInvoice().getInvoice_sort() without a null
     * check.
     */
    public invoice getInvoice() {
        if (invoice == null) {
            invoice = new invoice();
        }
        return invoice;
    }

    /**
     * Stores the section as given, including null. The next getInvoice call repairs a null.
     */
    public void setInvoice(invoice invoice) {
        this.invoice = invoice;
    }

    /**
     * Same lazy repair as getInvoice: a null estimate section becomes a new default one and is
     * kept.
     */
    public estimate getEstimate() {
        if (estimate == null) {
            estimate = new estimate();
        }
        return estimate;
    }

    public void setEstimate(estimate estimate) {
        this.estimate = estimate;
    }

    public purchase_order getPurchase_order() {
        if (purchase_order == null) {
            purchase_order = new purchase_order();
        }
        return purchase_order;
    }

    /**
     * Accepts null like the other setters. getPurchase_order recreates the section on the next
     * read.
     */
    public void setPurchase_order(purchase_order purchase_order) {
        this.purchase_order = purchase_order;
    }

    public credit_memos getCredit_memos() {
        if (credit_memos == null) {
            credit_memos = new credit_memos();
        }
        return credit_memos;
    }

    public void setCredit_memos(credit_memos credit_memos) {
        this.credit_memos = credit_memos;
    }

    public total_unpaid getTotal_unpaid() {
        if (total_unpaid == null) {
            total_unpaid = new total_unpaid();
        }
        return total_unpaid;
    }

    public void setTotal_unpaid(total_unpaid total_unpaid) {
        this.total_unpaid = total_unpaid;
    }

    public total_overdue getTotal_overdue() {
        if (total_overdue == null) {
            total_overdue = new total_overdue();
        }
        return total_overdue;
    }

    public void setTotal_overdue(total_overdue total_overdue) {
        this.total_overdue = total_overdue;
    }

    /**
     * Last of the seven null-repairing getters, and it works the same way for the trash section.
     */
    public trash getTrash() {
        if (trash == null) {
            trash = new trash();
        }
        return trash;
    }

    public void setTrash(trash trash) {
        this.trash = trash;
    }

    /**
     * Non-static inner class, so each instance is tied to an enclosing InvoiceSortBean. The outer
     * constructor and getters create it through that instance.
     */
    public class invoice {
        private int invoice_sort;
        private String invoice_year;
        /**
         * Paid filter index, starting at 0 like the sort index.
         */
        private int invoice_paid;

        public invoice() {
            this.invoice_sort = 0;
            this.invoice_year = "";
            this.invoice_paid = 0;
        }

        public int getInvoice_sort() {
            return invoice_sort;
        }

        public void setInvoice_sort(int invoice_sort) {
            this.invoice_sort = invoice_sort;
        }

        /**
         * Example: a freshly built section holds "", so the first call stores and returns "-".
         * After setInvoice_year with a non-empty value, that value comes back unchanged.
         */
        public String getInvoice_year() {
            if (ValueUtils.isStrEmpty(invoice_year)) {
                invoice_year = "-";
            }
            return invoice_year;
        }

        public void setInvoice_year(String invoice_year) {
            this.invoice_year = invoice_year;
        }

        public int getInvoice_paid() {
            return invoice_paid;
        }

        public void setInvoice_paid(int invoice_paid) {
            this.invoice_paid = invoice_paid;
        }
    }

    /**
     * Same shape as invoice, with estimate_status in place of the paid filter.
     */
    public class estimate {
        private int estimate_sort;
        private String estimate_year;
        private int estimate_status;

        public estimate() {
            this.estimate_sort = 0;
            this.estimate_year = "";
            this.estimate_status = 0;
        }

        public int getEstimate_sort() {
            return estimate_sort;
        }

        public void setEstimate_sort(int estimate_sort) {
            this.estimate_sort = estimate_sort;
        }

        /**
         * An empty estimate year is replaced by "-" and kept, as in the invoice section.
         */
        public String getEstimate_year() {
            if (ValueUtils.isStrEmpty(estimate_year)) {
                estimate_year = "-";
            }
            return estimate_year;
        }

        public void setEstimate_year(String estimate_year) {
            this.estimate_year = estimate_year;
        }

        public int getEstimate_status() {
            return estimate_status;
        }

        public void setEstimate_status(int estimate_status) {
            this.estimate_status = estimate_status;
        }
    }

    /**
     * Only a sort index and a year, defaulting to 0 and "".
     */
    public class purchase_order {
        private int purchase_order_sort;
        private String purchase_order_year;

        public purchase_order() {
            this.purchase_order_sort = 0;
            this.purchase_order_year = "";
        }

        public int getPurchase_order_sort() {
            return purchase_order_sort;
        }

        public void setPurchase_order_sort(int purchase_order_sort) {
            this.purchase_order_sort = purchase_order_sort;
        }

        /**
         * Writes "-" back into the field when the year is empty, so the getter changes state.
         */
        public String getPurchase_order_year() {
            if (ValueUtils.isStrEmpty(purchase_order_year)) {
                purchase_order_year = "-";
            }
            return purchase_order_year;
        }

        public void setPurchase_order_year(String purchase_order_year) {
            this.purchase_order_year = purchase_order_year;
        }
    }

    /**
     * Credit memo settings with the same defaults and the same year rule as the other sections.
     */
    public class credit_memos {
        private String credit_memos_year;
        private int credit_memos_sort;

        public credit_memos() {
            this.credit_memos_year = "";
            this.credit_memos_sort = 0;
        }

        /**
         * An empty credit memo year is stored and returned as "-".
         */
        public String getCredit_memos_year() {
            if (ValueUtils.isStrEmpty(credit_memos_year)) {
                credit_memos_year = "-";
            }
            return credit_memos_year;
        }

        public void setCredit_memos_year(String credit_memos_year) {
            this.credit_memos_year = credit_memos_year;
        }

        public int getCredit_memos_sort() {
            return credit_memos_sort;
        }

        public void setCredit_memos_sort(int credit_memos_sort) {
            this.credit_memos_sort = credit_memos_sort;
        }
    }

    /**
     * Unpaid-list settings: sort index 0 and an empty year that reads as "-".
     */
    public class total_unpaid {
        private int total_unpaid_sort;
        private String total_unpaid_year;

        public total_unpaid() {
            this.total_unpaid_sort = 0;
            this.total_unpaid_year = "";
        }

        public int getTotal_unpaid_sort() {
            return total_unpaid_sort;
        }

        public void setTotal_unpaid_sort(int total_unpaid_sort) {
            this.total_unpaid_sort = total_unpaid_sort;
        }

        /**
         * Same empty-to-"-" replacement as every other year getter in this class.
         */
        public String getTotal_unpaid_year() {
            if (ValueUtils.isStrEmpty(total_unpaid_year)) {
                total_unpaid_year = "-";
            }
            return total_unpaid_year;
        }

        public void setTotal_unpaid_year(String total_unpaid_year) {
            this.total_unpaid_year = total_unpaid_year;
        }
    }

    /**
     * Overdue-list settings with the same two fields and defaults as total_unpaid.
     */
    public class total_overdue {
        private int total_overdue_sort;
        private String total_overdue_year;

        public total_overdue() {
            this.total_overdue_sort = 0;
            this.total_overdue_year = "";
        }

        public int getTotal_overdue_sort() {
            return total_overdue_sort;
        }

        public void setTotal_overdue_sort(int total_overdue_sort) {
            this.total_overdue_sort = total_overdue_sort;
        }

        /**
         * An empty overdue year becomes "-" and is written back into the field.
         */
        public String getTotal_overdue_year() {
            if (ValueUtils.isStrEmpty(total_overdue_year)) {
                total_overdue_year = "-";
            }
            return total_overdue_year;
        }

        public void setTotal_overdue_year(String total_overdue_year) {
            this.total_overdue_year = total_overdue_year;
        }
    }

    /**
     * Trash-list settings, following the same pattern as the other sections.
     */
    public class trash {
        private int trash_sort;
        private String trash_year;

        public trash() {
            this.trash_sort = 0;
            this.trash_year = "";
        }

        public int getTrash_sort() {
            return trash_sort;
        }

        public void setTrash_sort(int trash_sort) {
            this.trash_sort = trash_sort;
        }

        /**
         * An empty trash year is stored and returned as "-".
         */
        public String getTrash_year() {
            if (ValueUtils.isStrEmpty(trash_year)) {
                trash_year = "-";
            }
            return trash_year;
        }

        public void setTrash_year(String trash_year) {
            this.trash_year = trash_year;
        }
    }
}
