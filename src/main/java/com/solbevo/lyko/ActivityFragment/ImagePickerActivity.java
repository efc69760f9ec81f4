/*
 * Lets the user pick between minImageLimit and maxImageLimit images from device storage and
 * returns their paths to the caller. Once the read-images permission is held, MediaQueryTask walks
 * the MediaStore and builds one AlbumItem per distinct parent folder, then the first album opens.
 * Choosing an album runs FolderScanTask over that folder's files and lists them newest first.
 * Picks go into the static selectedImages list, which also drives the footer's thumbnail strip and
 * the count text, and Done returns the paths under KEY_DATA_RESULT. On create it also copies ad
 * unit ids into shared preferences and loads a banner.
 */
package com.solbevo.lyko.ActivityFragment;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.bumptech.glide.Glide;

import com.solbevo.lyko.R;
import com.solbevo.lyko.listener.OnAlbumClickListener;
import com.solbevo.lyko.listener.OnImagePickListener;
import com.solbevo.lyko.model.AlbumItem;
import com.solbevo.lyko.util.AdManager;
import com.solbevo.lyko.util.FileTypes;
import com.solbevo.lyko.video.AlbumAdapter;
import com.solbevo.lyko.video.ImagePickerAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class ImagePickerActivity extends AppCompatActivity implements View.OnClickListener,
        OnAlbumClickListener, OnImagePickListener {

    /**
     * Static, but recreated empty in each onCreate, so picks never carry over between launches.
     */
    public static ArrayList<AlbumItem> selectedImages;
    /**
     * Static, so when extras are absent the value left by an earlier launch stays in force.
     */
    public static int maxImageLimit = 30;
    GridView imageGrid,albumGrid;
    RelativeLayout headerLayout;
    LinearLayout footerLayout;
    /**
     * 80 percent of a quarter of the screen height, applied to the selected-thumbnail strip.
     */
    int footerHeight;
    HorizontalScrollView selectedScroll;
    LinearLayout selectedContainer;
    /**
     * Parent folders already turned into albums, used to keep one album per folder.
     */
    ArrayList<String> albumPaths;
    ArrayList<AlbumItem> albums = new  ArrayList<>();
    ArrayList<AlbumItem> images =     new  ArrayList<>();
    TextView totalCountText;
    ImageView backButton, doneButton;
    int minImageLimit = 2;
    private ProgressDialog progressDialog;
    ProgressBar progressBar;
    /**
     * The isEmpty test is only a shortcut; the result equals paths.contains(path).
     */
    private boolean containsPath(String path,
                                 ArrayList<String> paths) {
        return !paths.isEmpty() && paths.contains(path);
    }

    /**
     * Null is rejected. Anything that is not a regular file, such as a folder, passes, and callers
     * filter folders out themselves. Files whose name starts with "." or that are empty are
     * rejected. Otherwise the name must end with one of FileTypes.extensions, and endsWith is
     * case-sensitive, so "a.JPG" passes only if that exact suffix is listed.
     */
    private boolean isValidImage(File item) {
        if (item == null) return false;
        if (!item.isFile()) return true;

        String name = item.getName();
        if (name.startsWith(".") || item.length() == 0) {
            return false;
        }

        for (int i = 0; i < FileTypes.extensions.size(); i++) {
            if (name.endsWith(FileTypes.extensions.get(i))) return true;
        }
        return false;
    }

    private void returnSelectedImages(ArrayList<String> imagePaths) {
        Intent data = new Intent();
        setResult(RESULT_OK, data);
        data.putStringArrayListExtra("KEY_DATA_RESULT", imagePaths);
        finish();
    }

    /**
     * Runs on every create and overwrites the stored ad ids with the current string resources;
     * apply writes asynchronously.
     */
    private void saveAdPrefs() {
        SharedPreferences prefs = getApplicationContext().getSharedPreferences(
                "MyPref",Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("status", getString(R.string.isfb_ads_active));
        editor.putString("google_banner", getResources().getString(R.string.banner_ad_unit_id));
        editor.putString("google_interstitial", getResources().getString(R.string.interstitialId));
        editor.putString("google_native_ad_id", getResources().getString(R.string.native_advanced_ad));
        editor.putString("facebook_banner", getResources().getString(R.string.fb_banner));
        editor.putString("facebook_interstitial",getResources().getString(R.string.fb_intertitial));
        editor.putString("facebook_native_ad_id",getResources().getString(R.string.fb_native));
        editor.apply();

    }

    public static DisplayMetrics getDisplayMetrics(Activity activity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindow().getWindowManager().getDefaultDisplay()
                .getMetrics(displayMetrics);
        return displayMetrics;
    }

    ImagePickerAdapter imageAdapter;
    AlbumAdapter albumAdapter;
    FolderScanTask folderScan;

    private boolean hasPermission(final String permission) {
        return androidx.core.content.ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Both branches send the same system request; the answer comes back through
     * onRequestPermissionsResult under requestCode.
     */
    private void requestPermission(final String permission, final int requestCode) {
        // Should we show an explanation?
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission))
        {
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
        }
        else
        {
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
        }
    }

    /**
     * The posted scroll runs on the UI thread in a later message, after the thumbnail just added
     * has been laid out, so the strip ends on the newest pick.
     */
    private void scrollToEnd() {
        final Handler handler = new Handler();
        new Thread(() -> handler.post(() -> selectedScroll.fullScroll(View.FOCUS_RIGHT))).start();
    }

    @Override
    public void onAlbumItemClick(int position) {
        images.clear();
        Log.e("kkkk", "OnItemAlbumClick: " +position );
        showAlbum(albums.get(position).getFolderPath());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            // 1001 matches the request made in onCreate. A grant starts the album query. A denial,
            // or an empty result from a cancelled request, closes the picker.
            case 1001: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0]==PackageManager.PERMISSION_GRANTED) {
                    new MediaQueryTask().execute();
                } else {
                    finish();
                }
                return;
            }
        }
    }

    @Override
    public void onImageSelected(final AlbumItem image)
    {
        // With a limit of 30, the 31st pick is refused with a toast and nothing is added.
        if( selectedImages.size()<maxImageLimit)
        {
            addSelectedImage(image);
        }
        else
        {
            Toast.makeText(this, "Limit " + maxImageLimit + " images",
                    Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Records the pick's index in selection order, adds a thumbnail with a delete button to the
     * footer strip, fades it in and scrolls to it.
     */
    void addSelectedImage(final AlbumItem currentImageItem)
    {
        currentImageItem.setPosition(selectedImages.size());
        selectedImages.add(currentImageItem);

        updateSelectedCount();

        final View itemView = View.inflate(this, R.layout.piclist_item_selected, null);
        ImageView selected = (ImageView) itemView.findViewById(R.id.imageItem);
        ImageView delete_btn = (ImageView) itemView.findViewById(R.id.btnDelete);
        selected.setScaleType(ImageView.ScaleType.CENTER_CROP);

        Glide.with(this)
                .load(currentImageItem.getImagePath()).centerCrop()
                .placeholder(R.drawable.piclist_icon_default).into(selected);
        // Deleting undoes the pick: the thumbnail and list entry go away, the count updates and
        // the grid is redrawn.
        delete_btn.setOnClickListener((view) -> {
            selectedContainer.removeView(itemView);
            selectedImages.remove(currentImageItem);
            updateSelectedCount();
            imageAdapter.notifyDataSetChanged();
        });
        selectedContainer.addView(itemView);

        final Animation anim = AnimationUtils.loadAnimation(this,
                R.anim.abc_fade_in);
        itemView.startAnimation(anim);
        scrollToEnd();
    }

    /**
     * Keeps the selection order.
     */
    ArrayList<String> extractPaths(ArrayList<AlbumItem> selectedImages) {
        final ArrayList<String> paths = new ArrayList<String>();
        for (int i = 0; i < selectedImages.size(); i++) {
            paths.add(selectedImages.get(i).getImagePath());
        }
        return paths;
    }

    public void loadBannerAd()
    {
        LinearLayout adContainer = findViewById(R.id.banner_container);
        // Ads are initialised and a Google adaptive banner loaded only when facebookAdsActive is
        // false. Otherwise a Facebook banner is loaded.
        if (!AdManager.facebookAdsActive) {
            AdManager.initializeAds(this);
            AdManager.loadAdaptiveGoogleBanner(this, adContainer);

        } else {
            AdManager.loadFacebookBanner50(this,adContainer);

        }
    }


    @Override
    public void onClick(View v)
    {
        // Only the Done button is routed here. With a minimum of 2 and one pick, the toast shows
        // and nothing is returned.
        if(v.getId()==R.id.btnDone)
        {
            ArrayList<String> imagePaths = extractPaths(selectedImages);
            if(imagePaths.size()>= minImageLimit)
            {
                returnSelectedImages(imagePaths);
            }
            else
            {
                Toast.makeText(this, "Please select at lease "
                        + minImageLimit + " images", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * imageGrid shows the images of one folder. albumGrid, set in MediaQueryTask, shows
     * the album list.
     */
    void showAlbum(String folder) {
        // Each album gets a new adapter over the shared images list, which FolderScanTask fills
        // once it finishes.
        imageAdapter = new ImagePickerAdapter(this, R.layout.piclist_row_list_album, images);
        imageAdapter.setListener(this);
        imageGrid.setAdapter(imageAdapter);
        imageGrid.setVisibility(View.VISIBLE);
        // Only the last tapped album's scan fills the list; an earlier one still running is dropped.
        if (folderScan != null) folderScan.cancel(false);
        (folderScan = new FolderScanTask(folder)).execute();
    }

    void updateSelectedCount() {
        totalCountText.setText(String.format(getResources().getString(R.string.text_images), selectedImages.size()));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }



    /**
     * Scans one folder without descending into subfolders, collecting valid image files into
     * found. Nothing touches images until onPostExecute, on the UI thread.
     */
    private class FolderScanTask extends AsyncTask<Void, Void, String> {
    String folderPath;
    // Filled off the UI thread and handed to the adapter's list in onPostExecute.
    ArrayList<AlbumItem> found = new ArrayList<>();
        FolderScanTask(String folderPath) {
            this.folderPath = folderPath;

        }

        @Override
        protected void onPreExecute() {



        }

        @Override
        protected String doInBackground(Void... params) {

            File folder = new File(folderPath);
            if (folder.isDirectory()) {
                File[] items = folder.listFiles();
                // listFiles returns null when the folder cannot be read, and then the scan yields
                // nothing.
                if (items == null) return "";
                for (File item : items) {
                    if (!item.exists()) {
                        continue;
                    }
                    boolean valid = isValidImage(item);
                    if (!item.isDirectory() && valid) {
                        found.add(new AlbumItem(
                                item.getName(),
                                item.getAbsolutePath(),
                                item.getAbsolutePath()));
                        // onProgressUpdate is empty, so this publish has no visible effect.
                        publishProgress();
                    }
                }
            }

            return "";
        }

        @Override
        protected void onProgressUpdate(Void... values) {

        }

        @Override
        protected void onPostExecute(String aVoid) {
            // Sorts newest first by lastModified, so a file stamped 200 comes before one stamped
            // 100, and equal times compare as 0. Any exception from the sort is swallowed and the
            // list stays unsorted.
            images.addAll(found);
            try {
                Collections.sort(images, (a, b) -> {
                    final File fleft = new File(a.getFolderPath());
                    final File fright = new File(b.getFolderPath());
                    if (fleft.lastModified() > fright.lastModified()) {
                        return -1;
                    } else if (fleft.lastModified() < fright.lastModified()) {
                        return +1;
                    }
                    return 0;
                });
            } catch (Exception ignored) {

            }
            imageAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_picker);

        progressBar = (ProgressBar)findViewById(R.id.progress);
        progressBar.setVisibility(View.VISIBLE);

        saveAdPrefs();
        loadBannerAd();

        selectedImages = new ArrayList<>();

        albumPaths = new ArrayList<String>();

        final Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Missing keys fall back to 30 and 2. finish does not end onCreate: the rest of it
            // still runs before the activity closes.
            maxImageLimit = bundle.getInt("KEY_LIMIT_MAX_IMAGE", 30);
            minImageLimit = bundle.getInt("KEY_LIMIT_MIN_IMAGE", 2);
            if(minImageLimit>maxImageLimit) finish();
            if(minImageLimit<1) finish();
        }

        DisplayMetrics dimension = getDisplayMetrics(this);
        // Integer division drops the remainder: a 2200 px screen gives 550, then 550/100 = 5,
        // times 80 is 400, not 440.
        footerHeight = (int) (dimension.heightPixels/ 100.0f* 25.0f);
        footerHeight = footerHeight/ 100* 80;


        backButton = (ImageView) findViewById(R.id.back);
        backButton.setOnClickListener((v)->  onBackPressed());


        headerLayout = (RelativeLayout) findViewById(R.id.header);
        footerLayout = (LinearLayout) findViewById(R.id.footer);

        imageGrid = (GridView) findViewById(R.id.gridViewListAlbum);

        totalCountText = (TextView) findViewById(R.id.txtTotalImage);
        doneButton = (ImageView) findViewById(R.id.btnDone);
        doneButton.setOnClickListener(this);
        selectedContainer = (LinearLayout) findViewById(R.id.layoutListItemSelect);

        selectedScroll = (HorizontalScrollView) findViewById(R.id.horizontalScrollView);
        selectedScroll.getLayoutParams().height = footerHeight;

        albumGrid = (GridView) findViewById(R.id.gridViewAlbum);

        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Loading...");

        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        };


        try {
            Collections.sort(albums,
                    (a, b) -> a.getName().compareToIgnoreCase(b.getName()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("1", "onCreate: " + albums.size() );
        albumAdapter = new AlbumAdapter(this, R.layout.piclist_row_album, albums);
        albumAdapter.setListener(this);
        // From Android 13 photos are read with READ_MEDIA_IMAGES.
        String readImages = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
        if (hasPermission(readImages)) {
            new MediaQueryTask().execute();
        } else {
            requestPermission(readImages, 1001);
        }
        updateSelectedCount();
    }

    private class  MediaQueryTask extends  AsyncTask<Void,Void,String>
    {

        @Override
        protected String doInBackground(Void... voids) {

            Uri allImagesuri;
            // From Android 10 the image collection comes from the external volume's content URI;
            // earlier releases use EXTERNAL_CONTENT_URI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            {   //Case for Android 10 and above
                allImagesuri = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL);
            }
            else
               allImagesuri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

            String[] projection = {
                    MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media.BUCKET_DISPLAY_NAME
            };

            Cursor cursor = getContentResolver().query(allImagesuri, projection, null, null, null);

            Log.i("cursor",""+(cursor == null ? 0 : cursor.getCount()));

            if (cursor != null)
            {
                int column_index_data = cursor
                        .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                while (cursor.moveToNext())
                {

                    String absolutePathOfImage = cursor.getString(column_index_data);

                    final File file = new File(absolutePathOfImage);
                    if (!file.exists())
                    {
                        continue;
                    }

                    boolean valid = isValidImage(file);
                    // Each folder's first valid image in cursor order becomes that album's entry.
                    // Later images from the same folder are skipped through albumPaths.
                    if (!containsPath(file.getParent(), albumPaths) && valid)
                    {
                        albumPaths.add(file.getParent());
                        albums.add(new AlbumItem(
                                file.getParentFile().getName(),
                                absolutePathOfImage,
                                file.getParent()));
                    }
                }
                // The cursor is closed only after all rows have been read.
                cursor.close();
            }

            return "";
        }

        @Override
        protected void onProgressUpdate(Void... values) {

        }

        @Override
        protected void onPostExecute(String s) {
            try {
                // The album adapter is attached only after the query has filled albums.
                albumGrid.setAdapter(albumAdapter);
                // The first album opens by default. With no albums, get(0) throws; the catch logs
                // it, hides the progress bar and says so.
                showAlbum(albums.get(0).getFolderPath());
                progressBar.setVisibility(View.GONE);
            }
            catch (Exception ex)
            {
                Log.i("alex:","No File found"+ex.toString());
                progressBar.setVisibility(View.GONE);
                Toast.makeText(ImagePickerActivity.this, "No images found", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onPreExecute() {
        }
    }

    @Override
    protected void onDestroy() {
        AdManager.destroyAds();
        super.onDestroy();
    }
}
