// Stand-in for the Google Mobile Ads SDK (no ad service here): an ad request. No server is
// reached, so every request ends in ERROR_CODE_NO_FILL, posted to the main looper.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    /** Answers "no fill" later on the main looper, as the real service answers asynchronously. */
    public static void answerNoFill(Runnable failure) {
        new Handler(Looper.getMainLooper()).post(failure);
    }

    public static class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
