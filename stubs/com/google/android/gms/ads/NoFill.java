// Part of the play-services-ads stand-in: every ad load fails with ERROR_CODE_NO_FILL, reported
// later on the main thread (as the real SDK reports it) to the listener set by then.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

final class NoFill {
    static final String MESSAGE = "No fill.";
    static final String DOMAIN = "com.google.android.gms.ads";

    private NoFill() {
    }

    static void post(Runnable report) {
        new Handler(Looper.getMainLooper()).post(report);
    }

    static void fail(AdListener listener) {
        if (listener == null) {
            return;
        }
        listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        listener.onAdFailedToLoad(new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, MESSAGE, DOMAIN));
    }
}
