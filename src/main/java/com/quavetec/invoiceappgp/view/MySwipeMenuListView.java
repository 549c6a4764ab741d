package com.quavetec.invoiceappgp.view;

import android.content.Context;
import android.util.AttributeSet;

import com.quavetec.invoiceappgp.view.swipeMenuIListView.SwipeMenuListView;

/**
 * Swipe menu list that shows all its rows at full height, for use inside a ScrollView.
 */
public class MySwipeMenuListView extends SwipeMenuListView {

    public MySwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
