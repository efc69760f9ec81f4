package com.solbevo.lyko.theme.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

/**
 * Started with the extra "selected_theme" when the user picks a slideshow theme. Rendering the
 * theme's frames for MediaState.imagePaths is not done yet: the service only notes the theme and
 * stops.
 */
public class ServiceAnim extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            Log.d("ServiceAnim", "selected_theme: " + intent.getSerializableExtra("selected_theme"));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
