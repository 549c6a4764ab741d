// Stand-in for MPAndroidChart v3.1.0 (com.github.PhilJay:MPAndroidChart): what the X and Y axes share (grid, axis line, labels).
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.text.DecimalFormat;

public abstract class AxisBase extends ComponentBase {
    /**
     * The library's default grid and axis line colour is Color.GRAY, a darker grey than these.
     */
    private int gridColor = 0xFFA0A0A0;
    private int axisLineColor = 0xFFA0A0A0;
    private float axisLineWidth = 1f; // dp
    private boolean drawGridLines = true, drawLabels = true, drawAxisLine = true;
    private ValueFormatter valueFormatter;
    private Float axisMinimum;

    public void setGridColor(int color) {
        gridColor = color;
    }

    public int getGridColor() {
        return gridColor;
    }

    public void setAxisLineColor(int color) {
        axisLineColor = color;
    }

    public int getAxisLineColor() {
        return axisLineColor;
    }

    public void setAxisLineWidth(float widthDp) {
        axisLineWidth = widthDp;
    }

    public float getAxisLineWidth() {
        return axisLineWidth;
    }

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    public void setDrawLabels(boolean enabled) {
        drawLabels = enabled;
    }

    public boolean isDrawLabelsEnabled() {
        return drawLabels;
    }

    public void setDrawAxisLine(boolean enabled) {
        drawAxisLine = enabled;
    }

    public boolean isDrawAxisLineEnabled() {
        return drawAxisLine;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        valueFormatter = formatter;
    }

    /** The formatter set, or a plain number format. */
    public ValueFormatter getValueFormatter() {
        if (valueFormatter == null) {
            // A fixed pattern with at most two decimals and digit grouping, whereas the library's
            // default formatter picks its number of decimals from the axis range.
            valueFormatter = new ValueFormatter() {
                private final DecimalFormat format = new DecimalFormat("###,###,##0.##");

                @Override
                public String getFormattedValue(float value) {
                    return format.format(value);
                }
            };
        }
        return valueFormatter;
    }

    public void setAxisMinimum(float min) {
        axisMinimum = min;
    }

    /** The minimum set, or null to take it from the data. */
    public Float getAxisMinimum() {
        return axisMinimum;
    }
}
