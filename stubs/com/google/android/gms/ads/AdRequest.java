// Stand-in for the Google Mobile Ads SDK (no ad service here): an ad request. No server is
// reached, so every request ends in ERROR_CODE_NO_FILL, posted to the main looper.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Supplier;

public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    /** Answers "no fill" later on the main looper, as the real service answers asynchronously. */
    public static void answerNoFill(Runnable failure) {
        new Handler(Looper.getMainLooper()).post(failure);
    }

    /** Answers "no fill" to the listener that the supplier gives at answer time, if any. */
    static void answerNoFill(final Supplier<AdListener> listener) {
        answerNoFill(() -> {
            if (listener.get() != null) {
                listener.get().onAdFailedToLoad(ERROR_CODE_NO_FILL);
            }
        });
    }

    public static class Builder {
        /**
         * Ignores the device id, unlike the SDK, where it marks that device for test ads.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
