// Stand-in for com.facebook.ads.NativeAd (Facebook Audience Network SDK, not served here).
// Never fills: isAdLoaded() is false and it has no assets.
package com.facebook.ads;

import android.content.Context;

public class NativeAd implements Ad {
    public NativeAd(Context context, String placementId) {
    }

    public void loadAd() {
    }

    public boolean isAdLoaded() {
        return false;
    }

    public String getAdvertiserName() {
        return null;
    }
}
