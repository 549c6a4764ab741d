// Stand-in for SmartTable (com.github.huangyanbin:SmartTable): grid line colour of one table area.
package com.bin.david.form.data.style;

import android.graphics.Paint;

public class LineStyle {
    private int color = 0xFFDDDDDD;

    public void setColor(int color) {
        this.color = color;
    }

    public void fillPaint(Paint paint) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        paint.setColor(color);
    }
}
