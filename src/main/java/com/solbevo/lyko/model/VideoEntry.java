package com.solbevo.lyko.model;

import java.io.Serializable;

/**
 * Serializable holder with four string fields that have getters but no setters, so this class
 * never assigns them itself.
 */
public class VideoEntry implements Serializable {

    @c.e.d.v.c_2("title")
    String title;

    public String getTitle() {
        return title;
    }

    @c.e.d.v.c_2("video_link")

    String videoLink;

    public String getVideoLink() {
        return videoLink;
    }

    @c.e.d.v.c_2("video_thumb")
    String videoThumb;

    public String getVideoThumb() {
        return videoThumb;
    }

    @c.e.d.v.c_2("video_zip")
    String videoZip;

    public String getVideoZip() {
        return videoZip;
    }
}
