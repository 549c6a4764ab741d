// Stand-in for SmartTable (com.github.huangyanbin:SmartTable): a column title drawn as its text plus an image
// (the image resource the subclass picks per column; 0 = none) beside it.
package com.bin.david.form.data.format.title;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.bin.david.form.data.column.Column;

public abstract class TitleImageDrawFormat {
    public static final int RIGHT = 2;

    private final int imageWidth, imageHeight, direction, drawPadding;

    public TitleImageDrawFormat(int imageWidth, int imageHeight, int direction, int drawPadding) {
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        this.direction = direction;
        this.drawPadding = drawPadding;
    }

    protected abstract Context getContext();

    protected abstract int getResourceID(Column column);

    public float measureWidth(Column column, Paint paint) {
        float w = paint.measureText(column.getColumnName());
        return getResourceID(column) != 0 ? w + drawPadding + imageWidth : w;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public void draw(Canvas canvas, Column column, RectF rect, Paint paint) {
        int id = getResourceID(column);
        String text = column.getColumnName();
        Paint.FontMetrics fm = paint.getFontMetrics();
        float textW = paint.measureText(text);
        float total = id != 0 ? textW + drawPadding + imageWidth : textW;
        float x = rect.centerX() - total / 2;
        // Any direction other than RIGHT puts the image left of the text, whereas the library can
        // also place it above or below the title with its TOP and BOTTOM directions.
        float textX = id != 0 && direction != RIGHT ? x + imageWidth + drawPadding : x;
        paint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(text, textX, rect.centerY() - (fm.ascent + fm.descent) / 2, paint);
        if (id == 0) return;
        Drawable d = getContext().getResources().getDrawable(id, null);
        int imgX = (int) (direction == RIGHT ? x + textW + drawPadding : x);
        int imgY = (int) (rect.centerY() - imageHeight / 2f);
        d.setBounds(imgX, imgY, imgX + imageWidth, imgY + imageHeight);
        d.draw(canvas);
    }
}
