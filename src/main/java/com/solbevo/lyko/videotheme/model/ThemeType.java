package com.solbevo.lyko.videotheme.model;

import com.solbevo.lyko.R;

/**
 * Slideshow themes of the photo-to-video maker. Each has a thumbnail for the theme list and the
 * name of the ffmpeg xfade transition used between two photos.
 */
public enum ThemeType {
    FADE(R.drawable.theme_fade, "fade"),
    SLIDE_LEFT(R.drawable.theme_slide_left, "slideleft"),
    CIRCLE_OPEN(R.drawable.theme_circle_open, "circleopen"),
    DISSOLVE(R.drawable.theme_dissolve, "dissolve");

    private final int thumbnail;
    private final String transition;

    ThemeType(int thumbnail, String transition) {
        this.thumbnail = thumbnail;
        this.transition = transition;
    }

    public int getThumbnail() {
        return thumbnail;
    }

    public String getTransition() {
        return transition;
    }
}
