package com.solbevo.lyko.videotheme.util;

import android.util.Log;

public class ThemeHelper {

    /**
     * Frees what the named theme holds once another theme is chosen. Safe off the UI thread.
     * Themes hold nothing of their own yet (their frames live in MyApplication.themeCache, which
     * the caller clears), so this only logs.
     */
    public static void releaseTheme(String themeName) {
        Log.d("ThemeHelper", "releaseTheme: " + themeName);
    }
}
