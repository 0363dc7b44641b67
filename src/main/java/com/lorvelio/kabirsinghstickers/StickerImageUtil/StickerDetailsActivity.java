/*
 * Shows one sticker category: it reads the page number and name from the launching intent, stores
 * them in PrefUtils, and adds a StickerDetailFragment to the container on first creation. It also
 * sets up advertising. An AdMob banner falls back to a StartApp banner when it fails to load, a
 * rewarded video is preloaded, and the shared DgApplication is asked to load its interstitial and
 * StartApp ad. The bottom share buttons all send the same plain-text promotion, each aimed at one
 * app package or at a chooser. Back presses, from the system button or the toolbar arrow, go
 * through onBackPressed, which counts them and on even counts tries the rewarded video, then the
 * interstitial, then StartApp before finishing.
 */
package com.lorvelio.kabirsinghstickers.StickerImageUtil;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.lorvelio.kabirsinghstickers.DgApplication;
import com.lorvelio.kabirsinghstickers.R;
import com.lorvelio.kabirsinghstickers.fragment.StickerDetailFragment;
import com.lorvelio.kabirsinghstickers.util.AdConfig;
import com.lorvelio.kabirsinghstickers.util.PrefUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

public class StickerDetailsActivity extends AppCompatActivity {
    /**
     * Obtained from MobileAds and loaded once in onCreate. onBackPressed shows it only when
     * isLoaded() is true, and onDestroy clears its listener, so both rely on onCreate having set
     * it.
     */
    private RewardedVideoAd rewardAd;
    /**
     * Created in onCreate and used only as the last choice in onBackPressed, when neither the
     * rewarded video nor the application's interstitial is ready.
     */
    private StartAppAd startAppAd;
    /**
     * The application object cast to DgApplication. It owns the interstitial that onBackPressed
     * checks, shows and attaches a close listener to.
     */
    private DgApplication app;

    /**
     * Gap between an even back press that finds no rewarded video and the runnable that picks
     * between the interstitial and StartApp.
     */
    private final int delayMillis = 100;
    /**
     * Created on the thread that builds the activity, the main thread, so posted runnables run
     * there. Clearing its queue on an odd press drops a pending ad choice.
     */
    private final Handler backHandler = new Handler();

    /**
     * Asks for a rewarded video with the unit id from resources. The builder registers one device
     * as a test device, so that device is served test ads. This runs only from onCreate, so once a
     * video has been shown nothing here loads another.
     */
    private void loadRewardAd() {
        rewardAd.loadAd(StickerDetailsActivity.this.getResources().getString(R.string.admob_publisher_dgreward_id), new AdRequest
                .Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stickercatdetail);

        Intent intent = getIntent();
        // Either extra is null if the launcher leaves it out; both values are passed on as they
        // are to the toolbar title and PrefUtils.
        String pageNo = intent.getStringExtra("pageno");
        String pagename = intent.getStringExtra("pagename");

        app = ((DgApplication) getApplication());

        // The interstitial load starts now so it can finish before the user presses back. Its
        // readiness is checked only at that point.
        app.loadInterstitial();
        startAppAd = new StartAppAd(getApplicationContext());
        app.initStartApp();

        app.loadStartAppAd();
        RelativeLayout adgrp1 = (RelativeLayout) findViewById(R.id.adgrp);
        adgrp1.setVisibility(View.VISIBLE);
        rewardAd = MobileAds.getRewardedVideoAdInstance(getApplicationContext());


        // The load is requested before the listener below is attached. Every callback in that
        // listener has an empty body, so load, close and reward events change nothing on this
        // screen.
        loadRewardAd();

        rewardAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewarded(RewardItem rewardItem) {

            }

            @Override
            public void onRewardedVideoAdLoaded() {

            }

            @Override
            public void onRewardedVideoAdOpened() {

            }

            @Override
            public void onRewardedVideoStarted() {

            }

            @Override
            public void onRewardedVideoAdClosed() {

            }

            @Override
            public void onRewardedVideoAdLeftApplication() {

            }

            @Override
            public void onRewardedVideoCompleted() {

            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int i) {

            }

        });

        // The AdMob banner is made visible before its result is known. The StartApp banner starts
        // hidden and is shown only from onAdFailedToLoad.
        final AdView adView = (AdView) findViewById(R.id.adView1);

        AdRequest adRequest = new AdRequest.Builder().build();

        adView.loadAd(adRequest);
        adView.setVisibility(View.VISIBLE);


        final Banner banner = ((Banner) findViewById(R.id.startAppBanner1));
        banner.hideBanner();

        adView.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                adView.setVisibility(View.GONE);
                // Fall back to the StartApp banner

                banner.showBanner();

            }
        });

        // In the second ad area the group and the fbad2 layout are set to GONE, while the second
        // StartApp banner is told to show.
        RelativeLayout adgrp2 = (RelativeLayout) findViewById(R.id.adgrp2);
        adgrp2.setVisibility(View.GONE);
        LinearLayout agroup2 = (LinearLayout) findViewById(R.id.fbad2);
        agroup2.setVisibility(View.GONE);
        Banner banner2 = ((Banner) findViewById(R.id.startAppBanner2));
        banner2.showBanner();



        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The title is the pagename extra as received.
        toolbar.setTitle(pagename);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        toolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        setSupportActionBar(toolbar);
        // Guarded because getSupportActionBar() may return null, in which case both calls are skipped.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_24dp);
        }


        // Five share buttons. Four build the same text and fix the receiving app with setPackage;
        // the fifth opens a chooser. The text is built on each click from app_name and
        // getPackageName(), so its store link always points at this app's own package.
        final ImageView share_More = (ImageView) findViewById(R.id.imgShareMoreBootom);
        final ImageView share_Whatsapp = (ImageView) findViewById(R.id.imgShareWhatsAppBootom);
        final ImageView share_Facebook = (ImageView) findViewById(R.id.imgShareFacebookBootom);
        final ImageView share_Messager = (ImageView) findViewById(R.id.imgShareMessangerBootom);
        final ImageView share_instagram = (ImageView) findViewById(R.id.imgShareInstagramBootom);

        share_Whatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
                whatsappIntent.setType("text/plain");
                whatsappIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                String shareBody = getResources().getString(R.string.app_name) + " App... " +
                        "\n\n" + " More." + "Download free app \uD83D\uDC49\uD83C\uDFFD" + " https://play" +
                        ".google.com/store/apps/details?id=" + getPackageName();
                whatsappIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                // setPackage limits resolution to this one package. If it is not installed,
                // startActivity throws ActivityNotFoundException, and the catch shows a toast
                // instead of letting the click crash the screen.
                whatsappIntent.setPackage("com.whatsapp");
                try {
                    startActivity(whatsappIntent);
                } catch (android.content.ActivityNotFoundException ex) {
                    Toast.makeText(getApplicationContext(), "Whatsapp have not been installed.", Toast.LENGTH_LONG).show();
                }
            }
        });
        share_Facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent facebookIntent = new Intent(Intent.ACTION_SEND);
                facebookIntent.setType("text/plain");
                facebookIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                String shareBody = getResources().getString(R.string.app_name) + " App... " +
                        "\n\n" + " More." + "Download free app \uD83D\uDC49\uD83C\uDFFD" + " https://play" +
                        ".google.com/store/apps/details?id=" + getPackageName();
                facebookIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                // Same pattern as the button above, only with a different target package and toast
                // text.
                facebookIntent.setPackage("com.facebook.katana");

                try {
                    startActivity(facebookIntent);
                } catch (android.content.ActivityNotFoundException ex) {
                    Toast.makeText(getApplicationContext(), "Facebook have not been installed.", Toast.LENGTH_LONG).show();
                }
            }
        });
        share_Messager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent facebookIntent = new Intent(Intent.ACTION_SEND);
                facebookIntent.setType("text/plain");
                facebookIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                String shareBody = getResources().getString(R.string.app_name) + " App... " +
                        "\n\n" + " More." + "Download free app \uD83D\uDC49\uD83C\uDFFD" + " https://play" +
                        ".google.com/store/apps/details?id=" + getPackageName();
                facebookIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                // Same share text, aimed at another fixed package, with its own toast when that
                // package is missing.
                facebookIntent.setPackage("com.facebook.orca");

                try {
                    startActivity(facebookIntent);
                } catch (android.content.ActivityNotFoundException ex) {
                    Toast.makeText(getApplicationContext(), "Messanger have not been installed.", Toast
                            .LENGTH_LONG).show();
                }
            }
        });
        share_instagram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent instgramIntent = new Intent(Intent.ACTION_SEND);
                instgramIntent.setType("text/plain");
                instgramIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                String shareBody = getResources().getString(R.string.app_name) + " App... " +
                        "\n\n" + " More." + "Download free app \uD83D\uDC49\uD83C\uDFFD" + " https://play" +
                        ".google.com/store/apps/details?id=" + getPackageName();
                instgramIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                // Same again for a fourth fixed package. Every button rebuilds the text rather
                // than sharing one string.
                instgramIntent.setPackage("com.instagram.android");

                try {
                    startActivity(instgramIntent);
                } catch (android.content.ActivityNotFoundException ex) {
                    Toast.makeText(getApplicationContext(), "instagram have not been installed.", Toast.LENGTH_LONG).show();
                }
            }
        });
        share_More.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // share through any app via the chooser
                Intent moreIntent = new Intent(Intent.ACTION_SEND);
                moreIntent.setType("text/plain");
                moreIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                String shareBody = getResources().getString(R.string.app_name) + " App... " +
                        "\n\n" + " More." + "Download free app \uD83D\uDC49\uD83C\uDFFD" + " https://play" +
                        ".google.com/store/apps/details?id=" + getPackageName();
                moreIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                try {
                    // Without setPackage, the chooser lists every installed app that accepts
                    // text/plain. The second argument is the heading shown on the chooser.
                    startActivity(Intent.createChooser(moreIntent, "Share Jokes"));
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(getApplicationContext(), "app have not been installed.", Toast.LENGTH_LONG)
                            .show();

                }
            }
        });

        // Both visibility changes happen in the same onCreate pass on the main thread, and
        // commit() only schedules the fragment. The animation is therefore GONE again before any
        // frame is drawn.
        LottieAnimationView animationView = (LottieAnimationView) this.findViewById(R.id.animation_view);

        animationView.setVisibility(View.VISIBLE);
        // The fragment is created with no arguments. These stored preferences are the only place
        // this screen keeps the intent's values.
        PrefUtils.setPageNo(getApplicationContext(), pageNo);
        PrefUtils.setPageName(getApplicationContext(), pagename);
        // After recreation, such as rotation, the fragment manager restores the existing fragment.
        // Adding only when savedInstanceState is null keeps a second copy out of the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container,
                    new StickerDetailFragment()).disallowAddToBackStack().commit();
        }
        animationView.setVisibility(View.GONE);
    }

    /**
     * The PrefUtils counter goes up on every back press, even with ads off, and
     * StickerListActivity shares it. Example: a stored 3 becomes 4, and 4 % 2 == 0, so an ad is
     * tried. The next press gives 5 and finishes at once, cancelling that ad if it is still waiting.
     */
    @Override
    public void onBackPressed() {

        // The counter is read, advanced and written before the ad check, so the check reads back
        // the new value. Example: a stored 7 becomes 8, which is even.
        int backCount = PrefUtils.getCounter(getApplicationContext()) + 1;
        PrefUtils.setCounter(getApplicationContext(), backCount);
        if(AdConfig.isAdEnabled(getApplicationContext()) )
        {
            // an ad is shown on every second back press
            if (PrefUtils.getCounter(getApplicationContext()) % 2 == 0) {
                // First choice: the rewarded video. When it is loaded, it is shown and the
                // activity finishes at once, without waiting for the video to close.
                if (rewardAd.isLoaded()) {
                    rewardAd.show();
                    finish();
                } else {
                    // When no rewarded video is ready, the decision waits delayMillis. After that,
                    // finish() is reached only through an ad callback, so the screen stays open
                    // until one fires.
                    backHandler.postDelayed(new Runnable() {
                                                  public void run() {
                                                      // The interstitial is preferred. The StartApp ad is
                                                      // used only when DgApplication reports that the
                                                      // interstitial is not loaded at this moment.
                                                      if (app.isInterstitialLoaded()) {

                                                          app.showInterstitial();
                                                          // This replaces the listener on the interstitial
                                                          // held by DgApplication. finish() runs only when its
                                                          // onAdClosed() is called.
                                                          app.interstitialAd.setAdListener(new AdListener() {
                                                              @Override
                                                              public void onAdClosed() {
                                                                  finish();
                                                              }
                                                          });
                                                      } else {
                                                          // adHidden covers the user closing the StartApp ad
                                                          // and adNotDisplayed covers nothing being shown, so
                                                          // the screen closes in both cases. Displaying or
                                                          // clicking the ad leaves it open.
                                                          startAppAd.showAd(new AdDisplayListener() {
                                                              @Override
                                                              public void adHidden(Ad ad) {
                                                                  finish();
                                                              }

                                                              @Override
                                                              public void adDisplayed(Ad ad) {
                                                              }

                                                              @Override
                                                              public void adClicked(Ad ad) {

                                                              }

                                                              @Override
                                                              public void adNotDisplayed(Ad ad) {
                                                                  finish();
                                                              }
                                                          });
                                                      }


                                                  }
                                              }
                            , delayMillis);
                }
            } else {

                // An ad still waiting from the previous press is cancelled with the screen.
                backHandler.removeCallbacksAndMessages(null);
                finish();
            }
        }
        else
        {
            // With ads disabled, the counter has still been advanced above, so parity carries over
            // once ads are turned back on.
            finish();
        }


    }

    @Override
    protected void onDestroy() {
        // The rewarded ad is shared, so it must not keep this screen's listener.
        rewardAd.setRewardedVideoAdListener(null);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow arrives as android.R.id.home. It is sent through onBackPressed so
        // it counts as a back press and may show an ad; returning true marks it handled.
        int id = item.getItemId(); //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
