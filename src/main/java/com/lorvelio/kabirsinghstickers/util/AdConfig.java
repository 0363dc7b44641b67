/*
 * Reads the on/off switch for full-screen ads from the default SharedPreferences.
 */
package com.lorvelio.kabirsinghstickers.util;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Whether full-screen ads are shown: on unless the stored setting says off.
 */
public class AdConfig {
    public static final String ADS_ENABLED = "ads_enabled";

    public static boolean isAdEnabled(Context context) {
        // A missing key reads as true, so ads stay on until something stores false under
        // ads_enabled.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(ADS_ENABLED, true);
    }
}
