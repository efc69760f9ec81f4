package com.solbevo.lyko.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Random;

/**
 * One shared helper for analytics events, log lines, text sharing, opening links and the
 * interstitial ad that several screens show.
 */
public class Analytics {

    private static Analytics instance;
    private final Random random = new Random();

    /**
     * Built by loadInterstitialAd; null until then.
     */
    public InterstitialAd interstitialAd;

    public static Analytics getInstance() {
        if (instance == null) {
            instance = new Analytics();
        }
        return instance;
    }

    /**
     * Nothing needs setting up: every call that needs a context is given one.
     */
    public void init(Context context) {
    }

    public void logEvent(Context context, String event, Bundle params) {
        FirebaseAnalytics.getInstance(context).logEvent(event, params);
    }

    public void log(String message) {
        Log.i("Analytics", message);
    }

    public void shareText(Context context, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Both bounds are included: randomInt(0, 3) gives 0, 1, 2 or 3.
     */
    public int randomInt(int min, int max) {
        return min + random.nextInt(max - min + 1);
    }

    /**
     * The ad passed in is not used: this helper builds and keeps its own in interstitialAd.
     */
    public void loadInterstitialAd(InterstitialAd ad, Activity activity, String adUnitId) {
        interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(adUnitId);
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public boolean isInterstitialReady(Activity activity) {
        return interstitialAd != null && interstitialAd.isLoaded();
    }

    public void showInterstitialAd(Activity activity) {
        if (isInterstitialReady(activity)) {
            interstitialAd.show();
        }
    }
}
