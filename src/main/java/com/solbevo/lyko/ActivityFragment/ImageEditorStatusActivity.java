/*
 * Hosts an image editor that loads the picture named by the launching intent on a background task,
 * shows it in a zoomable view and lets eight pager fragments work on it. The fragments share state
 * through public fields plus getBitmap and setEditedBitmap, and panelMode picks which fragment the
 * apply and back buttons reach, with 0 meaning the home panel. Every change made through
 * setEditedBitmap with addUndo set is pushed to the undo panel and raises editCount. Saving either
 * hands the original paths back to the caller when nothing was edited, or writes a JPEG and moves
 * on to the share screen.
 */
package com.solbevo.lyko.ActivityFragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.android.gms.ads.AdListener;
import com.infiapp.imagelibrary.editimage.utils.BitmapUtils;
import com.infiapp.imagelibrary.editimage.utils.FileUtils;
import com.infiapp.imagelibrary.editimage.view.CropImageView;
import com.infiapp.imagelibrary.editimage.view.CustomPaintView;
import com.infiapp.imagelibrary.editimage.view.CustomViewPager;
import com.infiapp.imagelibrary.editimage.view.RotateImageView;
import com.infiapp.imagelibrary.editimage.view.StickerView;
import com.infiapp.imagelibrary.editimage.view.TextStickerView;
import com.infiapp.imagelibrary.editimage.view.imagezoom.ImageViewTouch;
import com.infiapp.imagelibrary.editimage.view.imagezoom.ImageViewTouchBase;
import com.solbevo.lyko.AppConstants;
import com.solbevo.lyko.R;
import com.solbevo.lyko.editor.fragment.CropFragment;
import com.solbevo.lyko.editor.fragment.EditHomeFragment;
import com.solbevo.lyko.editor.fragment.FilterFragment;
import com.solbevo.lyko.editor.fragment.GalleryFragment;
import com.solbevo.lyko.editor.fragment.PaintFragment;
import com.solbevo.lyko.editor.fragment.RotateFragment;
import com.solbevo.lyko.editor.fragment.StickerFragment;
import com.solbevo.lyko.editor.fragment.TextStickerFragment;
import com.solbevo.lyko.util.Analytics;
import com.solbevo.lyko.util.RedoUndoPanel;

import core.ui.base.BaseActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ImageEditorStatusActivity extends BaseActivity {
    public String outputPath;
    public ViewFlipper bannerFlipper;
    private EditHomeFragment homeFragment;
    public StickerFragment stickerFragment;
    public TextStickerFragment textFragment;
    public FilterFragment filterFragment;
    public PaintFragment paintFragment;
    public CropFragment cropFragment;
    public RotateFragment rotateFragment;
    public GalleryFragment galleryFragment;

    public RotateImageView rotatePanel;
    public CustomPaintView customPaintView;
    public TextStickerView textStickerPanel;

    public ImageViewTouch mainImage;
    public StickerView stickerPanel;
    public CropImageView cropPanel;
    public CustomViewPager bottomGallery;
    public String imagePath;
    /**
     * Set by saveStatusImage to the app's external files directory, without the tmp folder part.
     */
    public String savedPath = null;


    private RedoUndoPanel redoUndoPanel;

    /**
     * 0 is the home panel; 1 to 7 match the pager positions in PanelPagerAdapter and the cases in
     * the apply and back handlers.
     */
    public int panelMode = 0;
    /**
     * Counts undoable edits only; the initial load does not raise it, so zero means the image is
     * untouched.
     */
    protected int editCount = 0;


    private View backButton;
    private View applyButton;
    private View saveButton;

    /**
     * Half the screen size in pixels, used as the decode bounds in LoadImageTask.
     */
    private int halfWidth;
    private int halfHeight;

    private ImageEditorStatusActivity activity;
    private PanelPagerAdapter pagerAdapter;
    private LoadImageTask loadTask;
    private BitmapTask saveTask;


    /**
     * The bitmap currently shown, and the one saveStatusImage writes out.
     */
    private Bitmap bitmap;

    // Closes the crop panel when the user flings down on the image.
    private void dismissCurrentPanel() {
        if (cropFragment.isAdded()) {
            cropFragment.close();
        }
    }

    /**
     * Only the bare file name is passed, not its folder.
     */
    public void openShareScreen(String fileName) {
        Intent share = new Intent(ImageEditorStatusActivity.this,
                DisplayShareResultCard.class);
        share.putExtra("URL_SHARE_IMAGE", fileName);
        startActivity(share);
    }


    /**
     * A null bitmap is ignored. With addUndo the old and new bitmaps are pushed as a pair (the old
     * one is null before the first load) and editCount rises. The view is then refitted to the
     * screen.
     */
    public void setEditedBitmap(Bitmap edited, boolean addUndo) {
        if (edited == null) {
            return;
        }

        // Passing the same Bitmap instance again changes nothing, so a repeated apply adds no undo
        // step.
        if (bitmap == null || bitmap != edited) {
            if (addUndo) {
                redoUndoPanel.push(bitmap, edited);
                markEdited();
            }

            bitmap = edited;

            mainImage.setImageBitmap(edited);
            mainImage.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
        }
    }

    /********** Private Method ************/

    private void readIntentExtras() {
        imagePath = getIntent().getStringExtra("file_path");
        outputPath = getIntent().getStringExtra("extra_output");
        loadImage(imagePath);
    }


    private void initViews() {
        activity = this;

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // On a 1080 by 1920 screen this gives bounds of 540 by 960.
        halfWidth = metrics.widthPixels / 2;
        halfHeight = metrics.heightPixels / 2;

        bannerFlipper = (ViewFlipper) findViewById(R.id.banner_flipper);
        bannerFlipper.setInAnimation(this, R.anim.in_bottom_to_top);
        bannerFlipper.setOutAnimation(this, R.anim.out_bottom_to_top);


        applyButton = findViewById(R.id.apply);
        applyButton.setOnClickListener(new ApplyClickListener());


        saveButton = findViewById(R.id.save_btn);
        saveButton.setOnClickListener(new SaveClickListener());

        mainImage = (ImageViewTouch) findViewById(R.id.main_image);

        backButton = findViewById(R.id.back_btn);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        stickerPanel = (StickerView) findViewById(R.id.sticker_panel);
        cropPanel = (CropImageView) findViewById(R.id.crop_panel);
        rotatePanel = (RotateImageView) findViewById(R.id.rotate_panel);

        textStickerPanel = (TextStickerView) findViewById(R.id.text_sticker_panel);
        customPaintView = (CustomPaintView) findViewById(R.id.custom_paint_view);


        /*bottom gallery*/
        bottomGallery = (CustomViewPager) findViewById(R.id.bottom_gallery);

        // All fragments must exist before setAdapter, because getItem returns these fields and
        // would otherwise hand the pager nulls.
        homeFragment = EditHomeFragment.getInstance();
        pagerAdapter = new PanelPagerAdapter(getSupportFragmentManager());

        stickerFragment = StickerFragment.getInstance();
        textFragment = TextStickerFragment.getInstance();
        filterFragment = FilterFragment.getInstance();
        paintFragment = PaintFragment.getInstance();
        cropFragment = CropFragment.getInstance();
        rotateFragment = RotateFragment.getInstance();
        galleryFragment = GalleryFragment.getInstance();

        bottomGallery.setAdapter(pagerAdapter);


        mainImage.setFlingListener(new ImageViewTouch.FlingListener() {
            @Override
            public void onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Positive Y velocity is downward on Android, so any downward fling faster than 1
                // pixel per second closes the crop panel.
                if (velocityY > 1) {
                    dismissCurrentPanel();
                }
            }
        });

        redoUndoPanel = new RedoUndoPanel(this, findViewById(R.id.redo_uodo_panel));

        updatePanelLayout();
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void markEdited() {
        editCount++;
    }

    /**
     * cancel stops the older task's onPostExecute from running, so only the latest load reaches
     * setEditedBitmap.
     */
    public void loadImage(String filepath) {
        if (loadTask != null) {
            loadTask.cancel(true);
        }

        loadTask = new LoadImageTask();
        loadTask.execute(filepath);
    }


    /**
     * Sends back the source path, the output path and whether any edit was made. Reached from save
     * only when editCount is 0, so image_is_edit is false on that path.
     */
    protected void returnResult() {
        Log.i("File Path", imagePath);
        Intent data = new Intent();
        data.putExtra("file_path", imagePath);
        data.putExtra("extra_output", outputPath);
        data.putExtra("image_is_edit", editCount > 0);
        FileUtils.handleOutput(this, outputPath);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Does nothing without an edit. Otherwise it writes the current bitmap as JPEG at quality 100
     * into the tmp folder under the app's external files dir, then, if it was written, opens the
     * share screen.
     */
    protected void saveStatusImage() {

        // Another guard on top of SaveClickListener, which already routes the no-edit case to
        // returnResult.
        if (editCount <= 0) {
            return;
        }

        if (saveTask != null) {
            saveTask.cancel(true);
        }


        savedPath = getExternalFilesDir(null).getAbsolutePath();

        String createdir = savedPath + File.separator + AppConstants.tmpFolder;
        File folder = new File(createdir);
        boolean success = true;
        // A failed mkdirs only logs. The FileOutputStream below then throws, and the method
        // returns without opening the share screen.
        if (!folder.exists() && !folder.isDirectory()) {
            success = folder.mkdirs();
            if (!success) {
                Log.w("CreateDir", "Unable to create app dir!");
            } else {
                Log.i("CreateDir", "App dir created");
            }
        } else {
            Log.i("CreateDir", "App dir already exists");
        }


        Date d = new Date();
        // hh is a 12-hour clock and a marks AM or PM. With the whitespace removed, the name is
        // year_month_day followed directly by hour_minute_second, the marker and "status.jpg",
        // with no separator.
        CharSequence s = new SimpleDateFormat("yyyy_MM_dd hh_mm_ss a").format(d);
        String fileName = s.toString();
        fileName = fileName.replaceAll("\\s", "");
        fileName = fileName + "status.jpg";
        final String imageName = fileName;
        System.out.println("Files Saving" + createdir + fileName);
        File file = new File(createdir, fileName);
        try {

            FileOutputStream stream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            stream.flush();
            stream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        System.out.println("UrlImapath" + fileName);

        // When an interstitial is ready, the share screen opens from the ad's close callback.
        // imageName is the final copy of fileName that the anonymous listener captures.
        if (Analytics.getInstance().isInterstitialReady(this)) {
            Analytics.getInstance().showInterstitialAd(this);
            Analytics.getInstance().interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    openShareScreen(imageName);
                }
            });
        }else {
            openShareScreen(fileName);
        }

    }


    /**
     * Sends apply to the fragment matching panelMode; 0 or any other value does nothing.
     */
    private final class ApplyClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            switch (panelMode) {


                case 1:
                    stickerFragment.apply();
                    break;

                case 2:
                    textFragment.apply();
                    break;

                case 3:
                    filterFragment.apply();
                    break;

                case 4:
                    paintFragment.apply();
                    break;

                case 5:
                    cropFragment.apply();
                    break;

                case 6:
                    rotateFragment.apply();
                    break;

                case 7:
                    galleryFragment.apply();
                    break;


                default:
                    break;
            }
        }
    }

    /**
     * With no edits the untouched paths go straight back to the caller; otherwise the image is
     * saved and shared.
     */
    private final class SaveClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            if (editCount == 0) {
                returnResult();
                return;
            }
            saveStatusImage();
        }
    }


    /**
     * Decodes off the UI thread and shows the result without an undo entry, so loading is not
     * counted as an edit.
     */
    private final class LoadImageTask extends AsyncTask<String, Void, Bitmap> {
        @Override
        protected Bitmap doInBackground(String... params) {
            return BitmapUtils.loadImage(params[0],
                    halfWidth, halfHeight);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            setEditedBitmap(result, false);
        }
    }

    private final class BitmapTask extends AsyncTask<Bitmap, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Bitmap... params) {
            throw new AbstractMethodError();
        }
    }



    /************************************************************************/
    /************************ HANDLE NEW FRAGMENT***************************************/

    private final class PanelPagerAdapter extends FragmentPagerAdapter {
        public PanelPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Positions follow the same numbering as panelMode. An index outside 0 to 7 gets a fresh
         * home instance instead of the shared one.
         */
        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return homeFragment;

                case 1:
                    return stickerFragment;

                case 2:
                    return textFragment;

                case 3:
                    return filterFragment;

                case 4:
                    return paintFragment;

                case 5:
                    return cropFragment;

                case 6:
                    return rotateFragment;

                case 7:
                    return galleryFragment;
            }

            return EditHomeFragment.getInstance();
        }

        @Override
        public int getCount() {
            return 8;
        }
    }


    /**
     * Scales a 176 px bar from a 1920 px-tall reference to this screen. A 2400 px screen gives
     * 2400*176/1920 = 220. Multiplying before dividing keeps integer precision.
     */
    void updatePanelLayout() {
        int w = getResources().getDisplayMetrics().widthPixels;
        int h = 176;
        h = getResources().getDisplayMetrics().heightPixels * h / 1920;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w,h);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bottomGallery.setLayoutParams(params);
    }

    @Override
    public void onBackPressed() {
        // Inside a panel, back cancels that panel's work; on the home panel it closes the editor.
        switch (panelMode) {
            case 1:
                stickerFragment.cancel();
                break;

            case 2:
                textFragment.cancel();
                break;

            case 3:
                filterFragment.cancel();
                break;

            case 4:
                paintFragment.cancel();
                break;

            case 5:
                cropFragment.cancel();
                break;

            case 6:
                rotateFragment.cancel();
                break;

            case 7:
                galleryFragment.cancel();
                break;


            default:
                activity.finish();
                break;
        }

    }

    /********** Overwrite Main Methods. ************/
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupWindow();
        setContentView(R.layout.activity_image_edit);
        // initViews must run first: the load started here ends in setEditedBitmap, which uses
        // mainImage, the undo panel and the half-size bounds set there.
        initViews();
        readIntentExtras();
    }

    @Override
    protected void onDestroy() {
        // Cancelling a pending load keeps its onPostExecute from touching the views after destroy.
        super.onDestroy();

        if (loadTask != null) {
            loadTask.cancel(true);
        }

        if (saveTask != null) {
            saveTask.cancel(true);
        }

        if (redoUndoPanel != null) {
            redoUndoPanel.release();
        }
    }


}
