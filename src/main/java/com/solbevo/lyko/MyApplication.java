/*
 * Keeps a process-wide handle to the application, the chosen video theme and a list of bitmaps,
 * and restores the theme from the "MyPref" preferences at start-up.
 */
package com.solbevo.lyko;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;

import com.solbevo.lyko.util.AppOpenManager;
import com.solbevo.lyko.videotheme.model.ThemeType;

import java.util.ArrayList;

public class MyApplication extends Application {

    /**
     * Design size that ScaleCardLayout falls back to when its XML attributes are absent.
     */
    public static int designWidth = 360;
    public static int designHeight = 640;

    private static MyApplication instance;

    public ThemeType selectedTheme;
    public ArrayList<Bitmap> themeCache = new ArrayList<>();

    /**
     * Null until onCreate has run.
     */
    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The default must be set before getSelectedTheme runs, because its fallback calls
        // selectedTheme.toString() and would throw on null.
        selectedTheme = ThemeType.values()[0];
        String saved = getSelectedTheme();
        // A saved name that matches no theme leaves the default in place.
        for (ThemeType type : ThemeType.values()) {
            if (type.toString().equals(saved)) {
                selectedTheme = type;
            }
        }
        new AppOpenManager(this);
    }

    /**
     * Stored in "MyPref", so the choice survives a restart.
     */
    public void saveSelectedTheme(String theme) {
        getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putString("selected_theme", theme).apply();
    }

    public String getSelectedTheme() {
        return getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("selected_theme", selectedTheme.toString());
    }

}
