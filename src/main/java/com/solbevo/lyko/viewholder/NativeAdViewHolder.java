/*
 * Wraps a row whose root is a UnifiedNativeAdView and registers its child asset views by id once
 * per holder, so binding code needs only getAdView.
 */
package com.solbevo.lyko.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.solbevo.lyko.R;

/**
 * Holds one ad_unified row and registers its asset views on the UnifiedNativeAdView.
 */
public class NativeAdViewHolder extends RecyclerView.ViewHolder {

    private final UnifiedNativeAdView adView;

    public NativeAdViewHolder(View view) {
        super(view);
        // The cast throws ClassCastException if the row layout's root is another view type.
        adView = (UnifiedNativeAdView) view;
        // An asset missing from the layout is registered as null, since findViewById returns null
        // for an absent id.
        adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
    }

    public UnifiedNativeAdView getAdView() {
        return adView;
    }
}
