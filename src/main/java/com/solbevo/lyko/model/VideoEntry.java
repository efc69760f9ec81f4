/*
 * Gson target for one element of the "msg" list in ApiResponse. It maps the JSON keys title,
 * video_link, video_thumb and video_zip to string fields read through getters; a missing key
 * leaves its field null.
 */
package com.solbevo.lyko.model;

import java.io.Serializable;

public class VideoEntry implements Serializable {

    @com.google.gson.annotations.SerializedName("title")
    String title;

    public String getTitle() {
        return title;
    }

    @com.google.gson.annotations.SerializedName("video_link")

    String videoLink;

    public String getVideoLink() {
        return videoLink;
    }

    @com.google.gson.annotations.SerializedName("video_thumb")
    String videoThumb;

    public String getVideoThumb() {
        return videoThumb;
    }

    @com.google.gson.annotations.SerializedName("video_zip")
    String videoZip;

    public String getVideoZip() {
        return videoZip;
    }
}
