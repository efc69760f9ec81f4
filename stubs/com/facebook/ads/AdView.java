// Stand-in for com.facebook.ads.AdView (Facebook Audience Network SDK, not served here).
// A banner that never fills: it stays empty and takes no space unless sized by its layout.
package com.facebook.ads;

import android.content.Context;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout implements Ad {
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void loadAd() {
    }

    public void destroy() {
    }
}
