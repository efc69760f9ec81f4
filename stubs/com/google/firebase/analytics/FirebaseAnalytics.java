// Stand-in for Google Analytics for Firebase's FirebaseAnalytics (com.google.firebase:firebase-analytics,
// not served here): events and the user id are written to Logcat (tag "FirebaseAnalytics") instead
// of being sent anywhere.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics {

    private static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        Log.i(TAG, "event " + name + (params == null ? "" : " " + params));
    }

    public void setUserId(String id) {
        Log.i(TAG, "user id " + id);
    }

    /** Standard event parameter names. */
    public static class Param {
        public static final String SCREEN_NAME = "screen_name";

        protected Param() {
        }
    }
}
