// Stand-in for the com.infiapp image library's BitmapUtils (not served here): decodes an image file
// no larger than needed.
package com.infiapp.imagelibrary.editimage.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils {

    private BitmapUtils() {
    }

    /**
     * The image at path, subsampled by the largest power of two that keeps it at least
     * reqWidth x reqHeight; null when the file is missing or cannot be decoded.
     */
    public static Bitmap loadImage(String path, int reqWidth, int reqHeight) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sampleSize = 1;
        while (options.outWidth / (sampleSize * 2) >= Math.max(1, reqWidth)
                && options.outHeight / (sampleSize * 2) >= Math.max(1, reqHeight)) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return decode(path, options);
    }

    private static Bitmap decode(String path, BitmapFactory.Options options) {
        try (InputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        }
    }
}
