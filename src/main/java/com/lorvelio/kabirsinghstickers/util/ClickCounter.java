/*
 * Keeps the tap count as an int in the default SharedPreferences under "clickcount", so it
 * survives leaving the screen and restarting the app.
 */
package com.lorvelio.kabirsinghstickers.util;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * The sticker tap counter that decides when a full-screen ad is tried.
 */
public class ClickCounter {
    private static final String CLICK_COUNT = "clickcount";

    public static int getClickCount(Context context) {
        // Returns 0 when nothing was stored.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(CLICK_COUNT, 0);
    }

    public static void setClickCount(Context context, int count) {
        // apply() saves in the background but updates the in-memory value at once, so an immediate
        // getClickCount already returns count.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(CLICK_COUNT, count).apply();
    }
}
