package com.solbevo.lyko.util;

import com.solbevo.lyko.model.VideoEntry;

/**
 * The template video being edited. The template list sets it before it starts
 * VideoEditorActivity.
 */
public class VideoSession {
    public static VideoEntry currentVideo;
}
