package com.quavetec.invoiceappgp.view.swipeMenuIListView;

/**
 * Fills the menu of one list row; SwipeMenuListView calls it once for each row view it builds.
 */
public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
