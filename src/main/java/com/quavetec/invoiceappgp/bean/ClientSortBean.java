/*
 * Holds a client list's sort index and year filter, starting at 0 and "".
 */
package com.quavetec.invoiceappgp.bean;

import com.quavetec.invoiceappgp.util.ValueUtils;

public class ClientSortBean {
    private int client_sort;
    private String client_year;

    public ClientSortBean() {
        this.client_sort = 0;
        this.client_year = "";
    }

    public int getClient_sort() {
        return client_sort;
    }

    public void setClient_sort(int client_sort) {
        this.client_sort = client_sort;
    }

    /**
     * An empty year is replaced by "-" and written back into the field, so this getter changes
     * state and the constructor's "" reads as "-".
     */
    public String getClient_year() {
        if (ValueUtils.isStrEmpty(client_year)) {
            client_year = "-";
        }
        return client_year;
    }

    public void setClient_year(String client_year) {
        this.client_year = client_year;
    }
}
