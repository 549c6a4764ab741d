/*
 * Gives each tracked action its own static method, and all of them lead into event, which writes
 * the event name to the log under TAG. None of the methods here read their Context argument.
 */
package com.quavetec.invoiceappgp.util;

import android.content.Context;

/**
 * 归因事件. No attribution SDK is built in: each event is written to the log under its name.
 */
public class AppsFlyerUtil {
    private static final String TAG = "AppsFlyerUtil";

    private static void event(String name) {
        LogUtil.i(TAG, name);
    }

    public static void registerAction(Context context) {
        event("register");
    }

    public static void nextAction(Context context) {
        event("next");
    }

    public static void reviewAction(Context context) {
        event("review");
    }

    public static void rewardAdsAction(Context context) {
        event("reward_ads");
    }

    public static void storeShareAction(Context context) {
        event("store_share");
    }

    /**
     * Purchase events add the amount and the currency to the logged text, each after a space, e.g.
     * "purchase1 9.99 USD"; a null value prints as "null".
     */
    public static void purchase1Action(Context context, String amount, String currency) {
        event("purchase1 " + amount + " " + currency);
    }

    public static void purchase2Action(Context context, String amount, String currency) {
        event("purchase2 " + amount + " " + currency);
    }
}
