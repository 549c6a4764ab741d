// Stand-in for com.ant.liao.GifView (a GIF player view): shows the given image resource plainly.
// A drawable that animates by itself (Animatable) is started by showAnimation and stopped by showCover.
package com.ant.liao;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifView extends ImageView {

    public enum GifImageType {
        COVER
    }

    private int showWidth = -1;
    private int showHeight = -1;

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_XY);
    }

    public void setGifImage(int resId) {
        setImageResource(resId);
    }

    /** Shows the image at this size in pixels. */
    public void setShowDimension(int width, int height) {
        showWidth = width;
        showHeight = height;
        requestLayout();
    }

    public void setGifImageType(GifImageType type) {
    }

    public void showCover() {
        Drawable d = getDrawable();
        if (d instanceof Animatable) ((Animatable) d).stop();
    }

    public void showAnimation() {
        Drawable d = getDrawable();
        if (d instanceof Animatable) ((Animatable) d).start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (showWidth > 0 && showHeight > 0) {
            setMeasuredDimension(resolveSize(showWidth, widthMeasureSpec), resolveSize(showHeight, heightMeasureSpec));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
