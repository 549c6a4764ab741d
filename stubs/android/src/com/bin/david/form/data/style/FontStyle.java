// Stand-in for SmartTable (com.github.huangyanbin:SmartTable): text size and colour of one table area.
package com.bin.david.form.data.style;

import android.content.Context;
import android.graphics.Paint;
import android.util.TypedValue;

public class FontStyle {
    private float textSize; // px, 0 = the table's default
    private int textColor = 0xFF333333;

    public FontStyle() {
    }

    public FontStyle(Context context, int sp, int textColor) {
        setTextSpSize(context, sp);
        this.textColor = textColor;
    }

    public void setTextSpSize(Context context, int sp) {
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void fillPaint(Paint paint, float defaultSize) {
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(textSize > 0 ? textSize : defaultSize);
        paint.setColor(textColor);
    }
}
