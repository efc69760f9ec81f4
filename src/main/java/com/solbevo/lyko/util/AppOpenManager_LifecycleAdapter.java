/*
 * Hands process lifecycle events to AppOpenManager. Only ON_START reaches it, through onStart, and
 * passes meant for catch-all handlers return at once.
 */
package com.solbevo.lyko.util;

public class AppOpenManager_LifecycleAdapter implements androidx.lifecycle.GeneratedAdapter {

    final AppOpenManager owner;


    AppOpenManager_LifecycleAdapter(AppOpenManager owner) {
        this.owner = owner;
    }



    @Override
    public void callMethods(androidx.lifecycle.LifecycleOwner source, androidx.lifecycle.Lifecycle.Event event, boolean onAny, androidx.lifecycle.MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // AppOpenManager declares no catch-all handler, so these passes have nothing to call.
        if (onAny) {
            return;
        }
        if (event == androidx.lifecycle.Lifecycle.Event.ON_START) {
            // With a logger present, onStart runs only when logger.approveCall approves "onStart".
            if (!hasLogger || logger.approveCall("onStart", 1)) {
                owner.onStart();
            }
        }
    }
}
