/*
 * Fetches one image URL through an instrumented connection in doInBackground and decodes it into
 * the bitmap field, which onPostExecute then reads on the UI thread. The value returned between
 * the two steps is not used.
 */
package com.solbevo.lyko;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Downloads one image off the UI thread. Then, on the UI thread, it shows the image and saves it
 * through ImageStorage unless a file already exists or the download failed.
 */
public class ImageLoadTask extends AsyncTask<Object,Object,Object> {
    private String imageUrl;
    private ImageView imageView;
    /**
     * Written on the worker thread and read in onPostExecute; it stays null when the URL is
     * malformed, the connection fails or the data cannot be decoded.
     */
    private Bitmap bitmap;
    private String imageName;
    private String folderName;
    private String storagePath;


    public ImageLoadTask(String imageUrl,ImageView imgView,String imageName,String folderName,String storagePath) {
        this.imageView=imgView;
        this.imageName=imageName;
        this.imageUrl=imageUrl;
        this.folderName=folderName;
        this.storagePath=storagePath;
    }

    @Override
    protected Object doInBackground(Object... params) {

        try {
            URL url = new URL(imageUrl);
            Log.i("Log", "" + imageUrl);
            // try-with-resources closes the stream even when decoding throws.
            try (InputStream in = ((URLConnection) FirebasePerfUrlConnection.instrument(url.openConnection()))
                    .getInputStream()) {
                this.bitmap = BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            Log.d("Exception URL", ""+e);
        }
        return this.imageUrl;
    }

    @Override
    protected void onPostExecute(Object object) {
        // When the file is already stored, the downloaded bitmap is dropped: the view is not
        // updated and nothing is written.
        if(!ImageStorage.fileExists(imageName,folderName,storagePath)) {
            Log.i("GetImage","image name"+imageName+", LinkDir "+folderName);
            try {
                // A null view lets the task be used just to fill the storage.
                if (this.imageView != null) {
                    this.imageView.setImageBitmap(this.bitmap);
                }
            }catch(Exception e){
                Log.i("Exception",e.toString());
            }
            if (this.bitmap == null) return;
            Log.i("onPostExecute jordan","saveToSdCard");
            ImageStorage.saveBitmap(this.bitmap,this.imageName,folderName,storagePath);
        }
    }

}
