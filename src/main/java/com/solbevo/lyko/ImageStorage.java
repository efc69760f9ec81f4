/*
 * Reads and writes image files under a folder formed from a storage root, a separator, the icon
 * set folder constant and a per-set folder name. fileExists and saveBitmap each create that folder
 * when it is missing, so either can run first, while getImageFile only builds the path.
 */
package com.solbevo.lyko;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;

public class ImageStorage {

    public static boolean fileExists(String fileName,String folderName,String storagePath) {
        boolean fileFlag = false;
        // iconSetFolder and folderName are joined with no separator between them.
        File comicDir = new File (storagePath + File.separator + AppConstants.iconSetFolder + folderName);
        if(!comicDir.isDirectory()) {
            // mkdir makes one level only, so if a parent is missing it fails silently and the
            // method simply reports false.
            comicDir.mkdir();
        }
        File file = new File(comicDir.getAbsoluteFile(), fileName);
        if (file.exists()) {
            Log.i("ImageStorage","file.exists");
            fileFlag = true;
        }
        return fileFlag;
    }

    public static File getImageFile(String fileName,String folderName,String storagePath)
    {
        File file= null;
        try {
            File comicDir = new File (storagePath + File.separator + AppConstants.iconSetFolder + folderName);
            file = new File(comicDir.getAbsoluteFile(), fileName);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return file;
    }

    public static String saveBitmap(Bitmap bitmap,String fileName,String folderName,String storagePath) {
        File appDir = new File(storagePath + File.separator + AppConstants.iconSetFolder + folderName);
        if (!appDir.exists() && !appDir.isDirectory()) {
            if (!appDir.mkdirs()) {
                Log.w("CreateDir", "Unable to create app dir!");
            } else {
                Log.i("CreateDir", "App dir created");
            }
        } else {
            Log.i("CreateDir", "App dir already exists");
        }
        File file = new File(appDir, fileName);
        // status stays null unless the write finishes, so callers detect failure by a null result.
        String status=null;
        try (FileOutputStream fOut = new FileOutputStream(file)) {
            Log.i("ImageStorage","FileOutputStream");
            // PNG is lossless, so the quality value 90 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, fOut);
            fOut.flush();
            // try-with-resources closes the stream again on exit, and a second close has no
            // effect.
            fOut.close();
            status="success";
            Log.i("ImageStorage","Success");
        } catch (Exception e) {
            Log.i("ImageStorage","Exception");
            e.printStackTrace();
        }
        return status;
    }

}
