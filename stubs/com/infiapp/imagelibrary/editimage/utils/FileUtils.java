// Stand-in for the com.infiapp image library's FileUtils (not served here): registers a saved image
// with the media store.
package com.infiapp.imagelibrary.editimage.utils;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.File;

public class FileUtils {

    private FileUtils() {
    }

    /** Media-scans the file at outputPath; does nothing for a null path or a missing file. */
    public static void handleOutput(Context context, String outputPath) {
        if (outputPath == null || !new File(outputPath).exists()) {
            return;
        }
        MediaScannerConnection.scanFile(context, new String[]{outputPath}, null, null);
    }
}
