/*
 * Extends HomeImageBean with an in-memory Bitmap, so an image entry can carry decoded pixels next
 * to its inherited fields.
 */
package com.quavetec.invoiceappgp.bean;

import android.graphics.Bitmap;

public class HomeImageNewBean extends HomeImageBean{
    private Bitmap mBitmap;

    public Bitmap getmBitmap() {
        return mBitmap;
    }

    public void setmBitmap(Bitmap mBitmap) {
        this.mBitmap = mBitmap;
    }
}
