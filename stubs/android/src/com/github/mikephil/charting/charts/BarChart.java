// Stand-in for MPAndroidChart v3.1.0 (com.github.PhilJay:MPAndroidChart): a bar chart. Not the
// library's renderer: plain bars scaled to the values over the axis range, Y labels on the left
// (and right) axis, X labels from the X axis's ValueFormatter at each bar; a tap selects a bar.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

import java.util.TreeSet;

public class BarChart extends BarLineChartBase<BarData> {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF content = new RectF();
    private final RectF bar = new RectF();
    private final float dp;
    private boolean drawBarShadow;
    private boolean drawValueAboveBar = true;
    // layout, set by layoutChart()
    private float xMin, xMax, yMin, yMax, yStep;

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        dp = getResources().getDisplayMetrics().density;
    }

    public void setDrawBarShadow(boolean enabled) {
        drawBarShadow = enabled;
        invalidate();
    }

    public void setDrawValueAboveBar(boolean enabled) {
        drawValueAboveBar = enabled;
        invalidate();
    }

    private boolean hasEntries() {
        if (mData != null) {
            for (BarDataSet set : mData.getDataSets()) if (!set.getValues().isEmpty()) return true;
        }
        return false;
    }

    private static float niceStep(float raw) {
        if (!(raw > 0)) return 1;
        double mag = Math.pow(10, Math.floor(Math.log10(raw)));
        double n = raw / mag;
        return (float) ((n <= 1 ? 1 : n <= 2 ? 2 : n <= 5 ? 5 : 10) * mag);
    }

    private String yLabel(YAxis axis, float value) {
        return axis.getValueFormatter().getAxisLabel(value, axis);
    }

    private float labelWidth(YAxis axis) {
        if (!axis.isEnabled() || !axis.isDrawLabelsEnabled()) return 0;
        float w = 0;
        for (float v = firstTick(); v <= yMax + yStep / 1000; v += yStep) w = Math.max(w, paint.measureText(yLabel(axis, v)));
        return w + 6 * dp;
    }

    private float firstTick() {
        return (float) (Math.ceil(yMin / yStep) * yStep);
    }

    /** Works out the value ranges and the content rectangle from the data and the view size. */
    private void layoutChart() {
        float dxMin = Float.MAX_VALUE, dxMax = -Float.MAX_VALUE, dyMin = 0, dyMax = 0;
        for (BarDataSet set : mData.getDataSets()) {
            for (BarEntry e : set.getValues()) {
                dxMin = Math.min(dxMin, e.getX());
                dxMax = Math.max(dxMax, e.getX());
                dyMin = Math.min(dyMin, e.getY());
                dyMax = Math.max(dyMax, e.getY());
            }
        }
        xMin = dxMin - mData.getBarWidth() / 2;
        xMax = dxMax + mData.getBarWidth() / 2;
        yMin = mAxisLeft.getAxisMinimum() != null ? mAxisLeft.getAxisMinimum() : dyMin;
        yMax = dyMax + (dyMax - yMin) * mAxisLeft.getSpaceTop() / 100f;
        if (yMax <= yMin) yMax = yMin + 1;
        yStep = niceStep((yMax - yMin) / 5);
        paint.setTextSize(10 * dp);
        Paint.FontMetrics fm = paint.getFontMetrics();
        float textH = fm.descent - fm.ascent;
        boolean xLabels = mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled();
        boolean xBottom = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        float left = mAxisLeft.getLabelPosition() == YAxis.YAxisLabelPosition.OUTSIDE_CHART ? labelWidth(mAxisLeft) : 0;
        float right = mAxisRight.getLabelPosition() == YAxis.YAxisLabelPosition.OUTSIDE_CHART ? labelWidth(mAxisRight) : 0;
        float top = 10 * dp + (xLabels && !xBottom ? textH + 4 * dp : 0);
        float bottom = 10 * dp + (xLabels && xBottom ? textH + 4 * dp : 0) + (mLegend.isEnabled() ? textH + 6 * dp : 0);
        content.set(getPaddingLeft() + Math.max(left, 10 * dp), getPaddingTop() + top,
                getWidth() - getPaddingRight() - Math.max(right, 10 * dp), getHeight() - getPaddingBottom() - bottom);
    }

    private float px(float x) {
        return content.left + (x - xMin) / (xMax - xMin) * content.width();
    }

    private float py(float y) {
        return content.bottom - (y - yMin) / (yMax - yMin) * content.height();
    }

    private void barRect(BarEntry e, RectF out) {
        float half = mData.getBarWidth() / 2;
        float base = Math.max(yMin, Math.min(0, yMax));
        out.set(px(e.getX() - half), py(Math.max(e.getY(), base)), px(e.getX() + half), py(Math.min(e.getY(), base)));
    }

    private void line(Canvas canvas, float x1, float y1, float x2, float y2, int color, float width) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        paint.setStrokeWidth(width);
        canvas.drawLine(x1, y1, x2, y2, paint);
    }

    private void text(Canvas canvas, String text, float x, float baseline, Paint.Align align) {
        paint.setStyle(Paint.Style.FILL);
        // Axis, value and legend texts are always this grey at 10 dp, whereas the library defaults
        // text to black and lets each axis, the legend and each data set set its own colour and
        // size.
        paint.setColor(0xFF666666);
        paint.setTextSize(10 * dp);
        paint.setTextAlign(align);
        canvas.drawText(text, x, baseline, paint);
    }

    private void yAxis(Canvas canvas, YAxis axis, boolean left) {
        if (!axis.isEnabled()) return;
        float edge = left ? content.left : content.right;
        boolean outside = axis.getLabelPosition() == YAxis.YAxisLabelPosition.OUTSIDE_CHART;
        Paint.Align align = left == outside ? Paint.Align.RIGHT : Paint.Align.LEFT;
        float labelX = edge + (align == Paint.Align.RIGHT ? -4 : 4) * dp;
        for (float v = firstTick(); v <= yMax + yStep / 1000; v += yStep) {
            float y = py(v);
            if (axis.isDrawGridLinesEnabled()) line(canvas, content.left, y, content.right, y, axis.getGridColor(), dp);
            if (axis.isDrawLabelsEnabled()) text(canvas, yLabel(axis, v), labelX, y + 3.5f * dp, align);
        }
        if (axis.isDrawAxisLineEnabled()) {
            line(canvas, edge, content.top, edge, content.bottom, axis.getAxisLineColor(), axis.getAxisLineWidth() * dp);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!hasEntries()) {
            text(canvas, "No chart data available.", getWidth() / 2f, getHeight() / 2f, Paint.Align.CENTER);
            return;
        }
        layoutChart();
        if (mDrawGridBackground) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0xFFF0F0F0);
            canvas.drawRect(content, paint);
        }
        yAxis(canvas, mAxisLeft, true);
        yAxis(canvas, mAxisRight, false);
        TreeSet<Float> xs = new TreeSet<>();
        for (BarDataSet set : mData.getDataSets()) for (BarEntry e : set.getValues()) xs.add(e.getX());
        if (mXAxis.isEnabled()) {
            boolean bottom = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
            float edge = bottom ? content.bottom : content.top;
            float baseline = bottom ? edge + 14 * dp : edge - 6 * dp;
            float lastRight = -Float.MAX_VALUE;
            // Every distinct entry x gets a grid line and a label, and labels that would overlap
            // are skipped, whereas the library places X labels at intervals it computes from its
            // label count and granularity.
            for (float x : xs) {
                if (mXAxis.isDrawGridLinesEnabled()) line(canvas, px(x), content.top, px(x), content.bottom, mXAxis.getGridColor(), dp);
                if (!mXAxis.isDrawLabelsEnabled()) continue;
                String label = mXAxis.getValueFormatter().getAxisLabel(x, mXAxis);
                float half = paint.measureText(label) / 2;
                if (px(x) - half < lastRight) continue; // would overlap the label before
                text(canvas, label, px(x), baseline, Paint.Align.CENTER);
                lastRight = px(x) + half + 4 * dp;
            }
            if (mXAxis.isDrawAxisLineEnabled()) {
                line(canvas, content.left, edge, content.right, edge, mXAxis.getAxisLineColor(), mXAxis.getAxisLineWidth() * dp);
            }
        }
        int count = 0;
        for (BarDataSet set : mData.getDataSets()) count += set.getValues().size();
        for (BarDataSet set : mData.getDataSets()) {
            for (BarEntry e : set.getValues()) {
                barRect(e, bar);
                paint.setStyle(Paint.Style.FILL);
                if (drawBarShadow) {
                    paint.setColor(0x30000000);
                    canvas.drawRect(bar.left, content.top, bar.right, content.bottom, paint);
                }
                paint.setColor(set.getColor());
                canvas.drawRect(bar, paint);
                if (set.isDrawValuesEnabled() && count < mMaxVisibleCount) {
                    // Bar values go through the left axis's formatter here, whereas the library
                    // formats them with the data set's own value formatter.
                    String v = mAxisLeft.getValueFormatter().getFormattedValue(e.getY());
                    paint.setTextSize(mData.getValueTextSize() * dp);
                    float y = e.getY() >= 0 == drawValueAboveBar ? bar.top - 4 * dp : bar.top + paint.getTextSize() + 2 * dp;
                    text(canvas, v, bar.centerX(), y, Paint.Align.CENTER);
                }
            }
        }
        // Only the legend is drawn here; mDescription is never drawn, while the library draws the
        // description text in the chart's lower right corner.
        if (mLegend.isEnabled()) {
            float x = content.left, y = getHeight() - getPaddingBottom() - 6 * dp;
            for (BarDataSet set : mData.getDataSets()) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getColor());
                canvas.drawRect(x, y - 8 * dp, x + 8 * dp, y, paint);
                String label = set.getLabel() == null ? "" : set.getLabel();
                text(canvas, label, x + 12 * dp, y, Paint.Align.LEFT);
                x += 24 * dp + paint.measureText(label);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) return true;
        if (event.getActionMasked() != MotionEvent.ACTION_UP || mSelectionListener == null) return super.onTouchEvent(event);
        performClick();
        if (hasEntries()) {
            layoutChart();
            for (int i = 0; i < mData.getDataSets().size(); i++) {
                for (BarEntry e : mData.getDataSets().get(i).getValues()) {
                    barRect(e, bar);
                    // A tap selects a bar only when it lands inside that bar's horizontal span
                    // within the content area, whereas the library selects the entry nearest to
                    // the tap within its highlight distance.
                    if (event.getX() >= bar.left && event.getX() <= bar.right && content.contains(event.getX(), event.getY())) {
                        // The Highlight carries no x, y or data set index here, and the tapped bar
                        // is not shaded on screen as it is in the library.
                        mSelectionListener.onValueSelected(e, new Highlight());
                        return true;
                    }
                }
            }
        }
        mSelectionListener.onNothingSelected();
        return true;
    }

    /** The bar's pixel rectangle in the current layout. */
    public void getBarBounds(BarEntry e, RectF outputRect) {
        if (!hasEntries()) {
            outputRect.set(Float.MIN_VALUE, Float.MIN_VALUE, Float.MIN_VALUE, Float.MIN_VALUE);
            return;
        }
        layoutChart();
        barRect(e, outputRect);
    }

    /** The entry's pixel position (both Y axes share one scale here). */
    public MPPointF getPosition(Entry e, YAxis.AxisDependency axis) {
        if (e == null || !hasEntries()) return null;
        layoutChart();
        return MPPointF.getInstance(px(e.getX()), py(e.getY()));
    }

    /** With no zoom, the whole X range is visible. */
    public float getLowestVisibleX() {
        if (!hasEntries()) return 0;
        layoutChart();
        return xMin;
    }

    public float getHighestVisibleX() {
        if (!hasEntries()) return 0;
        layoutChart();
        return xMax;
    }
}
