/*
 * Callback for a tap on an album at the given list position.
 */
package com.solbevo.lyko.listener;

public interface OnAlbumClickListener {
    void onAlbumItemClick(int position);
}
