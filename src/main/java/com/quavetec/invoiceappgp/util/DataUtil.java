/*
 * Converts date strings between the numeric yyyy-MM-dd HH:mm:ss form used for storage and a
 * display form chosen by the device language, and shifts day strings by a number of days. Display
 * conversion parses the numeric form, formats it with the long US month pattern when the language
 * is English, then shortens the month name with quanToJan. getUpdateTime and getTableSortMonth
 * undo this by expanding the month with janToQuan before parsing. The formatters and month lists
 * are static state shared by these methods, and most failures print the stack trace and return an
 * empty or unchanged string.
 */
package com.quavetec.invoiceappgp.util;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

public final class DataUtil {

    static SimpleDateFormat dateTimeFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    static SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd");
    static SimpleDateFormat longDateFormatter = new SimpleDateFormat("MMMM dd, yyyy", Locale.US);
    static SimpleDateFormat longDateTimeFormatter = new SimpleDateFormat("MMMM dd, yyyy HH:mm:ss", Locale.US);

    static String tag = "DataUtil: ";

    /**
     * Parallel lists where a short name and its full name share an index, which janToQuan and
     * quanToJan rely on to map one to the other.
     */
    static List<String> shortMonthNames = Arrays.asList("Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec");
    static List<String> fullMonthNames = Arrays.asList("January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December");

    static SimpleDateFormat monthFormatter = new SimpleDateFormat("yyyy-MM");

    static SimpleDateFormat monthYearFormatter = new SimpleDateFormat("MMMM, yyyy", Locale.US);

    /**
     * Parses day as yyyy-MM-dd, adds afterDays on the calendar so month and year roll over, and
     * formats the result back. For example, day 30 of a 31-day month plus 3 gives day 2 of the
     * next month. An unparseable day gives an empty string.
     */
    public static String getAddTime(String day, int afterDays) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        try {
            Date sourceTime = format.parse(day);
            Calendar date = Calendar.getInstance();
            date.setTime(sourceTime);
            date.add(Calendar.DAY_OF_YEAR, afterDays);
            String newTime = format.format(date.getTime());
            return newTime;
        } catch (
                ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getDeffTime(String day, int afterDays) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        try {
            Date sourceTime = format.parse(day);
            Calendar date = Calendar.getInstance();
            date.setTime(sourceTime);
            // The count is negated so it is subtracted, which means a negative afterDays moves the
            // date forward.
            date.add(Calendar.DAY_OF_YEAR, -afterDays);
            String newTime = format.format(date.getTime());
            return newTime;
        } catch (
                ParseException e) {
            e.printStackTrace();
        }
        return "";
    }


    public static String getShowTimeForLoc(Context context) {
        return quanToJan(getformatTimeForlanguage(context, new Date(System.currentTimeMillis())));
    }

    public static String getShowTimeForService(Context context, String sqTime) {

        try {
            if (ValueUtils.isStrNotEmpty(sqTime)) {

                // Date-only input gets midnight appended so it matches the dateTimeFormatter
                // pattern.
                if (!sqTime.contains(":")) {
                    sqTime += " 00:00:00";
                }
                Date t = dateTimeFormatter.parse(sqTime);
                return quanToJan(getformatTimeForlanguage(context, t));
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getUpdateTime(String showTime) {

        try {
            if (ValueUtils.isStrNotEmpty(showTime)) {
                // Display strings carry a short month such as Mar, but the MMMM pattern of
                // longDateTimeFormatter needs March before it can parse.
                String showtTime = janToQuan(showTime);

                if (!showtTime.contains(":")) {
                    showtTime += " 00:00:00";
                }
                // Any letter means the English long form. Otherwise the string is taken as already
                // numeric and is only normalised through a parse and format.
                if (judgeContainsStr(showtTime)) {
                    Date t = longDateTimeFormatter.parse(showtTime);
                    return dateTimeFormatter.format(t);
                } else {
                    Date t = dateTimeFormatter.parse(showtTime);
                    LogUtil.d("getUpdateTime " + tag, dateTimeFormatter.format(t));

                    return dateTimeFormatter.format(t);
                }


            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getformatTimeForlanguage(Context context, Date date) {
        String localeDate = "";
        try {
            // 1 picks the long month pattern for English, while 0 and any other value keep the
            // numeric date.
            switch (isEnglish(context)) {
                case 0:
                    localeDate = dateFormatter.format(date);
                    break;
                case 1:
                    localeDate = longDateFormatter.format(date);
                    break;
                default:
                    localeDate = dateFormatter.format(date);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtil.d("getformatTimeForlanguage " + tag, localeDate);
        return localeDate;

    }

    public static int isEnglish(Context context) {
        String lang = context.getResources().getConfiguration().locale.getLanguage();

        // Only the language code is compared, so any English region counts.
        if (lang.endsWith("en")) {
            return 1;
        }

        return 0;
    }

    public static boolean judgeContainsStr(String str) {
        // Matches when the string has at least one ASCII letter anywhere.
        Boolean flag = Pattern.compile(".*[a-zA-Z]+.*").matcher(str).matches();
        return flag;
    }

    /**
     * The replacement happens only when the letters of the whole string are exactly one short
     * month name, so Mar 05 becomes March 05 while text with other letters is left unchanged.
     */
    public static String janToQuan(String showTime) {
        if (ValueUtils.isStrNotEmpty(showTime)) {
            String us = getUs(showTime);
            if (shortMonthNames.contains(us)) {
                showTime = showTime.replace(us, fullMonthNames.get(shortMonthNames.indexOf(us)));
            }
        }
        return showTime;
    }

    /**
     * Drops commas and then every non-letter, leaving only the letters, so a long display date
     * reduces to its month name. Input that fails isStrNotEmpty is returned as given.
     */
    public static String getUs(String showTime) {
        if (ValueUtils.isStrNotEmpty(showTime)) {
            if (showTime.contains(",")) {
                showTime = showTime.replace(",", "");
            }
            showTime = showTime.replaceAll("[^a-zA-Z]", "");
        }

        return showTime;
    }

    /**
     * Inverse of janToQuan: a full month name is replaced by its three-letter form when the
     * string's letters are exactly that name.
     */
    public static String quanToJan(String showTime) {
        if (ValueUtils.isStrNotEmpty(showTime)) {
            String us = getUs(showTime);
            if (fullMonthNames.contains(us)) {
                showTime = showTime.replace(us, shortMonthNames.get(fullMonthNames.indexOf(us)));
            }
        }
        return showTime;
    }

    //yyyy-mm
    public static String getTableMonth(Context context, String month) {
        try {
            if (ValueUtils.isStrNotEmpty(month) && isEnglish(context) == 1) {
                Date date = monthFormatter.parse(month);
                String monthFormat = quanToJan(monthYearFormatter.format(date));
                return monthFormat;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return month;
    }

    //yyyy-mm
    public static String getTableSortMonth(Context context, String month) {
        // Inverse of getTableMonth: a label containing letters is expanded and parsed with
        // monthYearFormatter back to yyyy-MM, while a numeric month passes through.
        String monthFormat = month;
        try {
            if (ValueUtils.isStrNotEmpty(monthFormat)) {
                monthFormat = janToQuan(monthFormat);

                if (judgeContainsStr(monthFormat)) {
                    Date date = monthYearFormatter.parse(monthFormat);
                    monthFormat = monthFormatter.format(date);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return monthFormat;
    }

}
