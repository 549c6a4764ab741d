package com.quavetec.invoiceappgp.view.swipeMenuIListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The buttons revealed behind one list row, in the order they were added (index 0 leftmost).
 */
public class SwipeMenu {
    private final List<SwipeMenuItem> mItems = new ArrayList<>();

    public void addMenuItem(SwipeMenuItem item) {
        mItems.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return mItems;
    }
}
