/*
 * Shows an image read from the app's external files directory and offers sharing to WhatsApp, a
 * general share, Facebook, Instagram, and saving a JPEG copy to shared storage. onCreate decodes
 * the image once into the bitmap field and builds imageFilePath. The click handler logs an
 * analytics event for each button, then hands either that path or the bitmap to a share or save
 * helper. File shares go through a FileProvider content URI with a read grant, except Instagram,
 * which gets a file URI. A rating dialog appears on each open while the stored rated flag is
 * false.
 */
package com.solbevo.lyko.ActivityFragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;

import com.facebook.FacebookSdk;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.solbevo.lyko.AppConstants;
import com.solbevo.lyko.R;
import com.solbevo.lyko.util.Analytics;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DisplayShareResultCard extends AppCompatActivity implements View.OnClickListener{
    /**
     * Decoded once in onCreate, and both the Facebook post and the save button use it instead of
     * reading the file again. It is null if decoding failed.
     */
    Bitmap bitmap;
    File imageFile;
    /**
     * imageDirPath is the app-specific external files directory, and imageFilePath is the path
     * given to the WhatsApp, general and Instagram shares.
     */
    String imageDirPath,imageFilePath;
    String imageUrl;
    ImageView whatsAppButton;
    ImageView comicImageView;
    ImageView shareEverButton;
    ImageView facebookButton;
    ImageView instaButton;
    ImageView saveButton;
    ImageView backButton;
    /**
     * Created in onCreate after the Facebook SDK is initialized, and shown by shareToFacebook.
     */
    ShareDialog shareDialog;
    PrefsHelper prefHelper;

    private void shareInstagramIntent(String insta_image_name) {
        // Reset the VM policy so the file:// URI below can be handed to another app.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        Intent intent = new Intent(Intent.ACTION_VIEW);

        intent.setType("image/*");
        // This replaces the ACTION_VIEW set by the constructor, so the intent goes out as a send.
        intent.setAction(Intent.ACTION_SEND);
        // This uri is only logged, because the stream extra below builds its own file URI by
        // prefixing the raw path.
        Uri uri = Uri.fromFile(new File(insta_image_name));
        Log.i("InstagramShare", uri.getPath());
        intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + insta_image_name));
        // With the package pinned, only Instagram activities can match inside the chooser.
        intent.setPackage("com.instagram.android");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(intent,"Share images..."));
    }
    /**
     * This method asks the media scanner to index the file at the provided path.
     * @param path absolute path of the file to scan.
     */
    private void scanMediaFile(String path) {
        // The scan request lets gallery apps list a newly written file without waiting for a full
        // rescan.
        Intent mediaScanIntent = new Intent( Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(new File(path));
        mediaScanIntent.setData(contentUri);
        sendBroadcast(mediaScanIntent);
    }

    public void shareToAll(String imagePath) {
        // The authority is the package name plus ".provider", and it must match a FileProvider
        // whose configured paths cover imagePath, or getUriForFile throws
        // IllegalArgumentException.
        Uri uri=FileProvider.getUriForFile(this, getPackageName() + ".provider", new File(imagePath));
        Intent intent=new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT,getString(R.string.tag_line));
        intent.putExtra(Intent.EXTRA_STREAM,uri);
        intent.setType("image/jpeg");
        // The read grant lets the receiving app open the content URI, which it could not do with
        // its own permissions.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // No package or chooser is set, so the system resolves any app that accepts image/jpeg
        // sends.
        startActivity(intent);
    }

    public void shareToWhatsApp(String imagePath) {
        try {
            Uri uri=FileProvider.getUriForFile(this, getPackageName() + ".provider", new File(imagePath));
            Intent intent=new Intent();
            intent.setAction(Intent.ACTION_SEND);
            // Pinning WhatsApp makes startActivity throw when it is not installed. The catch below
            // also receives any getUriForFile failure and shows the same toast.
            intent.setPackage("com.whatsapp");
            Log.i("imageUri",""+uri);
            intent.putExtra(Intent.EXTRA_TEXT,getString(R.string.tag_line));
            intent.putExtra(Intent.EXTRA_STREAM,uri);
            intent.setType("image/jpeg");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(intent);
        }catch (Exception e){
            Toast.makeText(this, "Whats app not installed.", Toast.LENGTH_SHORT).show();
        }

    }
    public void shareToFacebook(String imageName) {
        // The photo comes from the bitmap field, so what gets posted is the image on screen, not a
        // file at imageName.
        SharePhoto photo = new SharePhoto.Builder().setBitmap(bitmap).build();
        SharePhotoContent content = new SharePhotoContent.Builder().addPhoto(photo).build();
        // This is gated on the dialog being able to show link content, and what the dialog is then
        // given is the photo content built above.
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            ShareLinkContent.Builder builder = new ShareLinkContent.Builder();
            Uri previewImage = Uri.parse("http://developers.facebook.com/android");
            builder.setContentUrl(previewImage);
            builder.build();
            shareDialog.show(content);
        }
    }

    public void saveBitmap(Bitmap bitmap) {
        Date date = new Date();
        // hh is the 12-hour field, so the trailing a marker is what separates morning from
        // afternoon. Removing whitespace joins that marker to the seconds.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a");
        // Names have one-second resolution, so two saves in the same second get the same name and
        // the second write replaces the first, since FileOutputStream truncates an existing file.
        String filename = dateFormat.format(date).replaceAll("\\s","") + ".jpg";
        System.out.println("Files Saving" + filename);

        // The folder is created when absent. If the file cannot be written, a toast says so.
        File appDir = new File(Environment.getExternalStorageDirectory() + File.separator +AppConstants.downloadPathBackup);
        // mkdirs returns false both when the folder exists and when it cannot be made. A real
        // failure shows up instead as the exception from opening the stream.
        appDir.mkdirs();
        File file = new File(appDir, filename);
        FileOutputStream fOut = null;
        try {
            Log.i("ImageStorage","FileOutputStream");
            fOut = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fOut);
            fOut.flush();
            fOut.close();
            // Scanning only after close means the scanner reads the complete file.
            scanMediaFile(file.getAbsolutePath());
            Log.i("ImageStorage","Success");
            Toast.makeText(getApplicationContext(), "Image file saved successfully.", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Log.i("ImageStorage","Exception");
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Image could not be saved.", Toast.LENGTH_SHORT).show();
        } finally {
            // This covers the case where compress or flush threw before the close inside the try.
            // Closing an already closed stream has no effect.
            try { if (fOut != null) fOut.close(); } catch (Exception ignored) { }
        }
    }
    public void shareToInstagram(String imagePath) {
        shareInstagramIntent(imagePath);
    }

    public void showRatingDialog(){
        // The builder is configured and then shown through build().show(). The feedback callback
        // is empty, so any feedback text goes nowhere.
        RatingDialogs.Builder dialogs = new RatingDialogs.Builder(this);
        dialogs.setTitle("Like");
        dialogs.setTextColor(R.color.grey_500);
        dialogs.setAccentColor(R.color.grey_500);
        // The store link is built from the running package name, so it follows the id the app is
        // installed under.
        dialogs.setPlayStoreUrl("https://play.google.com/store/apps/details?id="+getPackageName());
        dialogs.setOnFeedbackListener(reviewContent -> {
        });
        dialogs.build().show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View view) {
        // Each case logs the same shareEvent with this screen_name and tells the buttons apart by
        // the selectEvent value. The order varies: the general share starts its activity before
        // logging, while saving logs first.
        switch (view.getId()){
            case R.id.whats_app:
                Analytics.getInstance().log("SELECTED  SHARE WHATS_APPDisplayShareResultCard");
                getString(R.string.rate_us);
                shareToWhatsApp(imageFilePath);

                {
                    Bundle bundle = new Bundle();
                    bundle.putString(AppConstants.selectEvent,AppConstants.whatsAppEvent);
                    bundle.putString("screen_name", AppConstants.displayShareResultCard);
                    Analytics.getInstance().logEvent(getApplicationContext(),AppConstants.shareEvent,bundle);
                }
                break;
            case R.id.share_ever:
                shareToAll(imageFilePath);
                Analytics.getInstance().log("SELECTED  SHARE ALL PLATFORMDisplayShareResultCard");
                Bundle bundle = new Bundle();
                bundle.putString(AppConstants.selectEvent,AppConstants.shareAllEvent);
                bundle.putString("screen_name", AppConstants.displayShareResultCard);
                Analytics.getInstance().logEvent(getApplicationContext(),AppConstants.shareEvent,bundle);
                break;
            case R.id.save_device_final:
                {
                    Bundle saveBundle = new Bundle();
                    saveBundle.putString(AppConstants.selectEvent,AppConstants.saveInDeviceEvent);
                    saveBundle.putString("screen_name", AppConstants.displayShareResultCard);
                    Analytics.getInstance().logEvent(getApplicationContext(),AppConstants.shareEvent,saveBundle);
                }
                saveBitmap(bitmap);
                break;
            case R.id.facebook:
                Analytics.getInstance().log("SELECTED SHARE ON FACEBOOK POSTDisplayShareResultCard");
                Bundle facebookBundle = new Bundle();
                facebookBundle.putString(AppConstants.selectEvent,AppConstants.facebookEvent);
                facebookBundle.putString("screen_name", AppConstants.displayShareResultCard);
                Analytics.getInstance().logEvent(getApplicationContext(),AppConstants.shareEvent,facebookBundle);
                // The path is passed in, but the post is built from the bitmap field.
                shareToFacebook(imageFilePath);
                break;
            case R.id.insta:
                Analytics.getInstance().log("SELECTED SHARE ON INSTAGRAM POSTDisplayShareResultCard");
                Bundle instagramBundle = new Bundle();
                instagramBundle.putString(AppConstants.selectEvent,AppConstants.instagramEvent);
                instagramBundle.putString("screen_name", AppConstants.displayShareResultCard);
                Analytics.getInstance().logEvent(getApplicationContext(),AppConstants.shareEvent,instagramBundle);
                shareToInstagram(imageFilePath);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_display_share_result_card);
        // getExternalFilesDir needs no storage permission, but it can return null when shared
        // storage is unavailable, and the call on that null would throw here.
        imageDirPath= getExternalFilesDir(null).getAbsolutePath();
        prefHelper = new PrefsHelper(this);
        Bundle extras = getIntent().getExtras();
        String[] shareImageList = getIntent().getExtras().getStringArray("List_Array");
        if (extras != null) {
            imageUrl =extras.getString("URL_SHARE_IMAGE");
        }
        Log.i("IMAGE_URL_LINK",imageUrl);
        comicImageView=(ImageView)findViewById(R.id.comic_image);
        // imageFile joins tmpFolder and the name as separate parts, but imageFilePath below
        // concatenates them directly, so the two name the same file only when tmpFolder ends with
        // a separator.
        imageFile=new File(imageDirPath+ File.separator+ AppConstants.tmpFolder,imageUrl);
        imageFilePath=imageDirPath+ File.separator+ AppConstants.tmpFolder+imageUrl;
        // decodeFile returns null for a missing or unreadable file. The view is then empty, and
        // saving falls into its failure toast because compress is called on null.
        bitmap =BitmapFactory.decodeFile(imageFile.getAbsolutePath());
        comicImageView.setImageBitmap(bitmap);
        whatsAppButton=(ImageView)findViewById(R.id.whats_app);
        shareEverButton=(ImageView)findViewById(R.id.share_ever);

        saveButton=(ImageView)findViewById(R.id.save_device_final);
        facebookButton=(ImageView)findViewById(R.id.facebook);
        instaButton=(ImageView)findViewById(R.id.insta);
        backButton = (ImageView)findViewById(R.id.back);
        // The SDK is initialized before the ShareDialog that depends on it is constructed.
        FacebookSdk.sdkInitialize(getApplicationContext());
        com.facebook.CallbackManager.Factory.create();
        shareDialog = new ShareDialog(DisplayShareResultCard.this);


        whatsAppButton.setOnClickListener(this);
        shareEverButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        facebookButton.setOnClickListener(this);
        instaButton.setOnClickListener(this);
        // The back icon goes through onBackPressed so it behaves the same as the system back key.
        backButton.setOnClickListener(view->{
            onBackPressed();
        });

        CardView home=(CardView) findViewById(R.id.home);

        // Nothing in this class sets the rated flag, so the dialog reappears on every open until
        // other code does.
        if (!prefHelper.readFlag(PrefsHelper.appRatedKey)){
            showRatingDialog();
        }
        home.setOnClickListener(view->{
            Intent i =new Intent(this,MainActivity.class);
            // CLEAR_TOP together with NEW_TASK brings MainActivity forward and removes any
            // activities above an existing instance in its task.
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
        });
    }
}
