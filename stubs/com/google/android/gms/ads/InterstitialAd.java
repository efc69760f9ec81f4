// Stand-in for com.google.android.gms.ads.InterstitialAd (play-services-ads 19.x, not served
// here). Never fills: isLoaded() is false, loadAd reports onAdFailedToLoad, show() does nothing.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        NoFill.post(() -> NoFill.fail(adListener));
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
