/*
 * Holds sort and year filter settings for three lists: items, expenses and time tracking. Each
 * list has an inner class with an int sort index starting at 0 and a year string starting empty.
 * The outer getters return their fields unchanged, without the null repair InvoiceSortBean's
 * getters perform.
 */
package com.quavetec.invoiceappgp.bean;

import com.quavetec.invoiceappgp.util.ValueUtils;

public class ItemSortBean {
    private item item;
    private expense expense;
    private time_tracking time_tracking;


    public ItemSortBean() {
        this.item = new item();
        this.expense = new expense();
        this.time_tracking = new time_tracking();
    }

    /**
     * No lazy creation here: after setItem(null) this returns null, and a chained call on the
     * result would throw.
     */
    public item getItem() {
        return item;
    }

    public void setItem(item item) {
        this.item = item;
    }

    public expense getExpense() {
        return expense;
    }

    public void setExpense(expense expense) {
        this.expense = expense;
    }

    public time_tracking getTime_tracking() {
        return time_tracking;
    }

    public void setTime_tracking(time_tracking time_tracking) {
        this.time_tracking = time_tracking;
    }

    /**
     * Non-static inner class, created through the enclosing ItemSortBean in its constructor.
     */
    public class item {
        private String item_year;
        private int item_sort;

        public item() {
            this.item_year = "";
            this.item_sort = 0;
        }

        public void setItem_year(String item_year) {
            this.item_year = item_year;
        }

        /**
         * An empty year is replaced by "-" and stored, the same rule the invoice-side sections
         * use.
         */
        public String getItem_year() {
            if (ValueUtils.isStrEmpty(item_year)) {
                item_year = "-";
            }
            return item_year;
        }

        public int getItem_sort() {
            return item_sort;
        }

        public void setItem_sort(int item_sort) {
            this.item_sort = item_sort;
        }
    }

    /**
     * Expense settings, with the same fields and defaults as item.
     */
    public class expense {
        private String expense_year;
        private int expense_sort;//默认下标

        public expense() {
            this.expense_year = "";
            this.expense_sort = 0;
        }

        /**
         * Writes "-" back into the field when the expense year is empty.
         */
        public String getExpense_year() {
            if (ValueUtils.isStrEmpty(expense_year)) {
                expense_year = "-";
            }
            return expense_year;
        }

        public int getExpense_sort() {
            return expense_sort;
        }

        public void setExpense_sort(int expense_sort) {
            this.expense_sort = expense_sort;
        }

        public void setExpense_year(String expense_year) {
            this.expense_year = expense_year;
        }
    }

    /**
     * Time-tracking settings, laid out like item and expense.
     */
    public class time_tracking {
        private String time_tracking_year;
        private int time_tracking_sort;//默认下标

        public time_tracking() {
            this.time_tracking_year = "";
            this.time_tracking_sort = 0;
        }

        /**
         * An empty time-tracking year becomes "-" and is kept for later reads.
         */
        public String getTime_tracking_year() {
            if (ValueUtils.isStrEmpty(time_tracking_year)) {
                time_tracking_year = "-";
            }
            return time_tracking_year;
        }

        public int getTime_tracking_sort() {
            return time_tracking_sort;
        }

        public void setTime_tracking_year(String time_tracking_year) {
            this.time_tracking_year = time_tracking_year;
        }

        public void setTime_tracking_sort(int time_tracking_sort) {
            this.time_tracking_sort = time_tracking_sort;
        }
    }
}
