package com.solbevo.lyko.util;

import android.content.Context;

import java.io.File;

/**
 * Folders of the app, given relative to the app's external files dir, e.g. "lyko/cache".
 */
public class FileUtils {

    public static File getFolder(String relativePath, Context context) {
        return new File(context.getExternalFilesDir(null), relativePath);
    }

    /**
     * Creates the folder and its parents; true when it exists afterwards.
     */
    public static boolean createFolder(String relativePath, Context context) {
        File folder = getFolder(relativePath, context);
        return folder.isDirectory() || folder.mkdirs();
    }
}
