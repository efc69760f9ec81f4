package com.solbevo.lyko.util;

import java.util.ArrayList;

/**
 * State shared by the photo-to-video screens: whether the album was opened, and the picked image
 * paths.
 */
public class MediaState {
    public static boolean albumMode;
    public static ArrayList<String> imagePaths = new ArrayList<>();
}
