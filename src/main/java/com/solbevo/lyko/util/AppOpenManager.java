/*
 * Tracks which activity is in front and reacts when the whole app process comes to the foreground.
 * Construction registers the object twice: for per-activity callbacks on the application and as an
 * observer of the process lifecycle. The process ON_START event arrives through the generated
 * adapter and calls onStart once each time the app as a whole becomes visible, not once per
 * activity.
 */
package com.solbevo.lyko.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.solbevo.lyko.MyApplication;

public class AppOpenManager implements androidx.lifecycle.LifecycleObserver, Application.ActivityLifecycleCallbacks {

    private final MyApplication application;
    private Activity currentActivity;

    /**
     * Registration happens here, so each new instance adds another set of callbacks.
     */
    public AppOpenManager(MyApplication myApplication) {
        this.application = myApplication;
        this.application.registerActivityLifecycleCallbacks(this);
        androidx.lifecycle.ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    public  void showAdIfAvailable(){

    }

    @androidx.lifecycle.OnLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_START)
    public void onStart(){
        showAdIfAvailable();
        Log.d("AppOpenManager","onStart");

    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        // currentActivity is set on start and resume and cleared when that activity is destroyed.
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // The identity check keeps a destroyed activity from clearing a newer one that has already
        // started or resumed.
        if (currentActivity == activity) {
            currentActivity = null;
        }

    }
}
