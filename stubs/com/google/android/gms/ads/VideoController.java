// Stand-in for com.google.android.gms.ads.VideoController (play-services-ads 19.x, not served
// here). No ad ever fills, so there is never video content and no callback is ever made.
package com.google.android.gms.ads;

public final class VideoController {
    public boolean hasVideoContent() {
        return false;
    }

    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
    }

    public abstract static class VideoLifecycleCallbacks {
        public void onVideoEnd() {
        }
    }
}
