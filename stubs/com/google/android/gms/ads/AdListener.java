// Stand-in for com.google.android.gms.ads.AdListener (play-services-ads 19.x, not served here).
// The stand-in reports each failed load through both onAdFailedToLoad methods.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    @Deprecated
    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }

    public void onAdClicked() {
    }
}
