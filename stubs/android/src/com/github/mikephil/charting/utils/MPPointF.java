// Stand-in for MPAndroidChart v3.1.0 (com.github.PhilJay:MPAndroidChart): a pooled pixel point.
package com.github.mikephil.charting.utils;

import java.util.ArrayDeque;

public class MPPointF {
    private static final ArrayDeque<MPPointF> POOL = new ArrayDeque<>();

    public float x;
    public float y;

    private MPPointF() {
    }

    public static synchronized MPPointF getInstance(float x, float y) {
        MPPointF p = POOL.isEmpty() ? new MPPointF() : POOL.pop();
        p.x = x;
        p.y = y;
        return p;
    }

    public static synchronized void recycleInstance(MPPointF instance) {
        // A full pool of 32 drops the instance here, whereas the library's pool grows.
        if (POOL.size() < 32 && !POOL.contains(instance)) POOL.push(instance);
    }

    @Override
    public String toString() {
        return "MPPointF(" + x + ", " + y + ")";
    }
}
