// Stand-in for com.google.android.gms.ads.reward.RewardedVideoAd (play-services-ads 19.x, not
// served here). MobileAds.getRewardedVideoAdInstance returns one that never fills.
package com.google.android.gms.ads.reward;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public interface RewardedVideoAd {
    void loadAd(String adUnitId, AdRequest adRequest);

    void show();

    void setRewardedVideoAdListener(RewardedVideoAdListener listener);

    void pause(Context context);

    void resume(Context context);

    void destroy(Context context);
}
