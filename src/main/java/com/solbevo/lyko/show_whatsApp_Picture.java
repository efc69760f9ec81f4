/*
 * Displays one image file named by the launching intent and lets the user share it generally or to
 * WhatsApp, post it to Facebook, open it in the status image editor, or save a JPEG copy. onCreate
 * wraps the path and name in a StatusFile whose thumbnail is the decoded image, then decodes the
 * same file again into the bitmap field used for Facebook. The share helpers give out a
 * FileProvider URI for the original file, while saving re-encodes the decoded thumbnail. Toasts
 * and the media-scan broadcast use the application context stored in onCreate.
 */
package com.solbevo.lyko;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.facebook.FacebookSdk;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.solbevo.lyko.ActivityFragment.ImageEditorStatusActivity;
import com.solbevo.lyko.model.StatusFile;

import java.io.File;
import java.io.FileOutputStream;

public class show_whatsApp_Picture extends AppCompatActivity {
    ImageView comicView;
    ImageView facebookButton;
    ImageView whatsAppButton;
    ImageView shareEverButton;
    ImageView saveButton;
    ImageView editButton;
    ShareDialog shareDialog;
    Bitmap bitmap;
    /**
     * This is the application context assigned in onCreate, so any method using it must run after
     * that.
     */
    Context context;
    /**
     * Holds the intent's path and name. Its thumbnail is the full decoded image, since decodeFile
     * is called without sampling options.
     */
    StatusFile comicImage;
    String imagePath,imageName;
    /**
     * This method shared the image to other sharing social-media apps.
     * @param statusFile the actual file that need to share.
     */
    void shareImage(StatusFile statusFile){
        try {
            // No package is set, so any app accepting image/jpeg can receive the image. When none
            // exists, startActivity throws ActivityNotFoundException, which is caught below.
            Uri uri=FileProvider.getUriForFile(this, getPackageName() + ".provider", new File(statusFile.getPath()));
            Intent intent=new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM,uri);
            intent.setType("image/jpeg");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(intent);
        }catch (ActivityNotFoundException e){
            Toast.makeText(context, "Kindly Install Whatsapp first", Toast.LENGTH_SHORT).show();

        }
    }
    /**
     *This method shared the image to whatsapp application directly.
     * @param statusFile the actual file that need to share.
     */
    public void shareToWhatsApp(StatusFile statusFile) {
        try {
            Uri uri=FileProvider.getUriForFile(this, getPackageName() + ".provider", new File(statusFile.getPath()));
            Intent intent=new Intent();
            intent.setAction(Intent.ACTION_SEND);
            // Pinning the package makes startActivity fail when WhatsApp is absent. The broad
            // catch also reports a failed URI lookup with the same toast.
            intent.setPackage("com.whatsapp");
            Log.i("imageUri",""+uri);
            // The tag line travels with the image as the message text.
            intent.putExtra(Intent.EXTRA_TEXT,getString(R.string.tag_line));
            intent.putExtra(Intent.EXTRA_STREAM,uri);
            intent.setType("image/jpeg");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(intent);
        }catch (Exception e){
            Toast.makeText(this, "Whats app not installed.", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * This method shared the image to facebook directly.
     * @param imagePath not used; the loaded bitmap is shared.
     */
    public void shareToFacebook(String imagePath) {
        SharePhoto photo = new SharePhoto.Builder().setBitmap(bitmap).build();
        SharePhotoContent content = new SharePhotoContent.Builder().addPhoto(photo).build();
        // The dialog opens only if it reports it can show link content, and it is then given the
        // photo content.
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            ShareLinkContent.Builder builder = new ShareLinkContent.Builder();
            Uri previewImage = Uri.parse("http://developers.facebook.com/android");
            builder.setContentUrl(previewImage);
            builder.build();
            shareDialog.show(content);
        }
    }
    /**
     * This method asks the media scanner to index the file at the provided path.
     * @param path absolute path of the file to scan.
     */
    public void scanMediaFile(String path) {
        Intent mediaScanIntent = new Intent( Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(new File(path));
        mediaScanIntent.setData(contentUri);
        // Sent through the stored application context, so this must not run before onCreate
        // assigns it.
        context.sendBroadcast(mediaScanIntent);
    }
    /**
     * This method save the image to device.
     * @param comicImage the actual bitmap that need to save.
     * @param fileName the actual file that need to save.
     */
    public boolean saveBitmapAsJpeg(Bitmap comicImage,String fileName,String folderName) {
        // The extension is added here, so callers pass the bare name, and a name already ending in
        // .jpg becomes name.jpg.jpg.
        fileName=fileName+".jpg";
        // downloadPath and folderName are concatenated with no separator between them.
        File appDir = new File(Environment.getExternalStorageDirectory()+ File.separator +AppConstants.downloadPath+folderName);
        // True only when nothing exists at the path. If mkdirs fails, opening the stream below
        // throws and the method returns false.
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
        // Opening the stream truncates any existing file of that name, so saving the same image
        // twice overwrites the first copy.
        try (FileOutputStream fOut = new FileOutputStream(file)) {
            Log.i("ImageStorage","FileOutputStream");
            comicImage.compress(Bitmap.CompressFormat.JPEG, 90, fOut);
            fOut.flush();
            fOut.close();
            // The scan runs after the data is flushed and closed, so gallery apps index the
            // finished file.
            scanMediaFile(file.getAbsolutePath());
            Log.i("ImageStorage","Success");
        } catch (Exception e) {
            Log.i("ImageStorage","Exception");
            e.printStackTrace();
            return false;
        }
        // The toast is reached only when the try completed, and failures return false with no
        // message.
        Toast.makeText(context, "Image saved successfully.", Toast.LENGTH_SHORT).show();
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_show_whats_app__picture);
        Bundle bundle =this.getIntent().getExtras();
        // If the intent has no extras, bundle is null and the catch leaves imagePath and imageName
        // null for the rest of onCreate.
        try {
            imagePath =bundle.getString("img_path");
            imageName =bundle.getString("img_name");
        }catch (Exception e){
            Log.i("imgPath","not_found");
        }
        comicImage= new StatusFile();
        comicImage.setPath(imagePath);
        comicImage.setName(imageName);
        // The thumbnail is decoded from the whole file, and the save button re-encodes it instead
        // of copying the file.
        comicImage.setThumbnail(BitmapFactory.decodeFile(comicImage.getPath()));
        context=getApplicationContext();
        FacebookSdk.sdkInitialize(context);
        com.facebook.CallbackManager.Factory.create();
        shareDialog = new ShareDialog(show_whatsApp_Picture.this);
        facebookButton = (ImageView) findViewById(R.id.facebook);
        comicView = (ImageView) findViewById(R.id.show_comic_image);
        comicView.setImageBitmap(comicImage.getThumbnail());
        whatsAppButton = (ImageView) findViewById(R.id.whats_app);
        shareEverButton = (ImageView) findViewById(R.id.share_ever);
        saveButton = (ImageView) findViewById(R.id.save_device_final);
        // Decodes the same file again into a separate bitmap that only the Facebook button uses.
        bitmap = BitmapFactory.decodeFile(imagePath);
        editButton = (ImageView) findViewById(R.id.edit);
        facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareToFacebook(imagePath);
            }
        });
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the original path, not a decoded bitmap, so the editor reads the file
                // itself.
                Intent intent = new Intent(context, ImageEditorStatusActivity.class);
                intent.putExtra("file_path",imagePath);
                startActivity(intent);
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveToGallery(comicImage);
            }
        });
        shareEverButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareImage(comicImage);
            }
        });
        whatsAppButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareToWhatsApp(comicImage);
            }
        });
    }
    /**
     * This method save image and show a toast that the image is saved successfully.
     * @param comicImage the image that need to save Statusfile.
     */
    void saveToGallery(StatusFile comicImage){
        // Saves under the folder named by AppConstants.friendsStatusKey, using the StatusFile name
        // plus .jpg. The boolean result is not checked, so a failed save shows no message.
        saveBitmapAsJpeg(comicImage.getThumbnail(),comicImage.getName(),AppConstants.friendsStatusKey);
    }
}
