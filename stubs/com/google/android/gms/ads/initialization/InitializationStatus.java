// Stand-in for com.google.android.gms.ads.initialization.InitializationStatus (play-services-ads
// 19.x, not served here). The project reads nothing from it.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
