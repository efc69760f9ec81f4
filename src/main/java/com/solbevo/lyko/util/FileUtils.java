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
     * Creates the folder and its parents.
     */
    public static void createFolder(String relativePath, Context context) {
        getFolder(relativePath, context).mkdirs();
    }
}
