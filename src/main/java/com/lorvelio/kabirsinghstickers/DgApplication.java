/*
 * Keeps the app's full-screen ad objects in the Application so every screen shares one
 * interstitial and one StartApp ad. The init methods start the AdMob and StartApp SDKs with ids
 * from string resources. The load methods create each ad on first use and request it, and
 * showInterstitial shows only an ad that has finished loading. Callers must load before showing:
 * until loadInterstitial runs, the interstitial stays null and showing does nothing.
 */
package com.lorvelio.kabirsinghstickers;

import android.app.Application;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

/**
 * Holds the ads shared by every screen: one AdMob interstitial, the rewarded video ad and the
 * StartApp ad.
 */
public class DgApplication extends Application {
    /**
     * Null until the first loadInterstitial call; isInterstitialLoaded checks for null before
     * touching it.
     */
    public InterstitialAd interstitialAd;
    private StartAppAd startAppAd;

    public void initAdMob() {
        MobileAds.initialize(this, getString(R.string.admob_app_id));
    }

    /**
     * Creates the interstitial on first use and requests an ad for it.
     */
    public void loadInterstitial() {
        if (interstitialAd == null) {
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getString(R.string.admob_interstitial_id));
        }
        // Each call sends a new request, even when the ad already holds a loaded one.
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public boolean isInterstitialLoaded() {
        return interstitialAd != null && interstitialAd.isLoaded();
    }

    public void showInterstitial() {
        // Nothing happens when no ad has loaded yet, and the caller gets no sign of it.
        if (isInterstitialLoaded()) {
            interstitialAd.show();
        }
    }

    public void initRewardedAd() {
        // Uses the SDK's shared rewarded ad instance, so no field holds it here.
        MobileAds.getRewardedVideoAdInstance(this).loadAd(getString(R.string.admob_publisher_dgreward_id),
                new AdRequest.Builder().build());
    }

    public void initStartApp() {
        // Passing false turns off StartApp's return ads.
        StartAppSDK.init(this, getString(R.string.startapp_app_id), false);
    }

    public void loadStartAppAd() {
        if (startAppAd == null) {
            startAppAd = new StartAppAd(this);
        }
        startAppAd.loadAd();
    }
}
