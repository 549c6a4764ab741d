/*
 * Wraps android.util.Log so that one static switch silences every level, and String.valueOf turns
 * a null message into the text "null".
 */
package com.quavetec.invoiceappgp.util;

import android.util.Log;

/**
 * 日志. Logs only while isLogEnabled is set (Config.init sets it from R.bool.debug).
 */
public class LogUtil {
    public static boolean isLogEnabled = false;

    public static void d(String tag, String msg) {
        if (isLogEnabled) Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        if (isLogEnabled) Log.e(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        if (isLogEnabled) Log.i(tag, String.valueOf(msg));
    }

    public static void v(String tag, String msg) {
        if (isLogEnabled) Log.v(tag, String.valueOf(msg));
    }
}
