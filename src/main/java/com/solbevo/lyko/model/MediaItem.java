/*
 * Public-field record of a media item's name, file path and size, stored as a long.
 */
package com.solbevo.lyko.model;

public class MediaItem {
    public String name;
    public String path;

    public String getName() {
        return name;
    }

    public long size;
}
