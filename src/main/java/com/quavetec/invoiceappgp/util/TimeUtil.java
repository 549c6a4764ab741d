package com.quavetec.invoiceappgp.util;

import android.app.DatePickerDialog;
import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * 日期工具.
 */
public class TimeUtil {

    /**
     * Days from "from" to "to", both "yyyy-MM-dd": ("2024-01-30", "2024-02-02") gives 3, and a
     * "to" before "from" gives a negative count. A date that does not parse gives 0.
     */
    public static int getTimeDifference(String from, String to) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            long diff = format.parse(to).getTime() - format.parse(from).getTime();
            return (int) (diff / (24L * 60 * 60 * 1000));
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Shows a date picker opened on the given day.
     */
    public static void showDatePickDialog(Context context, DatePickerDialog.OnDateSetListener listener, Calendar calendar) {
        new DatePickerDialog(context, listener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * Today, the day a date picker opens on.
     */
    public static Calendar getDate() {
        return Calendar.getInstance();
    }
}
