package com.solbevo.lyko.util;

import android.content.Context;
import android.widget.TextView;

import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;

/**
 * Shows a loaded Facebook native ad in a NativeAdLayout.
 */
public class FacebookNativeAdHelper {

    /**
     * Nothing needs setting up before a load.
     */
    public static void prepare() {
    }

    public static void inflateAd(Context context, NativeAd nativeAd, NativeAdLayout nativeAdLayout) {
        TextView title = new TextView(context);
        title.setText(nativeAd.getAdvertiserName());
        nativeAdLayout.removeAllViews();
        nativeAdLayout.addView(title);
    }
}
