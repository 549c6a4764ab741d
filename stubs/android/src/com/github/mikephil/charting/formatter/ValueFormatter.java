// Stand-in for MPAndroidChart v3.1.0 (com.github.PhilJay:MPAndroidChart): turns values into label texts.
// Axis labels go through getAxisLabel, which by default uses getFormattedValue.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

public abstract class ValueFormatter {

    public String getFormattedValue(float value) {
        return String.valueOf(value);
    }

    public String getAxisLabel(float value, AxisBase axis) {
        return getFormattedValue(value);
    }
}
