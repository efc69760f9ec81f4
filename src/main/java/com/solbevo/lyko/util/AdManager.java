package com.solbevo.lyko.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.solbevo.lyko.R;

/**
 * All state is static and shared by every activity; a load replaces the stored reference without
 * touching the previous view.
 */
public class AdManager {

    static AdView googleBannerView;
    static InterstitialAd facebookInterstitialAd;
    static com.facebook.ads.AdView facebookBannerView;
    static com.facebook.ads.AdView facebookBanner90View;
    static com.google.android.gms.ads.InterstitialAd googleInterstitialAd;
    private static com.google.android.gms.ads.formats.UnifiedNativeAd googleNativeAd;
    private static  String status;
    private static String googleBannerId;
    private static String facebookBannerId;
    private static String facebookInterstitialId;
    private static String googleInterstitialId;
    private static String googleNativeAdId;
    private static String facebookNativeAdId;
    /**
     * At 4 an interstitial may be shown, and the counter goes back to 1 whether or not one was
     * shown.
     */
    public static int interstitialCounter = 1;
    /**
     * Stored so the interstitial dismiss listener can launch it after the ad closes; each call
     * overwrites it, so only the latest request is launched.
     */
    static Intent pendingIntent;
    static int pendingRequestCode;
    static Activity pendingActivity;
    public static boolean facebookAdsActive;


    //  Google Banner
    public static void loadGoogleBanner(Context context, LinearLayout bannerLayout) {
        // This banner is not stored, so destroyAds never reaches it.
        AdView bannerView = new AdView(context);
        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
        bannerView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
        bannerView.setAdUnitId(googleBannerId);
        bannerView.loadAd(adRequest);  // LoadAdRequest
        bannerLayout.addView(bannerView);
    }

    //  Google Adaptive Sized Banner
    static void applyAdaptiveSize(Context context){
        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
        // The context must be an Activity; any other context fails this cast.
        com.google.android.gms.ads.AdSize adSize = getAdSize((Activity) context);
        googleBannerView.setAdSize(adSize);
        googleBannerView.loadAd(adRequest);  // LoadAdRequest
    }

    public static void loadAdaptiveGoogleBanner(Context context, LinearLayout adaptiveBannerLayout) {

            // Each call replaces the static reference, while the earlier view stays in its layout.
            googleBannerView = new AdView(context);
            googleBannerView.setAdUnitId(googleBannerId);
            adaptiveBannerLayout.addView(googleBannerView);
             // Must run after the view is added, since it sizes and loads through
             // googleBannerView.
             applyAdaptiveSize(context);

    }

    //Declare Interstitial Ad
    public static void loadInterstitial(Activity activity) {

        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Load the next interstitial.
                loadInterstitial(activity);
                // The next interstitial is requested before the pending intent is launched from the
                // activity that asked for it; a null pending intent launches nothing.
                launchIntentForResult(pendingActivity, pendingIntent, pendingRequestCode);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Interstitial ad failed to load
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Interstitial ad clicked
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Interstitial ad impression logged
            }

        };
        facebookInterstitialAd = new InterstitialAd(activity, facebookInterstitialId);
        AdSettings.addTestDevice("YOUR_TEST_DEVICE_ID_HASH");
        facebookInterstitialAd.loadAd(facebookInterstitialAd.buildLoadAdConfig()
                .withAdListener(interstitialAdListener)
                .build());

    }

    // Adaptive Banner Methods
    static com.google.android.gms.ads.AdSize getAdSize(Activity activity) {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts pixels to dp, truncated. Example: 1080 px at density 2.625 gives 411 dp.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size.
        return com.google.android.gms.ads.AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }

    //  Facebook Banner
    public static void loadFacebookBanner50(Context context,LinearLayout adBannerFbLayout) {

            facebookBannerView = new com.facebook.ads.AdView(context, facebookBannerId, AdSize.BANNER_HEIGHT_50);
            adBannerFbLayout.addView(facebookBannerView);
            facebookBannerView.loadAd();
    }

    //  Facebook Banner 90
    public static void loadFacebookBanner90(Context context,LinearLayout adBannerFb90Layout) {

            facebookBanner90View = new com.facebook.ads.AdView(context, facebookBannerId, AdSize.BANNER_HEIGHT_90);
            adBannerFb90Layout.addView(facebookBanner90View);
            facebookBanner90View.loadAd();

    }


    // Initialize Ads Id
    public static void loadAdIds(Context context) {
        // Must run before any load method, since the ids are read from these fields when each ad
        // is created.
        SharedPreferences sp = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        status = sp.getString("status", "");

        // Only "true", in any letter case, selects Facebook ads; a missing value reads as "" and
        // gives false, which selects Google ads.
        facebookAdsActive = Boolean.parseBoolean(status);
        googleBannerId = sp.getString("google_banner", "");
        googleInterstitialId = sp.getString("google_interstitial", "");
        googleNativeAdId = sp.getString("google_native_ad_id", " ");
        facebookBannerId = sp.getString("facebook_banner", " ");
        facebookInterstitialId = sp.getString("facebook_interstitial", " ");
        facebookNativeAdId = sp.getString("facebook_native_ad_id", " ");
    }

    // Initialize Google Ads
    public static void initializeAds(Context context) {
        // Initialize the Google Mobile Ads SDK.
            com.google.android.gms.ads.MobileAds.initialize(context, initializationStatus -> {});

    }

    //declare the Native Ad
    public static void loadNativeAd(FrameLayout frameLayout, NativeAdLayout fbAdLayout, Context context) {
            AdLoader.Builder builder = new AdLoader.Builder(context, googleNativeAdId); // AdLoader Binder
            builder.forUnifiedNativeAd(nativeAd -> { // Loaded Listener

                            // Only one native ad is held; the previous one goes through destroy() before
                            // the reference moves to the new ad.
                            if (googleNativeAd != null)
                                googleNativeAd.destroy();

                            googleNativeAd = nativeAd;
                            // Inflated with no parent, so the root's layout parameters from XML
                            // are not applied until it is added below.
                            RelativeLayout inflatedLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.ad_creation, null);
                            populateNativeAdView(nativeAd, inflatedLayout.findViewById(R.id.unified));

                            // Each successful load replaces the frame content instead of stacking
                            // ads.
                            frameLayout.removeAllViews();
                            frameLayout.addView(inflatedLayout);
                    }
            );

            com.google.android.gms.ads.formats.NativeAdOptions.Builder adOptionsBuilder = new com.google.android.gms.ads.formats.NativeAdOptions.Builder();
            com.google.android.gms.ads.VideoOptions.Builder videoOptionsBuilder = new com.google.android.gms.ads.VideoOptions.Builder();
            videoOptionsBuilder.setStartMuted(true);
            adOptionsBuilder.setVideoOptions(videoOptionsBuilder.build());
            builder.withNativeAdOptions(adOptionsBuilder.build());

            // On this failure callback the Facebook native ad is tried in fbAdLayout instead.
            builder.withAdListener(new AdListener() { // Failed Listener
                @Override
                public void onAdFailedToLoad(int errorCode) {

                    loadFacebookNativeAd(context, fbAdLayout);

                }
            });

            // Build the adloader
            AdLoader adLoader = builder.build();

            adLoader.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build()); // Pre-Load

    }
    /**
     * The view must contain every id below with the cast types (TextView, Button, ImageView,
     * RatingBar); a missing id gives null and fails on use.
     */
    public static void populateNativeAdView(com.google.android.gms.ads.formats.UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));

        // Set other ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        // The headline and mediaContent are guaranteed to be in every UnifiedNativeAd.
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        // These assets aren't guaranteed to be in every UnifiedNativeAd, so it's important to
        // check before trying to display them.
        if (nativeAd.getBody() == null) {
            // Body, call to action, stars and advertiser go INVISIBLE and keep their space; icon,
            // price and store go GONE and collapse.
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.GONE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.GONE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }

        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // This method tells the Google Mobile Ads SDK that you have finished populating your
        // native ad view with this native ad. The SDK will populate the adView's MediaView
        // with the media content from this native ad.
        adView.setNativeAd(nativeAd);

        // Get the video controller for the ad.
        com.google.android.gms.ads.VideoController vc = nativeAd.getVideoController();

        // Check whether this ad has a video asset.
        if (vc.hasVideoContent()) {

            // Create a new VideoLifecycleCallbacks object and pass it to the VideoController. The
            // VideoController will call methods on this object when events occur in the video
            // lifecycle.
            vc.setVideoLifecycleCallbacks(new com.google.android.gms.ads.VideoController.VideoLifecycleCallbacks() {
                @Override
                public void onVideoEnd() {
                    super.onVideoEnd();

                }
            });

        }
    }

    // loadFacebook Native
    public static void loadFacebookNativeAd(Context context, NativeAdLayout fbAdLayout) {

        NativeAd nativeAd = new NativeAd(context, facebookNativeAdId);
        FacebookNativeAdHelper.prepare();
        nativeAd.loadAd();

        if (nativeAd.isAdLoaded()) {
            FacebookNativeAdHelper.inflateAd(context, nativeAd, fbAdLayout);
        }


    }

    //Google Interstitial
    public static void loadGoogleInterstitial(Context context) {
        googleInterstitialAd = new com.google.android.gms.ads.InterstitialAd(context);
        googleInterstitialAd.setAdUnitId(googleInterstitialId);

        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
        googleInterstitialAd.loadAd(adRequest);

    }


    // show Intestitials Then
    public static void showInterstitialThen(Activity activity, Intent intent, int requestCode) {
            // The request is stored before the check so the dismiss listener can launch it later.
            pendingIntent = intent;
            pendingRequestCode = requestCode;
            pendingActivity = activity;
            if (interstitialCounter == 4) {
                if (null != facebookInterstitialAd && facebookInterstitialAd.isAdLoaded()) {

                    interstitialCounter = 1;
                    // Show the ad; the intent is launched when it is dismissed
                    facebookInterstitialAd.show();
                    // Returning here defers the launch until the interstitial is dismissed.
                    return;
                }
            }

            if (interstitialCounter == 4) // reset the counter
                interstitialCounter = 1;

        // Without a shown ad, the intent is launched at once.
        launchIntentForResult(activity, intent, requestCode); // Show activity on which we show ads
    }

    //show Google Interstitial Then

    public static void showGoogleInterstitialThen(Activity activity, Intent intent, int requestCode) {
            // The intent is launched only from onAdClosed, which also requests the next ad; with
            // no ready ad, it launches immediately.
            if (googleInterstitialAd != null && googleInterstitialAd.isLoaded()) {
                googleInterstitialAd.show();
                AdListener adCallback =
                        new AdListener() {
                            @Override
                            public void onAdClosed() {
                                // Preload the next ad.
                                super.onAdClosed();
                                googleInterstitialAd.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
                                launchIntentForResult(activity, intent, requestCode);
                            }

                            @Override
                            public void onAdOpened() {
                                super.onAdOpened();

                                googleInterstitialAd.show();
                            }

                            @Override
                            public void onAdLoaded() {
                                super.onAdLoaded();
                            }

                            @Override
                            public void onAdClicked() {
                                super.onAdClicked();
                            }
                        };
                googleInterstitialAd.setAdListener(adCallback);

            } else {
                launchIntentForResult(activity, intent, requestCode);
            }
    }


    static void launchIntentForResult(Activity activity, Intent intent, int requestCode) {
        // A null intent is ignored, which covers a dismissal when no request was stored.
        if (intent != null)
            activity.startActivityForResult(intent, requestCode);
    }

    // Destroy Ads
    public static void destroyAds() {
        // Only the Facebook views and interstitial are handled here, and the static references are
        // not cleared afterwards.
        if (facebookBannerView != null) {
            facebookBannerView.destroy();
        }
        if (facebookBanner90View != null) {
            facebookBanner90View.destroy();
        }
        if (facebookInterstitialAd != null) {
            facebookInterstitialAd.destroy();
        }
    }
}
