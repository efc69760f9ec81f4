/*
 * Callback that receives the album image the user picked.
 */
package com.solbevo.lyko.listener;

import com.solbevo.lyko.model.AlbumItem;

public interface OnImagePickListener {
    void onImageSelected(AlbumItem image);
}
