/*
 * Shows the sticker list screen. It stores the page number and name from the launching intent in
 * PrefUtils, adds a StickerListFragment on first creation and sets a fixed toolbar title. It loads
 * an AdMob banner and shows the StartApp banner only when that load fails. Back presses, including
 * the toolbar arrow, advance the PrefUtils counter that StickerDetailsActivity uses for its ad
 * rule, then close the screen without showing an ad.
 */
package com.lorvelio.kabirsinghstickers.StickerImageUtil;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.lorvelio.kabirsinghstickers.R;
import com.lorvelio.kabirsinghstickers.fragment.StickerListFragment;
import com.lorvelio.kabirsinghstickers.util.PrefUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.ads.banner.Banner;

public class StickerListActivity extends AppCompatActivity {

    private final int delayMillis = 100;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stickercatlist);

        Intent intent = getIntent();
        String pageNo = intent.getStringExtra("pageno");
        String pagename = intent.getStringExtra("pagename");

        RelativeLayout adgrp1 = (RelativeLayout) findViewById(R.id.adgrp);
        adgrp1.setVisibility(View.VISIBLE);

        // The banner is made visible before its load result arrives. The StartApp banner stays
        // hidden unless onAdFailedToLoad runs.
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
                banner.showBanner();

            }
        });

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The title is a fixed string. The pagename extra is only stored below, not shown.
        toolbar.setTitle("Sticker Images");
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        toolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_24dp);
        }

        LottieAnimationView animationView = (LottieAnimationView) this.findViewById(R.id.animation_view);

        animationView.setVisibility(View.VISIBLE);

        PrefUtils.setPageNo(getApplicationContext(), pageNo);
        PrefUtils.setPageName(getApplicationContext(), pagename);


        // On recreation the restored fragment is reused, so adding only on a fresh start avoids
        // two list fragments in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container,
                    new StickerListFragment()).disallowAddToBackStack().commit();

        }

        animationView.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // This shifts the parity that StickerDetailsActivity tests. Example: a stored 4 becomes 5
        // here, so the next back press on a details screen gives 6 and tries an ad.
        int backCount = PrefUtils.getCounter(getApplicationContext()) + 1;
        PrefUtils.setCounter(getApplicationContext(), backCount);

        finish();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId(); //noinspection SimplifiableIfStatement
        // The up arrow is routed through onBackPressed, so it also advances the shared counter
        // before closing.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
