package com.quavetec.invoiceappgp.util;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.formatter.ValueFormatter;

/**
 * 月份 x-axis labels: bar 0..11 is January..December ("Jan".."Dec"); other positions get none.
 */
public class MonthAxisValueFormatter extends ValueFormatter {
    public MonthAxisValueFormatter(BarChart chart) {
    }

    @Override
    public String getFormattedValue(float value) {
        int index = (int) value;
        return index >= 0 && index < 12 ? DataUtil.shortMonthNames.get(index) : "";
    }
}
