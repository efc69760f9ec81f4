// Stand-in for com.facebook.ads.AdSettings (Facebook Audience Network SDK, not served here).
package com.facebook.ads;

public class AdSettings {
    private AdSettings() {
    }

    public static void addTestDevice(String deviceIdHash) {
    }
}
