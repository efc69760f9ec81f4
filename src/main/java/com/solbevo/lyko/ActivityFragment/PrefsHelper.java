/*
 * Stores and reads boolean flags in the app's default shared preferences, reusing one editor
 * created at construction for every write.
 */
package com.solbevo.lyko.ActivityFragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PrefsHelper
{
    public static String appRatedKey = "isAppRated";
    
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    public PrefsHelper(Context context)
    {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        editor = prefs.edit();

    }

    public boolean readFlag(String key)
    {
        // Unset keys read as false.
        return prefs.getBoolean(key,false);
    }
    public void writeFlag(String key,Boolean flag)
    {
        editor.putBoolean(key,flag);
        // commit() writes synchronously before returning.
        editor.commit();
    }
}
