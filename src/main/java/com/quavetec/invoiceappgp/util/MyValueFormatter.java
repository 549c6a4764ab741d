/*
 * Chart value formatter that prints numbers with thousands grouping and one decimal, adding a
 * fixed suffix to value labels and to positive Y-axis labels.
 */
package com.quavetec.invoiceappgp.util;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.text.DecimalFormat;

public class MyValueFormatter extends ValueFormatter {

    /**
     * One decimal digit with grouping, so 1234.56f prints as "1,234.6" and 0 prints as "0.0".
     */
    private final DecimalFormat mFormat = new DecimalFormat("###,###,###,##0.0");
    private String suffix;

    public MyValueFormatter(String suffix) {
        this.suffix = suffix;
    }

    @Override
    public String getFormattedValue(float value) {
        return mFormat.format(value) + suffix;
    }

    /**
     * 格式化坐标轴标签显示
     *
     * @param value 坐标值
     * @param axis  坐标轴
     * @return 标签文本
     */
    @Override
    public String getAxisLabel(float value, AxisBase axis) {
        // X-axis labels never carry the suffix, and on other axes only values above zero do, so a
        // 0 or negative tick shows a bare number.
        if (axis instanceof XAxis) {
            return mFormat.format(value);
        } else if (value > 0) {
            return mFormat.format(value) + suffix;
        } else {
            return mFormat.format(value);
        }
    }
}
