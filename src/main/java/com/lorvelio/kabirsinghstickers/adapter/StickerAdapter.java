/*
 * Binds sticker pages from the app's assets into a RecyclerView and, on the "detail" screen with
 * more than three stickers, inserts one native ad row at position 3. getItemCount, getItemViewType
 * and onBindViewHolder share that position-3 rule and must change together, or sticker indexes
 * shift wrongly. Tapping a sticker bumps a stored click counter; with ads enabled, every even
 * count shows an interstitial after a short delay and opens the details activity once that ad goes
 * away. Other taps open the details activity at once. The constructor has the application prepare
 * its interstitial early so a later tap can check whether it is ready.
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
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Random;

public class StickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type codes; the ad code 0 is what onCreateViewHolder compares against to choose the
     * native ad layout.
     */
    private int viewTypeAd = 0;
    private int viewTypeSticker = 1;
    /**
     * Most recently loaded native ad, shared by every ad row this adapter binds; a newly loaded ad
     * destroys the one held here before replacing it.
     */
    private UnifiedNativeAd nativeAd;
    private List<StickerItem> stickers;
    private Context context;
    /**
     * Overwritten on every sticker bind, so it only ever refers to the drawable of the last bound
     * row.
     */
    private StickerDrawable iconDrawable;
    private String screenType;
    private Activity activity;
    public DgApplication app;
    private StartAppAd startAppAd;
    /**
     * Milliseconds to wait after a qualifying tap before trying to show an interstitial.
     */
    private final int delayMillis = 100;

    /**
     * The activity must be non-null and its Application must be a DgApplication, or the cast below
     * throws a ClassCastException while the adapter is being built.
     */
    public StickerAdapter(Context context, List<StickerItem> stickers, Activity activity, String screenType) {
        this.context = context;
        this.activity = activity;
        this.stickers = stickers;
        this.screenType = screenType;

        app = (DgApplication) this.activity.getApplication();

        app.initAdMob();
        app.loadInterstitial();

        // StartApp ad used as the fallback when the application's interstitial has not loaded by
        // the time a tap needs an ad.
        startAppAd = new StartAppAd(context);

        app.loadInterstitial();
    }

    /**
     * With 5 stickers on "detail" this returns 6 rows; with exactly 3 it returns 3, so position 3
     * is never requested and no ad row appears.
     */
    @Override
    public int getItemCount() {
        // On the "detail" screen the ad row is added on top of more than three stickers.
        return stickers.size() > 3 && screenType.equalsIgnoreCase("detail") ? stickers.size() + 1 : stickers.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 3 on a screen whose type equals "detail" (ignoring case) is an ad row.
        // Every other position, and every position on other screens, is a sticker row; the
        // stickers from index 3 on follow the ad row one row down.
        if (position == 3 && screenType.equalsIgnoreCase("detail")) {
            return viewTypeAd;
        }
        return viewTypeSticker;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        if (getItemViewType(position) == viewTypeSticker) {

            final StickerViewHolder stickerViewHolder = (StickerViewHolder) viewHolder;

            // Maps a row back to a sticker index by skipping the ad row. With 5 stickers on
            // "detail", rows 0, 1, 2, 4, 5 map to stickers 0, 1, 2, 3, 4. Position 3 never reaches
            // this branch there because it is the ad row.
            final StickerItem item = stickers.get(position > 3 && screenType.equalsIgnoreCase("detail") ? position - 1 : position);

            stickerViewHolder.hashTagText.setText(item.getPageName());

            Typeface myTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Bold.ttf");

            boolean isStream = false;
            InputStream fileStream = null;
            AssetManager assetManager = context.getAssets();
            try {
                // Asset path is the page number, a slash, then the image name; for page 2 and
                // image "a.png" it opens "2/a.png".
                fileStream = assetManager.open(item.getPageNo() + "/" + item.getImageName());
                isStream = true;
            } catch (IOException e) {
                e.printStackTrace();

            }
            // isStream is only true when open succeeded, so fileStream is non-null inside this
            // branch.
            if (isStream) {

                // BitmapFactory returns null if the bytes cannot be decoded, and that null is
                // passed on into the drawable unchanged.
                Bitmap bitmap = BitmapFactory.decodeStream(fileStream);
                try {
                    fileStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                iconDrawable = new StickerDrawable(bitmap);
                stickerViewHolder.userIcon.setImageDrawable(iconDrawable);

            } else {

                // A missing or unreadable asset falls back to the launcher icon, so the row still
                // shows an image.
                Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),
                        R.mipmap.ic_launcher);
                iconDrawable = new StickerDrawable(bitmap);
                stickerViewHolder.userIcon.setImageDrawable(iconDrawable);
            }


            Random random = new Random();

            // Background index from 1 to 6, passed to the details screen as the "bg" extra; a new
            // value is drawn each time the row is rebound.
            final int bgIndex = random.nextInt(6) + 1;

            // The listener captures this row's item and bgIndex, so a tap always opens the sticker
            // that was bound at that moment.
            stickerViewHolder.userIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The counter is incremented and stored before the ad check. A stored 3
                    // becomes 4, which is even and takes the ad path; a stored 4 becomes 5, which
                    // is odd and opens details directly.
                    int clickCount = ClickCounter.getClickCount(context) + 1;
                    ClickCounter.setClickCount(context, clickCount);


                    if (AdConfig.isAdEnabled(context)) {
                        // The parity test re-reads the stored counter instead of using clickCount,
                        // so it relies on setClickCount having saved the new value.
                        if (ClickCounter.getClickCount(context) % 2 == 0) {
                            //Handler to show delayed AdInterstitial
                            new Handler().postDelayed(new Runnable() {
                                // Runs delayMillis after the tap, on the thread the Handler was
                                // created on, which is the UI thread because it is made inside a
                                // click callback.
                                public void run() {
                                    // When the application's interstitial is ready it is shown,
                                    // and its close callback opens the details activity, so
                                    // navigation waits until the user dismisses the ad.
                                    if (app.isInterstitialLoaded()) {

                                        app.showInterstitial();
                                        app.interstitialAd.setAdListener(new AdListener() {
                                            @Override
                                            public void onAdClosed() {

                                                Intent intent = new Intent(context, StickerDetailsActivity.class);
                                                intent.putExtra("pageno", String.valueOf(item.getPageNo()));
                                                intent.putExtra("pagename", item.getPageName());
                                                intent.putExtra("bg", bgIndex);
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                activity.startActivity(intent);

                                            }
                                        });

                                    } else {
                                        // Fallback path: the details activity is opened from both
                                        // adHidden and adNotDisplayed, so the tap still navigates
                                        // whether or not StartApp manages to show an ad.
                                        startAppAd.showAd(new AdDisplayListener() {
                                            @Override
                                            public void adHidden(com.startapp.android.publish.adsCommon.Ad ad) {
                                                Intent intent = new Intent(context, StickerDetailsActivity.class);
                                                intent.putExtra("pageno", String.valueOf(item.getPageNo()));
                                                intent.putExtra("pagename", item.getPageName());
                                                intent.putExtra("bg", bgIndex);
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                activity.startActivity(intent);
                                            }

                                            // Displaying or clicking the ad triggers no
                                            // navigation; only hiding it or failing to show it
                                            // does.
                                            @Override
                                            public void adDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {

                                            }

                                            @Override
                                            public void adClicked(com.startapp.android.publish.adsCommon.Ad ad) {

                                            }

                                            @Override
                                            public void adNotDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {

                                                Intent intent = new Intent(context, StickerDetailsActivity.class);
                                                intent.putExtra("pageno", String.valueOf(item.getPageNo()));
                                                intent.putExtra("pagename", item.getPageName());
                                                intent.putExtra("bg", bgIndex);
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                activity.startActivity(intent);

                                            }
                                        });
                                    }

                                }
                            }, delayMillis);

                        } else {
                            // An odd count skips the ad, keeps the counter and opens the
                            // details screen right away.
                            Intent intent = new Intent(context, StickerDetailsActivity.class);
                            intent.putExtra("pageno", String.valueOf(item.getPageNo()));
                            intent.putExtra("pagename", item.getPageName());
                            intent.putExtra("bg", bgIndex);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            activity.startActivity(intent);

                        }

                    }else {
                        // With ads disabled the counter is reset to 0, so after ads are turned
                        // back on the first tap counts as 1 (odd) and opens details without an ad.
                        ClickCounter.setClickCount(context, 0);
                        Intent intent = new Intent(context, StickerDetailsActivity.class);
                        intent.putExtra("pageno", String.valueOf(item.getPageNo()));
                        intent.putExtra("pagename", item.getPageName());
                        intent.putExtra("bg", bgIndex);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);


                    }



                }
            });

        } else {

            // Ad row: a fresh AdLoader is built on every bind, so scrolling the ad row back into
            // view requests a new native ad.
            final NativeAdViewHolder adViewHolder = (NativeAdViewHolder) viewHolder;

            // Hidden until an ad has loaded.
            adViewHolder.nativeAdView.setVisibility(View.GONE);

            // The ad unit id comes from the admob_native_ad string resource.
            AdLoader adLoader = new AdLoader.Builder(context, context.getResources().getString(R.string.admob_native_ad))
                    .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                        @Override
                        public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                            adViewHolder.nativeAdView.setVisibility(View.VISIBLE);
                            // Destroys the ad held by the shared field before replacing it, so
                            // only the latest loaded ad is kept.
                            if (nativeAd != null) {
                                nativeAd.destroy();
                            }

                            nativeAd = unifiedNativeAd;

                            // Each asset view is registered with the UnifiedNativeAdView so the
                            // SDK knows which child shows which asset.
                            MediaView mediaView = adViewHolder.nativeAdView.findViewById(R.id.ad_media);

                            adViewHolder.nativeAdView.setMediaView(mediaView);
                            adViewHolder.nativeAdView.setHeadlineView(adViewHolder.nativeAdView.findViewById(R.id.ad_headline));
                            adViewHolder.nativeAdView.setBodyView(adViewHolder.nativeAdView.findViewById(R.id.ad_body));
                            adViewHolder.nativeAdView.setCallToActionView(adViewHolder.nativeAdView.findViewById(R.id.ad_call_to_action));
                            adViewHolder.nativeAdView.setIconView(adViewHolder.nativeAdView.findViewById(R.id.ad_app_icon));
                            adViewHolder.nativeAdView.setPriceView(adViewHolder.nativeAdView.findViewById(R.id.ad_price));
                            adViewHolder.nativeAdView.setStarRatingView(adViewHolder.nativeAdView.findViewById(R.id.ad_stars));
                            adViewHolder.nativeAdView.setStoreView(adViewHolder.nativeAdView.findViewById(R.id.ad_store));
                            adViewHolder.nativeAdView.setAdvertiserView(adViewHolder.nativeAdView.findViewById(R.id.ad_advertiser));

                            ((TextView) adViewHolder.nativeAdView.getHeadlineView()).setText(nativeAd.getHeadline());
                            // The media view is registered but always hidden, so only text, icon,
                            // price, store, rating and advertiser assets are shown.
                            adViewHolder.nativeAdView.getMediaView().setVisibility(View.GONE);

                            // Optional assets are hidden when the ad does not provide them.
                            if (nativeAd.getBody() == null) {
                                // INVISIBLE keeps the missing asset's layout space. The icon uses
                                // GONE instead, so a missing icon also gives up its space.
                                adViewHolder.nativeAdView.getBodyView().setVisibility(View.INVISIBLE);
                            } else {
                                adViewHolder.nativeAdView.getBodyView().setVisibility(View.VISIBLE);
                                ((TextView) adViewHolder.nativeAdView.getBodyView()).setText(nativeAd.getBody());
                            }

                            if (nativeAd.getCallToAction() == null) {
                                adViewHolder.nativeAdView.getCallToActionView().setVisibility(View.INVISIBLE);
                            } else {
                                adViewHolder.nativeAdView.getCallToActionView().setVisibility(View.VISIBLE);
                                ((Button) adViewHolder.nativeAdView.getCallToActionView()).setText(nativeAd.getCallToAction());
                            }

                            if (nativeAd.getIcon() == null) {
                                adViewHolder.nativeAdView.getIconView().setVisibility(View.GONE);
                            } else {
                                ((ImageView) adViewHolder.nativeAdView.getIconView()).setImageDrawable(
                                        nativeAd.getIcon().getDrawable());
                                adViewHolder.nativeAdView.getIconView().setVisibility(View.VISIBLE);
                            }

                            if (nativeAd.getPrice() == null) {
                                adViewHolder.nativeAdView.getPriceView().setVisibility(View.INVISIBLE);
                            } else {
                                adViewHolder.nativeAdView.getPriceView().setVisibility(View.VISIBLE);
                                ((TextView) adViewHolder.nativeAdView.getPriceView()).setText(nativeAd.getPrice());
                            }

                            if (nativeAd.getStore() == null) {
                                adViewHolder.nativeAdView.getStoreView().setVisibility(View.INVISIBLE);
                            } else {
                                adViewHolder.nativeAdView.getStoreView().setVisibility(View.VISIBLE);
                                ((TextView) adViewHolder.nativeAdView.getStoreView()).setText(nativeAd.getStore());
                            }

                            if (nativeAd.getStarRating() == null) {
                                adViewHolder.nativeAdView.getStarRatingView().setVisibility(View.INVISIBLE);
                            } else {
                                ((RatingBar) adViewHolder.nativeAdView.getStarRatingView())
                                        .setRating(nativeAd.getStarRating().floatValue());
                                adViewHolder.nativeAdView.getStarRatingView().setVisibility(View.VISIBLE);
                            }

                            if (nativeAd.getAdvertiser() == null) {
                                adViewHolder.nativeAdView.getAdvertiserView().setVisibility(View.INVISIBLE);
                            } else {
                                ((TextView) adViewHolder.nativeAdView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
                                adViewHolder.nativeAdView.getAdvertiserView().setVisibility(View.VISIBLE);
                            }

                            // Assign native ad object to the native view.
                            adViewHolder.nativeAdView.setNativeAd(nativeAd);
                        }
                    })
                    .withAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(int i) {
                            // A failed load leaves the ad row collapsed, so the list shows a
                            // zero-height gap rather than an empty card.
                            adViewHolder.nativeAdView.setVisibility(View.GONE);
                        }
                    })
                    .build();
            // Loading is asynchronous; the row stays GONE from the top of this branch until one of
            // the two callbacks above runs.
            adLoader.loadAd(new AdRequest.Builder().build());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        // The ad layout's root is cast to UnifiedNativeAdView, so native_ad_unified must have that
        // view as its root element.
        if (viewType == viewTypeAd) {
            // Create a new View
            UnifiedNativeAdView v = (UnifiedNativeAdView) LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.native_ad_unified, parent, false);


            return new NativeAdViewHolder(v);
        } else {


            // Create a new View
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.card_dg_layout, parent, false);


            return new StickerViewHolder(v);
        }
    }

    /**
     * Returns the adapter position itself, so an id belongs to a row slot, not to a sticker, and
     * shifts by one past the ad row.
     */
    @Override
    public long getItemId(int position) {

        return position;
    }

    /**
     * Inner class holding the views of card_dg_layout; onBindViewHolder fills the text and the
     * image, and sets the tap listener on the image.
     */
    public class StickerViewHolder extends RecyclerView.ViewHolder {
        TextView hashTagText;
        ImageView userIcon;
        Button followButton;

        StickerViewHolder(View itemView) {
            super(itemView);
            hashTagText = (TextView) itemView.findViewById(R.id.hashTagTextView);
            userIcon = (ImageView) itemView.findViewById(R.id.userIconImageView);
            followButton = (Button) itemView.findViewById(R.id.followButton);
        }
    }

    /**
     * findViewById checks the view's own id first, so nativeAdView is either the inflated root
     * itself or a descendant with the nativead id.
     */
    public static class NativeAdViewHolder extends RecyclerView.ViewHolder {

        UnifiedNativeAdView nativeAdView;

        public NativeAdViewHolder(UnifiedNativeAdView itemView) {
            super(itemView);
            nativeAdView = itemView.findViewById(R.id.nativead);
        }
    }
}
