// Stand-in for the Google Mobile Ads SDK (no ad service here): the rewarded video ad. Loads fail
// with "no fill" to the listener set at answer time; isLoaded() stays false.
package com.google.android.gms.ads.reward;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {
    private RewardedVideoAdListener listener;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String adUnitId, AdRequest adRequest) {
        AdRequest.answerNoFill(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRewardedVideoAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    public boolean isLoaded() {
        return false;
    }

    /**
     * Empty, unlike the SDK, which plays a loaded ad.
     */
    public void show() {
    }
}
