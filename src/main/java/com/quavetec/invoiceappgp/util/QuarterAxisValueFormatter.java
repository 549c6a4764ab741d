/*
 * X-axis label formatter with seven label slots. The three private date helpers are never called
 * by the label path.
 */
package com.quavetec.invoiceappgp.util;

import android.content.Context;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.quavetec.invoiceappgp.R;

public class QuarterAxisValueFormatter extends ValueFormatter {

    /**
     * Label resources sit at even indices 0, 2, 4 and 6, and the odd slots are empty strings, so
     * only every other x position shows text.
     */
    private final String[] mMonths;//记录x轴的坐标
    /**
     * Kept from the constructor argument; the label lookup does not read it.
     */
    private final BarLineChartBase<?> chart;

    public QuarterAxisValueFormatter(Context context, BarLineChartBase<?> chart) {
        this.chart = chart;
        mMonths = new String[]{context.getString(R.string.main_str28), "",
                context.getString(R.string.main_str29),  "",
                context.getString(R.string.main_str30), "",
                context.getString(R.string.main_str31)};
    }

    @Override
    public String getFormattedValue(float value) {
        // Every value the chart asks to format is written to the error log.
        LogUtil.e("value---------", "value:" + value);
        // The float is truncated toward zero before indexing, so 2.7 picks index 2 (main_str29)
        // and 1.2 picks the empty slot 1. Values below 0 or from 7 upward throw
        // ArrayIndexOutOfBoundsException.
        return mMonths[(int) value];
    }

    /**
     * 根据月份得到天数
     *
     * @param month 月份
     * @param year  年 要考虑是否是闰年
     * @return 天数
     */
    private int getDaysForMonth(int month, int year) {
        // month是从0开始计数的
        int days;

        if (month == 1) {
            int tmpYear = year;
            if (tmpYear < 1582) {
                if (tmpYear < 1) {
                    tmpYear++;
                }
                days = tmpYear % 4 == 0 ? 29 : 28;
            } else if (tmpYear > 1582) {
                days = tmpYear % 4 != 0 || ((tmpYear % 100 == 0) && (tmpYear % 400 != 0)) ? 28 : 29;
            } else {
                days = 28;
            }
        } else if (month == 3 || month == 5 || month == 8 || month == 10) {
            days = 30;
        } else {
            days = 31;
        }

        return days;
    }

    private int determineMonth(int dayOfYear) {

        int month = -1;
        int days = 0;

        while (days < dayOfYear) {
            month = month + 1;

            if (month >= 12)
                month = 0;

            int year = determineYear(days);
            days += getDaysForMonth(month, year);
        }

        return Math.max((month), 0);
    }

    /**
     * 根据天数计算年
     *
     * @param days 天数
     * @return 年
     */
    private int determineYear(int days) {

        if (days <= 366)
            return 2016;
        else if (days <= 730)
            return 2017;
        else if (days <= 1094)
            return 2018;
        else if (days <= 1458)
            return 2019;
        else
            return 2020;
    }

    /**
     * 减去前几个月的天数，得到当月的第几天
     *
     * @param days  天数
     * @param month 月份
     * @return 天
     */
    private int determineDayOfMonth(int days, int month) {
        int i = 0;
        int count = 0;
        while (i < month) {
            int year = determineYear(count);
            count += getDaysForMonth(i % 12, year);
            i++;
        }
        return days - count;
    }
}
