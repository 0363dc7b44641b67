/*
 * Static get/set pairs over the default SharedPreferences, the same file that ClickCounter and
 * AdConfig use, so keys must stay distinct across the three classes. Values persist across app
 * restarts. Each setter uses apply(), so a get right after a set already sees the new value.
 */
package com.lorvelio.kabirsinghstickers.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The page last opened (number and name) and the back-press counter, kept in the default
 * SharedPreferences.
 */
public class PrefUtils {
    private static final String PAGE_NO = "pageno";
    private static final String PAGE_NAME = "pagename";
    private static final String COUNTER = "counter";

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static void setPageNo(Context context, String pageNo) {
        prefs(context).edit().putString(PAGE_NO, pageNo).apply();
    }

    public static String getPageNo(Context context) {
        // Returns null, not "", when no page has been stored.
        return prefs(context).getString(PAGE_NO, null);
    }

    public static void setPageName(Context context, String pageName) {
        prefs(context).edit().putString(PAGE_NAME, pageName).apply();
    }

    public static String getPageName(Context context) {
        return prefs(context).getString(PAGE_NAME, null);
    }

    public static int getCounter(Context context) {
        // Returns 0 until setCounter first stores a value.
        return prefs(context).getInt(COUNTER, 0);
    }

    public static void setCounter(Context context, int counter) {
        prefs(context).edit().putInt(COUNTER, counter).apply();
    }
}
