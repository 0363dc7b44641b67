/*
 * Robolectric tests that start the list and details activities and check layout, navigation
 * intents, sharing and the ad-related counters. Ad loads never fill here, and their answers are
 * posted to the main looper, so each start is followed by idle() to let the banner fallbacks
 * settle. Tap and back-press tests depend on the stored counters. When the count is odd after the
 * increment, the screen acts at once. When it is even, a full-screen ad is tried first and the
 * screen acts only after a short delay. Storing ads off in preferences makes these actions
 * immediate. Preferences start empty in each test.
 */
package com.lorvelio.kabirsinghstickers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.lorvelio.kabirsinghstickers.StickerImageUtil.StickerDetailsActivity;
import com.lorvelio.kabirsinghstickers.StickerImageUtil.StickerListActivity;
import com.lorvelio.kabirsinghstickers.adapter.StickerAdapter;
import com.lorvelio.kabirsinghstickers.model.StickerItem;
import com.lorvelio.kabirsinghstickers.util.AdConfig;
import com.lorvelio.kabirsinghstickers.util.ClickCounter;
import com.lorvelio.kabirsinghstickers.util.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;

/**
 * The tall screen lets the list lay out enough rows for row() to find holders up to position 5.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1400dp")
public class StickerAppTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Runs every task queued on the main looper, including the posted no-fill answers of the ad
     * loads.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Advances the paused main-looper clock by 100 ms so that delayed tasks due by then run; the
     * ad-path tests expect the deferred start or finish to have happened after this.
     */
    private static void idleForAdDelay() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private StickerListActivity startList() {
        // setup() takes the activity through create, start, resume and visible; the queued ad
        // answers run afterwards in idle().
        StickerListActivity activity = Robolectric.buildActivity(StickerListActivity.class).setup().get();
        idle();
        return activity;
    }

    private StickerDetailsActivity startDetails() {
        // The details screen reads its page from these extras; the values match the first page
        // card.
        Intent intent = new Intent(app, StickerDetailsActivity.class).putExtra("pageno", "1").putExtra("pagename", "Page 1");
        StickerDetailsActivity activity = Robolectric.buildActivity(StickerDetailsActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private static View row(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Throws NullPointerException if the row at that position has not been laid out, since
        // findViewHolderForAdapterPosition then returns null.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private void adsOff() {
        // AdConfig.isAdEnabled reads this back; apply() updates memory at once, so the next tap
        // already sees ads off.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(AdConfig.ADS_ENABLED, false).apply();
    }

    private static Intent nextStarted(Activity activity) {
        // Each call removes the intent it returns; null means nothing was started since the
        // previous call.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void launcherShowsTitleBannerFallbackAndPageCards() {
        StickerListActivity activity = startList();
        assertEquals("Sticker Images", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        // The AdMob banner is hidden once its load fails with no fill, and the StartApp banner is
        // shown in its place.
        assertEquals(View.GONE, activity.findViewById(R.id.adView1).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.startAppBanner1).getVisibility());
        // Six rows: page cards around an ad row at position 3.
        assertEquals(6, ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        assertNotNull(((ImageView) row(activity, 0).findViewById(R.id.backImageView2)).getDrawable());
        // Position 3 holds the native ad view, which stays hidden because no native ad ever loads.
        assertTrue(row(activity, 3) instanceof UnifiedNativeAdView);
        assertEquals(View.GONE, row(activity, 3).getVisibility());
        assertNotNull(row(activity, 5).findViewById(R.id.messageTextView));
    }

    @Test
    public void pageCardTapsOpenDetailsWithTheirExtras() {
        StickerListActivity activity = startList();
        // This is the first tap, so the count goes from 0 to 1 and details start at once.
        row(activity, 1).findViewById(R.id.userIconImageView).performClick();
        Intent icon = nextStarted(activity);
        assertEquals(StickerDetailsActivity.class.getName(), icon.getComponent().getClassName());
        assertEquals("2", icon.getStringExtra("pageno"));
        assertEquals("Page 2", icon.getStringExtra("pagename"));
        // The card's image name is passed on, here the first sorted file in page 2's folder.
        assertEquals("sticker1.png", icon.getStringExtra("imagename"));

        // With ads on, the next tap would bring the count to 2 and delay the start; turning ads
        // off makes each later tap start details at once.
        adsOff();
        row(activity, 1).findViewById(R.id.messageTextView).performClick();
        Intent text = nextStarted(activity);
        assertEquals("2", text.getStringExtra("pageno"));
        assertEquals("sticker1.png", text.getStringExtra("pagename"));

        // the pages after the ad row are one row down, none lost
        row(activity, 4).findViewById(R.id.userIconImageView).performClick();
        assertEquals("Page 4", nextStarted(activity).getStringExtra("pagename"));
        row(activity, 5).findViewById(R.id.userIconImageView).performClick();
        assertEquals("Page 5", nextStarted(activity).getStringExtra("pagename"));
    }

    @Test
    public void clickCounterParityDecidesTheAdPath() {
        StickerListActivity activity = startList();
        // The count goes from 0 to 1, which is odd, so details start at once.
        row(activity, 0).findViewById(R.id.userIconImageView).performClick();
        assertNotNull(nextStarted(activity));
        assertEquals(1, ClickCounter.getClickCount(app));
        // The count goes from 1 to 2, which is even, so a full-screen ad is tried first and
        // nothing has started yet.
        row(activity, 0).findViewById(R.id.userIconImageView).performClick();
        assertNull(nextStarted(activity));
        assertEquals(2, ClickCounter.getClickCount(app));
        idleForAdDelay();
        // No ad shows, so after the delay the same page's details start.
        assertEquals("1", nextStarted(activity).getStringExtra("pageno"));

        adsOff();
        // With ads off and a stored count of 1, the tap starts details at once and leaves the
        // count at 0 rather than 2.
        ClickCounter.setClickCount(app, 1);
        row(activity, 0).findViewById(R.id.userIconImageView).performClick();
        assertNotNull(nextStarted(activity));
        assertEquals(0, ClickCounter.getClickCount(app));
    }

    @Test
    public void detailsShowThePageStickersAndStoreThePage() {
        StickerDetailsActivity activity = startDetails();
        assertEquals("Page 1", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        // Opening details stores its page in PrefUtils, where StickerDetailFragment reads it.
        assertEquals("1", PrefUtils.getPageNo(app));
        assertEquals("Page 1", PrefUtils.getPageName(app));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.startAppBanner1).getVisibility());
        // The second AdMob group is hidden after its no-fill answer, and the second StartApp
        // banner is shown instead.
        assertEquals(View.GONE, activity.findViewById(R.id.adgrp2).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.startAppBanner2).getVisibility());
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Eight rows, with position 3 hidden.
        assertEquals(8, list.getAdapter().getItemCount());
        assertEquals(View.GONE, row(activity, 3).getVisibility());
        assertNotNull(((ImageView) row(activity, 4).findViewById(R.id.userIconImageView)).getDrawable());
        // Position 7 is bound on a holder made by hand with view type 1, so the check doesn't
        // depend on that row being laid out.
        RecyclerView.ViewHolder last = list.getAdapter().onCreateViewHolder(list, 1);
        list.getAdapter().onBindViewHolder(last, 7);
        assertNotNull(((ImageView) last.itemView.findViewById(R.id.userIconImageView)).getDrawable());
    }

    @Test
    public void stickerTapOpensDetailsOfItsPage() {
        StickerDetailsActivity activity = startDetails();
        // This is the first tap of the test, so the count goes from 0 to 1 and the start is
        // immediate, carrying the same page on.
        row(activity, 2).findViewById(R.id.userIconImageView).performClick();
        Intent intent = nextStarted(activity);
        assertEquals(StickerDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1", intent.getStringExtra("pageno"));
        assertEquals("Page 1", intent.getStringExtra("pagename"));
        // every second tap tries an ad first
        row(activity, 2).findViewById(R.id.userIconImageView).performClick();
        assertNull(nextStarted(activity));
    }

    @Test
    public void shareButtonsSendTheAppTextOrToastWhenTheAppIsMissing() {
        StickerDetailsActivity activity = startDetails();
        int[] buttons = {R.id.imgShareWhatsAppBootom, R.id.imgShareFacebookBootom, R.id.imgShareMessangerBootom,
                R.id.imgShareInstagramBootom};
        // packages[i] is the app that button i targets, so the two arrays must stay in the same
        // order.
        String[] packages = {"com.whatsapp", "com.facebook.katana", "com.facebook.orca", "com.instagram.android"};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            Intent intent = nextStarted(activity);
            assertEquals(Intent.ACTION_SEND, intent.getAction());
            assertEquals(packages[i], intent.getPackage());
            assertEquals("text/plain", intent.getType());
            // Every share text ends with this app's package as the id value.
            assertTrue(intent.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=" + app.getPackageName()));
        }
        activity.findViewById(R.id.imgShareMoreBootom).performClick();
        // The last button offers a chooser instead of naming an app.
        assertEquals(Intent.ACTION_CHOOSER, nextStarted(activity).getAction());

        // From here, an intent that no installed activity resolves makes startActivity throw
        // ActivityNotFoundException, as on a device without the app.
        shadowOf(activity.getApplication()).checkActivities(true);
        activity.findViewById(R.id.imgShareWhatsAppBootom).performClick();
        // The activity answers that failure with a toast instead of crashing.
        assertEquals("Whatsapp have not been installed.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backCounterParityInDetails() {
        StickerDetailsActivity activity = startDetails();
        // The counter goes from 0 to 1, which is odd, so the screen finishes at once.
        activity.onBackPressed();
        assertEquals(1, PrefUtils.getCounter(app));
        assertTrue(activity.isFinishing());

        // The counter is stored, so this new screen continues from 1.
        activity = startDetails();
        // The counter goes from 1 to 2, which is even, so an ad is tried and finishing waits for
        // the delay.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        idleForAdDelay();
        assertTrue(activity.isFinishing());

        adsOff();
        activity = startDetails();
        // The press takes the counter from 1 to 2, which would normally delay finishing; with ads
        // off the screen finishes at once.
        PrefUtils.setCounter(app, 1);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backFromTheListCountsAndFinishes() {
        StickerListActivity activity = startList();
        // The toolbar's up button goes through the same counter as a back press: the counter goes
        // from 0 to 1, which is odd, so the list finishes at once.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertEquals(1, PrefUtils.getCounter(app));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void adapterRulesForOtherScreensAndMissingAssets() {
        StickerListActivity activity = startList();
        // Five copies of an item whose folder "9" and file have no asset, tagged "list" instead of
        // "detail".
        StickerAdapter adapter = new StickerAdapter(activity,
                Collections.nCopies(5, new StickerItem("9", "None", "missing.png")), activity, "list");
        // Under this tag, position 3 is a sticker row of type 1, unlike the details screen, where
        // row 3 is hidden.
        assertEquals(1, adapter.getItemViewType(3));
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(list, 1);
        adapter.onBindViewHolder(holder, 3);
        Drawable icon = ((ImageView) holder.itemView.findViewById(R.id.userIconImageView)).getDrawable();
        // Robolectric bitmaps keep no pixels, so the check reads the shadow's description of what
        // was drawn into it.
        Bitmap drawn = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        icon.setBounds(0, 0, 48, 48);
        icon.draw(new Canvas(drawn));
        // A missing asset falls back to the launcher icon.
        assertTrue(shadowOf(drawn).getDescription().contains("mipmap/ic_launcher"));
    }
}
