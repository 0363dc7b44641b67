// Stand-in for the StartApp SDK (no ad service here): a full-screen ad that never loads, so
// showAd displays nothing and answers adNotDisplayed.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

public class StartAppAd extends Ad {
    public StartAppAd(Context context) {
    }

    /**
     * Requests nothing, unlike the SDK.
     */
    public void loadAd() {
    }

    public boolean showAd(AdDisplayListener listener) {
        listener.adNotDisplayed(this);
        return false;
    }
}
