package com.solbevo.lyko;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static access to the app's "MyPref" preferences.
 */
public class PrefsHelper {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
    }

    /**
     * Returns 0 for a key that was never written.
     */
    public static int getInt(String key, Context context) {
        return prefs(context).getInt(key, 0);
    }

    public static void putInt(String key, int value, Context context) {
        prefs(context).edit().putInt(key, value).apply();
    }

    /**
     * Returns "" for a key that was never written, never null.
     */
    public static String getString(String key, Context context) {
        return prefs(context).getString(key, "");
    }

    public static void putString(String key, String value, Context context) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static void setCurrentScreen(String screen, Context context) {
        putString("CURRENT_SCREEN", screen, context);
    }
}
