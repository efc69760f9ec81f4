/*
 * Callback for a tap on a video item, with its view and position.
 */
package com.solbevo.lyko.listener;

import android.view.View;

public interface VideoClickListener {
    void onVideoClick(View view, int position);
}
