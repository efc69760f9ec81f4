/*
 * Serializable record of one status file's name, its full path and its thumbnail Bitmap.
 * WhatsAppStatusFragment.loadStatuses builds these and puts them, together with ad views, into the
 * list it hands to StatusAdapter.
 */
package com.solbevo.lyko.model;

import android.graphics.Bitmap;

import java.io.Serializable;

public class StatusFile implements Serializable {

    String name;
    String path;
    Bitmap thumbnail;

    /**
     * Holds an image decoded at full size, or a video frame. It is null when decoding or frame
     * extraction produced nothing.
     */
    public Bitmap getThumbnail() {
        return thumbnail;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public void setThumbnail(Bitmap thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
