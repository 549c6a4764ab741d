package com.quavetec.invoiceappgp.view.swipeMenuIListView;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One menu button: background, width and height in px (height 0 = the row's height), title text,
 * title size in sp and title colour.
 */
public class SwipeMenuItem {
    Drawable background;
    int width;
    int height;
    String title;
    int titleSize;
    int titleColor;

    public SwipeMenuItem(Context context) {
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }
}
