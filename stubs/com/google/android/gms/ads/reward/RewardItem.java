// Stand-in for com.google.android.gms.ads.reward.RewardItem (play-services-ads 19.x, not served
// here). The stand-in never rewards, and the project reads nothing from it.
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
