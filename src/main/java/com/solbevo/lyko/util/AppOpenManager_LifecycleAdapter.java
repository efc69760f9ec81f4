package com.solbevo.lyko.util;

/**
 * Forwards only ON_START to the owner and ignores every other event.
 */
public class AppOpenManager_LifecycleAdapter implements androidx.lifecycle.e_2 {

    final AppOpenManager owner;


    AppOpenManager_LifecycleAdapter(AppOpenManager owner) {
        this.owner = owner;
    }



    @Override
    public void a(androidx.lifecycle.j_2 source, androidx.lifecycle.f_2.b_2 event, boolean onAny, androidx.lifecycle.o logger) {
        boolean hasLogger = logger != null;
        // The onAny pass is skipped so that onStart is not run a second time for the same event.
        if (onAny) {
            return;
        }
        if (event == androidx.lifecycle.f_2.b_2.ON_START) {
            // With a logger present, onStart runs only when logger.a approves "onStart".
            if (!hasLogger || logger.a("onStart", 1)) {
                owner.onStart();
            }
        }
    }
}
