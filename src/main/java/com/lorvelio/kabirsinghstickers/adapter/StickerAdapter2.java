/*
 * Feeds a RecyclerView from a list of sticker entries and splices one native ad row in at position
 * 3 when the list has more than three entries. Adapter positions are mapped back to list indices
 * around that row. Sticker rows load their bitmap from the assets folder by page number and image
 * name, falling back to the launcher icon, and pick a random background number for the detail
 * screen. Taps on the icon or the text bump a persisted click counter. On even counts with ads
 * enabled, a delayed runnable shows the application's interstitial or else a StartApp ad, and the
 * detail screen opens once that ad closes or fails to show. The constructor casts the activity's
 * Application to DgApplication and calls its ad init methods, so it must be built with such an
 * activity.
 */
package com.lorvelio.kabirsinghstickers.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lorvelio.kabirsinghstickers.DgApplication;
import com.lorvelio.kabirsinghstickers.R;
import com.lorvelio.kabirsinghstickers.StickerImageUtil.StickerDetailsActivity;
import com.lorvelio.kabirsinghstickers.model.StickerDrawable;
import com.lorvelio.kabirsinghstickers.model.StickerItem;
import com.lorvelio.kabirsinghstickers.util.AdConfig;
import com.lorvelio.kabirsinghstickers.util.ClickCounter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Random;

/**
 * Adapter for the sticker list. One row is a native ad and every other row is a sticker card.
 * Tapping a sticker may show an interstitial or StartApp ad before opening StickerDetailsActivity.
 */
public class StickerAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used for assets, resources, the click counter, ad config and intents; kept for the adapter's
     * lifetime.
     */
    private Context context;
    /**
     * Read by index in getItemCount and onBindViewHolder; the adapter keeps the reference passed
     * to the constructor.
     */
    private List<StickerItem> stickers;
    /**
     * Set from the activity's Application in the constructor; the click handlers read its
     * interstitial state and show its interstitial through it.
     */
    public DgApplication app;
    /**
     * Overwritten on every sticker bind, so it only ever refers to the drawable of the row bound
     * last.
     */
    private StickerDrawable stickerDrawable;
    /**
     * The fallback ad the click handlers show when the application's interstitial is not loaded at
     * the moment the delayed runnable runs.
     */
    private StartAppAd startAppAd;
    private RewardedVideoAd rewardedAd;
    private Activity activity;
    /**
     * Shared by every bind of the ad row; each completed load replaces it.
     */
    private UnifiedNativeAd nativeAd;                  //This is for Native Ads
    /**
     * View type codes 0 and 1; onCreateViewHolder inflates the ad layout only for adViewType and a
     * sticker card for any other value.
     */
    private int adViewType = 0;
    private int stickerViewType = 1;
    /**
     * Wait in milliseconds between an ad-path tap and the runnable that decides which ad to show.
     */
    private final int delayMillis = 100;



    /**
     * Throws ClassCastException if the activity's Application is not a DgApplication, because of
     * the cast below.
     */
    public StickerAdapter2(Context context, List<StickerItem> stickers, Activity activity) {
        this.context = context;
        this.activity = activity;
        this.stickers = stickers;

        app = (DgApplication)activity.getApplication();

        // Runs the application's AdMob init before the rewarded instance is fetched, then the
        // rewarded and StartApp inits follow in this order.
        app.initAdMob();
        rewardedAd = MobileAds.getRewardedVideoAdInstance(context);

        app.initRewardedAd();

        startAppAd = new StartAppAd(context);

        app.initStartApp();
    }

    /**
     * Worked example: 10 stickers give 11 rows, with row 3 the ad; exactly 3 stickers give 3 rows
     * and no ad row at all.
     */
    @Override
    public int getItemCount() {
        // With more than three stickers the ad row is added on top of the list size, so every
        // sticker still gets a card.
        return stickers.size() > 3 ? stickers.size() + 1 : stickers.size();
    }

    // Row 3 is a native ad; the stickers from index 3 on follow it one row down.
    @Override
    public int getItemViewType(int position) {
        // With three or fewer stickers the item count is at most 3, so position 3 is never asked
        // for and every row is a sticker.
        if (position == 3) {
            return adViewType;
        }
        return stickerViewType;
    }

    /**
     * Caches the card's view lookups once per inflated card so each bind reuses them instead of
     * searching the layout again.
     */
    public class StickerViewHolder extends RecyclerView.ViewHolder {
        TextView messageText;
        ImageView userIcon;
        ImageView backImage;

        LinearLayout scrollContainer;


        StickerViewHolder(View itemView) {
            super(itemView);
            messageText = (TextView) itemView.findViewById(R.id.messageTextView);
            userIcon = (ImageView) itemView.findViewById(R.id.userIconImageView);
            backImage = (ImageView) itemView.findViewById(R.id.backImageView2);
            scrollContainer = (LinearLayout) itemView.findViewById(R.id.hscrollContainer);
        }
    }

    /**
     * Branches on the view type: sticker rows get an image and two click listeners; the ad row
     * starts a fresh native ad load.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if(getItemViewType(position) == stickerViewType) {
            final StickerViewHolder sh = (StickerViewHolder) holder;

            // Undoes the ad row offset: position 2 reads index 2, position 4 reads index 3,
            // position 10 reads index 9; position 3 never takes this branch.
            final StickerItem item = stickers.get(position > 3 ? position - 1 : position);

            Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Bold.ttf");

            AssetManager assetManager = context.getAssets();
            InputStream inputStream = null;
            boolean isImageExists = false;
            try {
                // The asset path is the page number, a slash, then the image name, e.g. page 2 and
                // image name x give "2/x".
                inputStream = assetManager.open(item.getPageNo() + "/" + item.getImageName());
                // Reached only if open succeeded; a missing asset throws, is logged by the catch,
                // and leaves the flag false so the fallback branch runs.
                isImageExists = true;
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (isImageExists) {
                // Decodes the whole asset stream into one bitmap, which feeds both the icon
                // drawable and the background view.
                Bitmap newBitmap = BitmapFactory.decodeStream(inputStream);
                try {
                    // Closed right after decoding; a failure to close is only logged and the bind
                    // goes on.
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The icon gets the bitmap wrapped in a StickerDrawable while the background view
                // gets the raw bitmap.
                stickerDrawable = new StickerDrawable(newBitmap);
                sh.userIcon.setImageDrawable(stickerDrawable);
                sh.backImage.setImageBitmap(newBitmap);
            } else {
                // The launcher icon stands in for the sticker; backImage is not set in this
                // branch, so it keeps whatever the view held before.
                Bitmap newBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
                stickerDrawable = new StickerDrawable(newBitmap);
                sh.userIcon.setImageDrawable(stickerDrawable);
            }

            Random rand = new Random();
            // nextInt(6) yields 0 to 5, so the value sent as bg is 1 to 6; it is drawn anew on
            // each bind and captured by both listeners.
            final int randomBackground = rand.nextInt(6) + 1;

            // The icon tap sends pageno, stickerno, imagename, pagename and bg. The text tap below
            // sends only pageno, bg and pagename, with pagename set to the image name.
            // StickerDetailsActivity has to handle both sets of extras.
            sh.userIcon.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Read, increment and store, then read the stored value back below. Example:
                    // stored 3 becomes 4, which is even, so the ad path runs if ads are enabled;
                    // stored 4 becomes 5 and the screen opens directly.
                    int value = ClickCounter.getClickCount(context);
                    value++;
                    ClickCounter.setClickCount(context, value);
                    boolean adsEnabled = AdConfig.isAdEnabled(context);
                    int counterValue = ClickCounter.getClickCount(context);
                    // The ad path is taken only when ads are enabled and the stored count is even
                    // after the increment. Otherwise the detail screen opens at once, and the count
                    // is kept with ads enabled and reset to 0 with ads off.
                    if (adsEnabled && (counterValue % 2) == 0) {

                        // A Handler made with no arguments uses the looper of the calling thread;
                        // click callbacks run on the main thread, so the runnable runs there too.
                        Handler myHandler = new Handler();
                        myHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                // Checked when the runnable runs, not at the tap, so an
                                // interstitial that finishes loading during the delay is still
                                // used.
                                if (app.isInterstitialLoaded()) {
                                    // The closing listener is set on the application's shared
                                    // interstitial on each ad-path tap, replacing the listener
                                    // left by any earlier tap, and the detail screen opens only
                                    // from onAdClosed.
                                    app.showInterstitial();
                                    app.interstitialAd.setAdListener(new AdListener() {
                                        @Override
                                        public void onAdClosed() {
                                            Intent intent = new Intent(context, StickerDetailsActivity.class);
                                            intent.putExtra("pageno", String.valueOf(item.getPageNo()));
                                            intent.putExtra("stickerno", String.valueOf(item.getPageNo()));
                                            intent.putExtra("imagename", String.valueOf(item.getImageName()));
                                            intent.putExtra("pagename", item.getPageName());
                                            intent.putExtra("bg", randomBackground);
                                            // Every launch path in both listeners adds this flag
                                            // and starts the activity through the held activity.
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            activity.startActivity(intent);
                                        }
                                    });
                                } else {

                                    // Navigation happens from adHidden when the user dismisses the
                                    // StartApp ad, or from adNotDisplayed when it cannot be shown,
                                    // so the tap still reaches the detail screen.
                                    startAppAd.showAd(new AdDisplayListener() {
                                        @Override
                                        public void adHidden(Ad ad) {
                                            Intent intent = new Intent(context, StickerDetailsActivity.class);
                                            intent.putExtra("pageno", String.valueOf(item.getPageNo()));
                                            intent.putExtra("stickerno", String.valueOf(item.getPageNo()));
                                            intent.putExtra("imagename", String.valueOf(item.getImageName()));
                                            intent.putExtra("pagename", item.getPageName());
                                            intent.putExtra("bg", randomBackground);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            activity.startActivity(intent);
                                        }
                                        // Showing or clicking the ad does not navigate; the user
                                        // reaches the detail screen only after the ad is hidden.
                                        @Override
                                        public void adDisplayed(Ad ad) {

                                        }

                                        @Override
                                        public void adClicked(Ad ad) {

                                        }

                                        @Override
                                        public void adNotDisplayed(Ad ad) {
                                            Intent intent = new Intent(context, StickerDetailsActivity.class);
                                            intent.putExtra("pageno", String.valueOf(item.getPageNo()));
                                            intent.putExtra("stickerno", String.valueOf(item.getPageNo()));
                                            intent.putExtra("imagename", String.valueOf(item.getImageName()));
                                            intent.putExtra("pagename", item.getPageName());
                                            intent.putExtra("bg", randomBackground);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            activity.startActivity(intent);
                                        }
                                    });
                                }
                            }
                        }, delayMillis);
                    }
                    else {
                        // With ads enabled this writes back the odd count just read, so the next
                        // tap makes it even; with ads off the counter is reset to 0 on every tap.
                        ClickCounter.setClickCount(context, adsEnabled ? counterValue : 0);

                        // The direct path opens the detail screen at once, with the same extras
                        // the ad callbacks send.
                        Intent intent = new Intent(context, StickerDetailsActivity.class);
                        intent.putExtra("pageno", String.valueOf(item.getPageNo()));
                        intent.putExtra("stickerno", String.valueOf(item.getPageNo()));
                        intent.putExtra("imagename", String.valueOf(item.getImageName()));
                        intent.putExtra("pagename", item.getPageName());
                        intent.putExtra("bg", randomBackground);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                    }


                }
            });

            // Same click-count and ad logic as the icon listener. Only the extras passed to
            // StickerDetailsActivity differ.
            sh.messageText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    int value = ClickCounter.getClickCount(context);
                    value++;
                    ClickCounter.setClickCount(context, value);
                    boolean adsEnabled = AdConfig.isAdEnabled(context);
                    int counterValue = ClickCounter.getClickCount(context);
                    // Both listeners share one stored counter, so alternating icon and text taps
                    // still alternate between the direct and ad paths.
                    if (adsEnabled && (counterValue % 2) == 0) {

                        Handler myHandler = new Handler();
                        myHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                if (app.isInterstitialLoaded()) {
                                    app.showInterstitial();
                                    app.interstitialAd.setAdListener(new AdListener() {
                                        @Override
                                        public void onAdClosed() {
                                            Intent intent = new Intent(context, StickerDetailsActivity.class);
                                            intent.putExtra("pageno", String.valueOf(item.getPageNo()));
                                            intent.putExtra("pagename", item.getImageName());
                                            intent.putExtra("bg", randomBackground);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            activity.startActivity(intent);
                                        }
                                    });
                                } else {

                                    startAppAd.showAd(new AdDisplayListener() {
                                        @Override
                                        public void adHidden(Ad ad) {
                                            Intent intent = new Intent(context, StickerDetailsActivity.class);
                                            intent.putExtra("pageno", String.valueOf(item.getPageNo()));
                                            intent.putExtra("pagename", item.getImageName());
                                            intent.putExtra("bg", randomBackground);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            activity.startActivity(intent);
                                        }

                                        @Override
                                        public void adDisplayed(Ad ad) {

                                        }

                                        @Override
                                        public void adClicked(Ad ad) {

                                        }

                                        @Override
                                        public void adNotDisplayed(Ad ad) {
                                            Intent intent = new Intent(context, StickerDetailsActivity.class);
                                            intent.putExtra("pageno", String.valueOf(item.getPageNo()));
                                            intent.putExtra("pagename", item.getImageName());
                                            intent.putExtra("bg", randomBackground);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            activity.startActivity(intent);
                                        }
                                    });
                                }
                            }
                        }, delayMillis);

                    }
                    else {
                        // Same reset rule as the icon listener: the odd count is kept when ads are
                        // enabled, 0 is written when they are off.
                        ClickCounter.setClickCount(context, adsEnabled ? counterValue : 0);

                        Intent intent = new Intent(context, StickerDetailsActivity.class);
                        intent.putExtra("pageno", String.valueOf(item.getPageNo()));
                        intent.putExtra("pagename", item.getImageName());
                        intent.putExtra("bg", randomBackground);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                    }

                }
            });
        }
        else {
            // Any view type other than stickerViewType lands here, and onCreateViewHolder builds
            // only NativeAdViewHolder for that type.
            final NativeAdViewHolder nh = (NativeAdViewHolder) holder;

                // A new builder and loader are made on each bind of the ad row, so scrolling it
                // away and back requests another ad.
                AdLoader.Builder builder = new AdLoader.Builder(context, context.getResources().getString(R.string.admob_native_ad));
                // Hidden until an ad arrives; if loading fails the failure listener keeps it
                // hidden.
                nh.nativeAdView.setVisibility(View.GONE);

                builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        // Made visible before the assets are filled in, all within this one
                        // callback.
                        nh.nativeAdView.setVisibility(View.VISIBLE);
                        // Only one native ad is kept in the field. The previously held one is
                        // destroyed before it is replaced.
                        if (nativeAd != null) {
                            nativeAd.destroy();
                        }
                        nativeAd = unifiedNativeAd;
                        // Assign native ad object to the native view.

                        MediaView mediaView = nh.nativeAdView.findViewById(R.id.ad_media);
                        // Every asset view is registered with the ad view before any of them is
                        // filled, so the lookups below can use the ad view's getters.
                        nh.nativeAdView.setMediaView(mediaView);
                        nh.nativeAdView.setHeadlineView( nh.nativeAdView .findViewById(R.id.ad_headline));
                        nh.nativeAdView.setBodyView( nh.nativeAdView .findViewById(R.id.ad_body));
                        nh.nativeAdView.setCallToActionView( nh.nativeAdView .findViewById(R.id.ad_call_to_action));
                        nh.nativeAdView.setIconView( nh.nativeAdView .findViewById(R.id.ad_app_icon));
                        nh.nativeAdView.setPriceView( nh.nativeAdView .findViewById(R.id.ad_price));
                        nh.nativeAdView.setStarRatingView( nh.nativeAdView .findViewById(R.id.ad_stars));
                        nh.nativeAdView.setStoreView( nh.nativeAdView .findViewById(R.id.ad_store));
                        nh.nativeAdView.setAdvertiserView( nh.nativeAdView .findViewById(R.id.ad_advertiser));

                        // Set other ad assets.
                        ((TextView) nh.nativeAdView.getHeadlineView()).setText(nativeAd.getHeadline());

                        // The media view is registered but always hidden, so the row shows only
                        // the headline and the secondary assets.
                        nh.nativeAdView.getMediaView().setVisibility(View.GONE);

                        // Set the secondary views to be visible or gone
                        // depending on the availability of the data in the ad.
                        if (nativeAd.getBody() == null) {
                            // Missing body, call to action, price, store, rating and advertiser
                            // use INVISIBLE and keep their layout space; a missing icon uses GONE
                            // and frees its space.
                            nh.nativeAdView.getBodyView().setVisibility(View.INVISIBLE);
                        } else {
                            nh.nativeAdView.getBodyView().setVisibility(View.VISIBLE);
                            ((TextView) nh.nativeAdView.getBodyView()).setText(nativeAd.getBody());
                        }
                        if (nativeAd.getCallToAction() == null) {
                            nh.nativeAdView.getCallToActionView().setVisibility(View.INVISIBLE);
                        } else {
                            nh.nativeAdView.getCallToActionView().setVisibility(View.VISIBLE);
                            ((Button) nh.nativeAdView.getCallToActionView()).setText(nativeAd.getCallToAction());
                        }
                        if (nativeAd.getIcon() == null) {
                            nh.nativeAdView.getIconView().setVisibility(View.GONE);
                        } else {
                            ((ImageView) nh.nativeAdView.getIconView()).setImageDrawable(
                                    nativeAd.getIcon().getDrawable());
                            nh.nativeAdView.getIconView().setVisibility(View.VISIBLE);
                        }
                        if (nativeAd.getPrice() == null) {
                            nh.nativeAdView.getPriceView().setVisibility(View.INVISIBLE);
                        } else {
                            nh.nativeAdView.getPriceView().setVisibility(View.VISIBLE);
                            ((TextView) nh.nativeAdView.getPriceView()).setText(nativeAd.getPrice());
                        }
                        if (nativeAd.getStore() == null) {
                            nh.nativeAdView.getStoreView().setVisibility(View.INVISIBLE);
                        } else {
                            nh.nativeAdView.getStoreView().setVisibility(View.VISIBLE);
                            ((TextView) nh.nativeAdView.getStoreView()).setText(nativeAd.getStore());
                        }
                        if (nativeAd.getStarRating() == null) {
                            nh.nativeAdView.getStarRatingView().setVisibility(View.INVISIBLE);
                        } else {
                            ((RatingBar) nh.nativeAdView.getStarRatingView())
                                    .setRating(nativeAd.getStarRating().floatValue());
                            nh.nativeAdView.getStarRatingView().setVisibility(View.VISIBLE);
                        }
                        if (nativeAd.getAdvertiser() == null) {
                            nh.nativeAdView.getAdvertiserView().setVisibility(View.INVISIBLE);
                        } else {
                            ((TextView) nh.nativeAdView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
                            nh.nativeAdView.getAdvertiserView().setVisibility(View.VISIBLE);
                        }


                        // This method tells the Google Mobile Ads SDK that you have finished populating your
                        // native ad view with this native ad.
                        nh.nativeAdView.setNativeAd(nativeAd);

                    }

                });

                // The error code is ignored; any load failure just hides the ad view, leaving an
                // empty row.
                AdLoader adLoader = builder.withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        nh.nativeAdView.setVisibility(View.GONE);

                    }
                }).build();

                // Requests an ad with a default request; the results arrive later in the callbacks
                // registered above.
                adLoader.loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * Returns the adapter position itself, so an id belongs to a row slot and not to a particular
     * sticker.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Static, so it holds no reference to the adapter; it only carries the ad view that the bind
     * code fills.
     */
    public static class NativeAdViewHolder extends RecyclerView.ViewHolder {

        UnifiedNativeAdView nativeAdView;

        public NativeAdViewHolder(UnifiedNativeAdView nativeAdView) {
            super(nativeAdView);
            // findViewById also matches the view it is called on, so this works whether
            // R.id.nativead is the inflated root or a child of it.
            this.nativeAdView = nativeAdView.findViewById(R.id.nativead);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType == adViewType){
            // The root of native_ad_unified must be a UnifiedNativeAdView, or this cast throws
            // ClassCastException.
            UnifiedNativeAdView nativeLayoutView = (UnifiedNativeAdView) LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.native_ad_unified, parent, false);
            return new NativeAdViewHolder(nativeLayoutView);
        } else {
            // Any other view type inflates a sticker card, attached to the parent later by the
            // RecyclerView, not here.
            View layoutView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.sticker_dg_card_layout, parent, false);
            return new StickerViewHolder(layoutView);
        }
    }
}
