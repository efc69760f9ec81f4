/*
 * Lets the user swap the images of a video template, preview the rendered template and render a
 * new video with ffmpeg. onCreate reads python.json from the folder passed as the filepath extra
 * into per-image slots, crop sizes and a duration. Tapping a slot goes through the image picker
 * and UCrop, and the crop path replaces that slot in imagePaths. Saving shows the progress dialog
 * and runs VideoBuildTask, which assembles arguments from the config, the slots, the overlay GIF
 * and the m, r and d filter arrays; runFfmpeg then renders to outputPath and, on success,
 * SaveCompleteRunnable opens the result screen. A rewarded ad can switch watermarkPath to a
 * transparent GIF for later renders, and the preview player is built in onStart and released in
 * onStop.
 */
package com.solbevo.lyko.ActivityFragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.DefaultRenderersFactory;

import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.facebook.ads.NativeAdLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.squareup.picasso.Picasso;
import com.solbevo.lyko.AppConstants;
import com.solbevo.lyko.R;
import com.solbevo.lyko.model.Dimensions;
import com.solbevo.lyko.video.GalleryAdapter;
import com.solbevo.lyko.util.AdManager;
import com.solbevo.lyko.util.Analytics;
import com.solbevo.lyko.util.FileUtils;
import com.solbevo.lyko.util.MessageUtils;
import com.solbevo.lyko.util.VideoSession;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoEditorActivity extends AppCompatActivity {


    /**
     * Holds one SimpleCache per process in the exoCache folder under the app cache dir, evicting
     * least recently used data past 1 GiB (1024 × 1024 × 1024 bytes). ExoPlayer's SimpleCache
     * locks its folder, so a second instance on the same folder would throw. Keeping the cache in
     * a static field lets every setupPlayer call reuse it, in this and in later instances of the
     * screen.
     */
    private static class ExoCacheHolder {
        static com.google.android.exoplayer2.upstream.cache.SimpleCache cache;

        /**
         * Created lazily on the first call; later calls return the same object and ignore the
         * context they are given.
         */
        static com.google.android.exoplayer2.upstream.cache.SimpleCache getCache(final Context mContext) {
            return cache == null ? cache = new com.google.android.exoplayer2.upstream.cache.SimpleCache(new File(mContext.getCacheDir(), "exoCache"), new LeastRecentlyUsedCacheEvictor(1024L * 1024L * 1024L)) : cache;
        }
    }


    /**
     * Static, so it outlives this activity and is shared by every instance; when it is non-null,
     * onResume switches to the video panel and loads it into the thumbnail.
     */
    public static String lastImageUrl;

    Bundle analyticsBundle;
    String[] blankImagePaths;
    /**
     * Posted half a second after a successful render, and it removes itself from the handler when
     * it runs.
     */
    private Runnable saveRunnable = new SaveCompleteRunnable();
    private ProgressBar playerProgressBar;
    private LinearLayout tryAgainLayout;
    TextView tryAgainButton;
    private GalleryAdapter imageAdapter;
    /**
     * Rebuilt from scratch by each build task; an empty list after a build means the command could
     * not be assembled.
     */
    private ArrayList<String> commandArgs;
    private RecyclerView imageRecyclerView;
    private Activity activity;



    private RelativeLayout videoListLayout;
    private ImageView thumbView;
    private SimpleExoPlayer player;
    private PlayerView playerView;

    CardView imagesCard, videoCard, saveVideoCard;
    TextView imagesCardText, videoCardText;
    private String imageRatio;

    private int imageCount;

    private String picturePath;
    private String videoDuration;

    /**
     * Created during construction on the main thread, so the runnables it posts run there and may
     * touch views.
     */
    private Handler handler = new Handler();
    /**
     * One path per template image, in the order of the config's images array. It starts as the
     * template's own files inside folderPath. A finished crop replaces its slot, and the build
     * task feeds each slot to ffmpeg as one input.
     */
    private String[] imagePaths;

    private String ffCmd;

    private String ffCmdUser;
    private String imageListState;
    private String optVideo;

    /**
     * Progress dialog for rendering. onCreate sets a plain Dialog, and showDownloadDialog swaps in
     * the styled one with the progress bar. Its showing state doubles as the busy flag that blocks
     * picking images or videos during a render.
     */
    private Dialog downloadDialog;
    private String ffCmdVideo;

    private String folderPath;
    /**
     * GIF overlaid as the last input of each render. It starts as the watermark copy and becomes
     * the transparent copy after a rewarded ad pays out, so only renders started after that drop
     * the mark.
     */
    private String watermarkPath;
    private ProgressBar downloadProgress;
    RelativeLayout animationTarget;
    Animation animation;
    private VideoBuildTask buildTask;
    /**
     * Slot the user tapped; it is kept across the image picker and the crop screen so that both
     * results land in the same slot.
     */
    private int selectedImageIndex = 0;
    private String videoResolution;
    int activityRequestCode = 21;
    ImageView yesButton;
    ImageView noButton;
    LinearLayout dialogLayout;
    private ProgressDialog loadingDialog;
    private com.google.android.gms.ads.reward.RewardedVideoAd rewardedAd;
    private RelativeLayout removeMarkerLayout;
    /**
     * Written by the build task just before ffmpeg starts; the success callback scans this file
     * and the save runnable passes it on.
     */
    private String outputPath = "";

    /**
     * Parsed python.json. onCreate reads the image slots and the video size from it, and the build
     * task reads the input prefixes and filter arrays. It stays null if the file could not be
     * parsed.
     */
    JSONObject pythonConfig;
    private String colorKeyRandom;
    int blankImageIndex;
    boolean canPickImage;
    /**
     * Width and height per template image, indexed like imagePaths; used to give the crop box the
     * image's shape.
     */
    ArrayList<Dimensions> imageInfos;

    /**
     * Opens the trim screen for a picked video. The trimmer library turns the content Uri into a
     * file path, and the current duration and resolution strings go along as extras.
     */
    private void startVideoTrim(Uri fileUri) {

        Intent intent = new Intent(activity, VideoTrimActivity.class);
        String path = life.knowledge4.videotrimmer.utils.FileUtils.getPath(activity, fileUri);
        intent.putExtra("EXTRA_VIDEO_PATH", path);
        intent.putExtra("duration", videoDuration);
        intent.putExtra("video_resolution", videoResolution);

        startActivity(intent);
    }

    /**
     * Starts UCrop on a picked image with an aspect ratio taken from the slot's template size,
     * reduced to lowest terms. The cropped PNG goes into the app's cache folder under a timestamp
     * name, and UCrop reports back through onActivityResult with REQUEST_CROP. A null source does
     * nothing. Any exception, including an out-of-range position, is only logged.
     */
    private void cropImage(Uri source, int position) {
        if (source != null) {
            try {
                imageRatio.split(",");

                File file = new File(FileUtils.getFolder("lyko/" + AppConstants.cacheFolder, VideoEditorActivity.this).getAbsolutePath());
                FileUtils.createFolder("lyko/" + AppConstants.cacheFolder, VideoEditorActivity.this);
                String folderName = file.getAbsolutePath();
                String fileName;
                String timeStamp = new SimpleDateFormat("dd_MM_yyyy_HH_mm_ss").format(Calendar.getInstance().getTime());

                fileName = "/" + timeStamp + ".png";


                String outputFilePath = folderName + fileName;
                Uri uri = Uri.fromFile(new File(outputFilePath));
                Dimensions dimensions = imageInfos.get(position);
                // onCreate stored the config's h as width and w as height, so these crossed
                // getters give back w equal to the config w and h equal to the config h.
                int w = dimensions.getHeight();
                int h = dimensions.getWidth();
                // Reduces the ratio: for example, 1080 by 1920 has gcd 120, which gives 9:16. Two
                // zero sides give gcd 0, and the division then throws ArithmeticException, which
                // the catch below logs.
                int factor = gcd(w, h);
                w /= factor;
                h /= factor;
                UCrop.of(source, uri)
                        .withAspectRatio(w, h).start(this);
            } catch (Exception e) {
                e.printStackTrace();
                Log.i("Exception", e.toString());
            }
        }
    }

    /**
     * Handles three result chains. An image pick (9162) leads to cropping, the crop result fills
     * the selected slot, and a video pick (1001) leads to trimming. The video check is a separate
     * if, so it is tested after whichever image branch ran.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 9162 && resultCode == RESULT_OK) {
            // Passes the slot that was remembered when the grid item was tapped.
            cropImage(data.getData(), selectedImageIndex);
        } else if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            Uri resultUri = UCrop.getOutput(data);
            // Stores the file path of the crop output; the build task will use it as that image's
            // ffmpeg input.
            imagePaths[selectedImageIndex] = resultUri.getPath();
            imageAdapter.notifyDataSetChanged();
            // Re-attaching the adapter rebinds every visible item after the slot change.
            imageRecyclerView.setAdapter(imageAdapter);
        } else if (resultCode == UCrop.RESULT_ERROR) {

            // Matches the UCrop error result code whatever the request code was, and shows a
            // generic failure message.
            UCrop.getError(data);
            MessageUtils.showMessage(activity, "Failed..");
        }
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            try {
                Uri selectedVideoUri = data.getData();
                // getPath can yield null, and new File(null) then throws NullPointerException,
                // which the catch logs without a toast. A path to a file that no longer exists
                // gets the toast instead.
                if (selectedVideoUri != null && new File(life.knowledge4.videotrimmer.utils.FileUtils.getPath(activity, selectedVideoUri)).exists()) {
                    startVideoTrim(selectedVideoUri);
                } else {
                    Toast.makeText(activity, R.string.toast_cannot_retrieve_selected_video, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Copies a raw resource into directoryPath as fileName plus .gif, creating the folder if
     * needed. The nested try blocks close both streams in reverse order whatever happens. If a
     * close fails during an earlier error, that failure is attached to the error as suppressed
     * instead of replacing it, as try-with-resources does.
     */
    private void copyRawResource(int resId, String directoryPath, String fileName) throws IOException {
        InputStream inputStream = getResources().openRawResource(resId);
        Throwable inputError = null;

        try {
            File directory = new File(directoryPath);
            directory.mkdirs();
            FileOutputStream outputStream = new FileOutputStream(directoryPath + "/" + fileName + ".gif");
            Throwable outputError = null;

            try {
                byte[] buffer = new byte[1024];

                // read returns -1 at the end of the stream, which ends the loop; each pass writes
                // only the bytes actually read, up to 1024.
                for (int bytesRead = inputStream.read(buffer); bytesRead > 0; bytesRead = inputStream.read(buffer)) {
                    outputStream.write(buffer, 0, bytesRead);
                }
            } catch (Throwable copyError) {
                outputError = copyError;
                throw copyError;
            } finally {
                if (outputStream != null) {
                    if (outputError != null) {
                        try {
                            outputStream.close();
                        } catch (Throwable closeError) {
                            outputError.addSuppressed(closeError);
                        }
                    } else {
                        outputStream.close();
                    }
                }

            }
        } catch (Throwable error) {
            inputError = error;
            throw error;
        } finally {
            if (inputStream != null) {
                if (inputError != null) {
                    try {
                        inputStream.close();
                    } catch (Throwable closeError) {
                        inputError.addSuppressed(closeError);
                    }
                } else {
                    inputStream.close();
                }
            }

        }

    }


    /**
     * Argument array handed to ffmpeg; the build task assigns it from commandArgs.
     */
    private String[] ffmpegArgs;

    /**
     * Starts an asynchronous ffmpeg run with the given arguments and returns at once. The
     * completion callback arrives off the main thread, so it is posted to the main looper before
     * it touches dialogs. Return code 0 counts as success: the dialog closes, the file at
     * outputPath is offered to the media scanner so galleries see it, and the save runnable
     * follows 500 ms later. Any other code closes the dialog and shows a failure message.
     */
    public void runFfmpeg(String[] ffmpegArgs) {
        // Throws NumberFormatException before ffmpeg starts if videoDuration is not a whole
        // number; the build task's surrounding catch then shows the failure message.
        Long.parseLong(videoDuration);
        FFmpeg.executeAsync(ffmpegArgs, (executionId, returnCode) -> new Handler(Looper.getMainLooper()).post(() -> {
            if (returnCode == 0) {
                downloadDialog.dismiss();
                MediaScannerConnection.scanFile(getApplicationContext(), new String[]{new File(outputPath).getAbsolutePath()},
                        new String[]{"mp4"}, null);
                handler.postDelayed(saveRunnable, 500);
            } else {
                if (downloadDialog != null && downloadDialog.isShowing()) {
                    downloadDialog.dismiss();
                }
                MessageUtils.showMessage(activity, "Failed..");
            }
        }));

        // ffmpeg reports the elapsed output time in milliseconds, and it is turned into a
        // percentage of the duration for the dialog's bar. The bar is null unless the styled
        // dialog was built.
        Config.enableStatisticsCallback(statistics -> {
            if (downloadProgress != null)
                downloadProgress.setProgress(toProgressPercent(statistics.getTime()));
        });
    }


    /**
     * Runs on the main thread once a render has succeeded. It confirms the save, clears the crop
     * cache, opens the result screen with the output path behind an interstitial, and then closes
     * this screen. Exceptions are only logged, so a failure before finish leaves the screen open.
     */
    public class SaveCompleteRunnable implements Runnable {
        @Override
        public void run() {
            try {
                Toast.makeText(activity, "Video Saved in Gallery.", Toast.LENGTH_SHORT).show();
                handler.removeCallbacks(saveRunnable);
                if (downloadDialog != null && downloadDialog.isShowing()) {
                    downloadDialog.dismiss();
                }


                // Deletes the crop outputs; ffmpeg has finished by now, so the render no longer
                // reads them.
                clearTempFiles();
                downloadDialog.dismiss();

                Intent intent = new Intent(activity, SaveVideoFileActivity.class);
                intent.putExtra("videourl", outputPath);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The request code goes to AdManager together with the intent.
                startAdThenActivity(intent, activityRequestCode);
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The back event is logged every time, whether or not leaving is allowed.
        Analytics.getInstance().logEvent(getApplicationContext(), AppConstants.backButtonEvent, analyticsBundle);
        // ProgressBar.isAnimating() is only available from API 26
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // While the save progress bar animates, back only shows a message; otherwise it asks
            // before leaving. Without the styled dialog there is no bar. Below API 26 the bar
            // cannot be asked, so back always asks before leaving.
            if (downloadProgress != null && downloadProgress.isAnimating()) {
                Toast.makeText(activity, "You can't go Back, Please wait to get back.", Toast.LENGTH_SHORT).show();
            } else {
                showConfirmBackDialog();
            }
        } else {
            showConfirmBackDialog();
        }
    }

    /**
     * Binds the views, copies the overlay GIFs, reads the template config from the folder passed
     * as the filepath extra, and wires the tabs, grid, save and retry actions. The player is not
     * built here; onStart does that.
     */
    @SuppressLint({"ClickableViewAccessibility", "IntentReset"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_editor);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        activity = this;
        imageInfos = new ArrayList<>();
        playerView = findViewById(R.id.exo_player);
        tryAgainLayout = findViewById(R.id.layout_try_again);
        playerProgressBar = findViewById(R.id.progressBar_exoplayer);
        tryAgainButton = findViewById(R.id.btn_try_again);
        videoListLayout = findViewById(R.id.rvVideoList);
        thumbView = findViewById(R.id.view_thumb);
        imagesCard = findViewById(R.id.card_images);
        videoCard = findViewById(R.id.card_video);
        imagesCardText = findViewById(R.id.card_text_img);
        videoCardText = findViewById(R.id.card_txet_video);
        saveVideoCard = findViewById(R.id.save_video);
        removeMarkerLayout = findViewById(R.id.remove_marker);
        imageRecyclerView = findViewById(R.id.rvNumberimg);

        loadBanner();

        analyticsBundle = new Bundle();
        analyticsBundle.putString("screen_name", AppConstants.videoEditorActivity);
        // Plain placeholder so the busy checks never see null; showDownloadDialog replaces it when
        // a current video is set.
        downloadDialog = new Dialog(this);

        folderPath = getIntent().getStringExtra("filepath");

        try {
            // Both GIFs land in the app data dir under .tempUV as watermark.gif and
            // transperent.gif, and the rewarded ad later moves watermarkPath from the first to the
            // second. A failed copy is only logged.
            this.copyRawResource(R.raw.watermark, getDataDir() + "/.tempUV", "watermark");
            this.copyRawResource(R.raw.transperent, getDataDir() + "/.tempUV", "transperent");
        } catch (IOException e) {
            e.printStackTrace();
        }

        //Initialize Rewarded Ad.
        com.google.android.gms.ads.MobileAds.initialize(getApplicationContext(), getString(R.string.mark_remover_rewad_ad));
        // One rewarded-ad instance per activity; onResume, onPause and onDestroy forward the
        // lifecycle to it.
        rewardedAd = com.google.android.gms.ads.MobileAds.getRewardedVideoAdInstance(this);

        watermarkPath = getDataDir() + "/.tempUV/watermark.gif";
        commandArgs = new ArrayList<>();


        File json = new File(folderPath + "/python.json");
        File f = new File(folderPath);
        try {
            // mkdir creates folderPath only when its parent exists, and it returns false for an
            // existing folder rather than throwing.
            f.mkdir();
        } catch (Exception e) {
        }
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(json);
            FileChannel fc = fis.getChannel();
            // The whole file is memory-mapped and decoded with the platform default charset.
            MappedByteBuffer bb = fc.map(FileChannel.MapMode.READ_ONLY, 0, fc.size());

            String jsonStr = Charset.defaultCharset().decode(bb).toString();
            pythonConfig = new JSONObject(jsonStr);
            // Each entry of images becomes one slot. For example, three entries give an imagePaths
            // of length three, each the folder path plus the entry's name.
            imageCount = pythonConfig.getJSONArray("images").length();
            imagePaths = new String[imageCount];
            for (int i = 0; i < pythonConfig.getJSONArray("images").length(); i++) {
                imagePaths[i] = folderPath + "/" + pythonConfig.getJSONArray("images").getJSONObject(i).getString("name");
                Dimensions info = new Dimensions();
                // Stores h as width and w as height; cropImage reads them crossed again, so the
                // two swaps cancel out.
                info.setWidth(pythonConfig.getJSONArray("images").getJSONObject(i).getInt("h"));
                info.setHeight(pythonConfig.getJSONArray("images").getJSONObject(i).getInt("w"));
                imageInfos.add(info);
            }
            // The video's h and w are strings in the config and are parsed here. A video taller
            // than it is wide (say h 1920, w 1080) gives 9,16; anything else, including a square,
            // gives 16,9.
            int height = Integer.parseInt(pythonConfig.getJSONObject("video").getString("h"));
            int widght = Integer.parseInt(pythonConfig.getJSONObject("video").getString("w"));
            videoDuration = pythonConfig.getJSONObject("video").getString("duration");
            imageRatio = height > widght ? "9,16" : "16,9";
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The images tab starts selected; the two tab listeners swap these same backgrounds and
        // colours.
        imagesCard.setBackgroundResource(R.drawable.orangegradient);
        videoCard.setBackgroundResource(R.drawable.round_white);
        imagesCardText.setTextColor(getColor(R.color.white));
        videoCardText.setTextColor(getColor(R.color.colorPrimary));

        // Images tab: shows the image grid and hides the video panel.
        imagesCard.setOnClickListener(view -> {
            imagesCard.setBackgroundResource(R.drawable.orangegradient);
            videoCard.setBackgroundResource(R.drawable.round_white);
            imagesCardText.setTextColor(getColor(R.color.white));
            videoCardText.setTextColor(getColor(R.color.colorPrimary));
            imageRecyclerView.setVisibility(View.VISIBLE);
            videoListLayout.setVisibility(View.GONE);
        });

        removeMarkerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showNoTrademarkDialog();
            }
        });
        // Video tab: while a render is running it only plays the hint animation and stops;
        // otherwise it opens a video picker with request code 1001.
        videoCard.setOnClickListener(view -> {
            imagesCard.setBackgroundResource(R.drawable.round_white);
            videoCard.setBackgroundResource(R.drawable.orangegradient);
            videoCardText.setTextColor(getColor(R.color.white));
            imagesCardText.setTextColor(getColor(R.color.colorPrimary));

            if (downloadDialog != null && downloadDialog.isShowing()) {
                try {
                    if (animation != null)
                        animationTarget.startAnimation(animation);
                } catch (Exception e) {
                    e.printStackTrace();
                    MessageUtils.showMessage(activity, "Please Wait while Creating Video.");
                }
                return;
            }
            Intent mediaChooser = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);

            // Check if a video picker is available
            if (mediaChooser.resolveActivity(getPackageManager()) != null) {
                startActivityForResult(mediaChooser, 1001);
            } else {
                // If not, use this intent to show the picker
                Intent intent = new Intent();
                intent.setType("video/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(intent, getString(R.string.label_select_video)), 1001);
            }
        });


        if (blankImagePaths != null && blankImagePaths.length > 0) {
            for (blankImageIndex = 0; blankImageIndex < blankImagePaths.length; blankImageIndex++) {
                blankImagePaths[blankImageIndex] = getCacheDir() + "/blankimage.jpg";
            }
        }

        // A single-row horizontal grid with one cell per template image; it is skipped when the
        // config could not be read.
        if (imagePaths != null && imagePaths.length > 0) {
            imageAdapter = new GalleryAdapter(activity, imageCount, imagePaths, new ImageItemClickListener());
            imageRecyclerView.setLayoutManager(new GridLayoutManager(activity, 1, RecyclerView.HORIZONTAL, false));
            imageRecyclerView.setItemAnimator(new DefaultItemAnimator());
            imageRecyclerView.setAdapter(imageAdapter);
        }
        findViewById(R.id.back).setOnClickListener((View view) -> onBackPressed());


        //binding downloadDialog
        if (VideoSession.currentVideo != null && VideoSession.currentVideo.getVideoThumb() != null && !isFinishing()) {
            showDownloadDialog();
        }


        // Pauses the preview, shows the progress dialog and starts a new build task. If the dialog
        // is already up, it also plays the hint animation and logs the save event, and a new task
        // is still started.
        saveVideoCard.setOnClickListener(view -> {
            pausePlayback();

            if (downloadDialog != null && downloadDialog.isShowing()) {

                try {
                    if (animation != null) {
                        animationTarget.startAnimation(animation);
                        Analytics.getInstance().logEvent(getApplicationContext(), AppConstants.saveEvent, analyticsBundle);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            if (downloadDialog != null && !downloadDialog.isShowing()) {
                downloadDialog.show();
            }
            buildTask = new VideoBuildTask();
            buildTask.execute();
        });

        // Releases the failed player before setupPlayer builds a new one, so the old player's
        // resources are freed and playerView points at the new one.
        tryAgainButton.setOnClickListener(view -> {
            Analytics.getInstance().logEvent(getApplicationContext(), AppConstants.createTemplateVideoRetryScreen, analyticsBundle);
            tryAgainLayout.setVisibility(View.GONE);
            playerProgressBar.setVisibility(View.VISIBLE);
            player.release();
            setupPlayer();
        });

    }

    /**
     * Given to the grid adapter. A tap on a slot opens the image picker with request code 9162
     * unless a render is in progress, and remembers the position for the pick and crop results.
     */
    public class ImageItemClickListener {
        public void onItemClick(View view, int position) {
            // A null dialog or a showing dialog both count as busy; onCreate assigns the dialog
            // before the grid exists.
            if (downloadDialog == null || downloadDialog.isShowing()) {
                try {
                    if (animation != null) {
                        animationTarget.startAnimation(animation);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Toast.makeText(activity, "Please Wait while Creating Video.", Toast.LENGTH_SHORT).show();
                return;
            }
            canPickImage = false;

            Intent pickImageIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            try {
                // Set before launching so that onActivityResult can read it when the result comes
                // back.
                selectedImageIndex = position;
                VideoEditorActivity.this.startActivityForResult(pickImageIntent, 9162);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(activity, R.string.crop__pick_error, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Euclid's algorithm by recursion. gcd(1080, 1920) goes to (1920, 1080), (1080, 840), (840,
     * 240), (240, 120), (120, 0) and returns 120. A zero second argument returns the first, so
     * gcd(0, 0) is 0. Negative inputs can give a negative result, e.g. gcd(4, -6) is -2.
     */
    public int gcd(int a, int b) {
        return b != 0 ? gcd(b, a % b) : a;
    }

    // Converts the elapsed time in milliseconds into a percentage of the video duration in seconds
    private int toProgressPercent(int timeMillis) {
        // Example: with duration 30, 15000 ms gives 15000 / 30 × 100 / 1000 = 50, and 45000 ms
        // gives 150, which is capped to 100 below. A duration of 0 makes the float division
        // infinite, which casts to Integer.MAX_VALUE and is capped too, or NaN at time 0, which
        // casts to 0.
        int percent = (int) (((float) timeMillis / (float) Integer.parseInt(videoDuration) * 100.0F) / 1000.0F);
        if (percent >= 100) {
            return 100;
        }

        return percent;
    }

    /**
     * Builds the ffmpeg argument list off the main thread and launches the render. All results
     * come back through runFfmpeg's callback, so onPostExecute is not used.
     */
    public class VideoBuildTask extends AsyncTask<Void, Integer, Void> {

        @Override
        public void onPreExecute() {

        }

        @Override
        public Void doInBackground(final Void... params) {
            return buildCommand(params);
        }

        @SuppressLint({"SdCardPath", "WrongConstant"})
        public Void buildCommand(final Void... params) {
            String outputDirPath = "";
            // Above API 28 the output goes to the public Downloads/lyko folder; on API 28 and
            // below it goes to the app's external files folder under the app_name_1 string.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                outputDirPath = Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_DOWNLOADS + "/lyko";
            } else {
                outputDirPath = getExternalFilesDir(null).getAbsolutePath() + "/" + getString(R.string.app_name_1);
            }
            File outputDir = new File(outputDirPath);
            if (!outputDir.exists()) {
                outputDir.mkdirs();
            }

            try {
                String timeStamp = new SimpleDateFormat("dd_MM_yyyy_HH_mm_ss").format(Calendar.getInstance().getTime());

                // From here outputDirPath holds the full output file, named video_ plus the
                // day_month_year_hour_minute_second stamp plus .mp4.
                outputDirPath = outputDir + "/video_" + timeStamp + ".mp4";


                outputDir = new File(getExternalFilesDir(null).getAbsolutePath() + "/" + getResources().getString(R.string.app_name));
                if (!outputDir.exists()) {
                    outputDir.mkdirs();
                }
                commandArgs = new ArrayList<>();

                File json = new File(folderPath + "/python.json");

                try {
                    // Opening and closing the config file only checks that it can still be opened;
                    // a missing file throws here, and the catch below leaves an empty list. The
                    // content itself comes from pythonConfig as parsed in onCreate.
                    new FileInputStream(json).close();

                    for (int i = 0; i < pythonConfig.getJSONArray("images").length(); i++) {
                        JSONArray prefixArray = pythonConfig.getJSONArray("images").getJSONObject(i).getJSONArray("prefix");
                        for (int j = 0; j < prefixArray.length(); j++) {
                            commandArgs.add(prefixArray.getString(j));
                        }
                        // imagePaths[i] matches images[i] because both were built from the same
                        // array.
                        commandArgs.add(imagePaths[i]);
                    }
                    for (int i = 0; i < pythonConfig.getJSONArray("static_inputs").length(); i++) {
                        JSONArray prefixArray = pythonConfig.getJSONArray("static_inputs").getJSONObject(i).getJSONArray("prefix");
                        for (int j = 0; j < prefixArray.length(); j++) {
                            commandArgs.add(prefixArray.getString(j));
                        }
                        commandArgs.add(folderPath + "/" + pythonConfig.getJSONArray("static_inputs").getJSONObject(i).getString("name"));
                    }
                    // -ignore_loop 0 is the option of ffmpeg's GIF demuxer that makes the GIF
                    // follow its own loop setting.
                    commandArgs.add("-ignore_loop");
                    commandArgs.add("0");
                    commandArgs.add("-i");
                    commandArgs.add(watermarkPath);

                    // "m", "r" and "d" are required keys; a missing one throws here, and the catch
                    // below drops the whole list.
                    JSONArray mArray = pythonConfig.getJSONArray("m");
                    if (mArray.length() != 0)
                        for (int i = 0; i < mArray.length(); i++) {
                            commandArgs.add(replaceFilterTokens(mArray.getString(i)));
                        }

                    JSONArray rArray = pythonConfig.getJSONArray("r");
                    if (rArray.length() != 0)
                        for (int i = 0; i < rArray.length(); i++) {
                            commandArgs.add(replaceFilterTokens(rArray.getString(i)));
                        }


                    JSONArray dArray = pythonConfig.getJSONArray("d");
                    if (dArray.length() != 0)
                        for (int i = 0; i < dArray.length(); i++) {
                            commandArgs.add(replaceFilterTokens(dArray.getString(i)));
                        }
                    // Fastest encoder preset, followed by the output file.
                    commandArgs.add("-preset");
                    commandArgs.add("ultrafast");
                    commandArgs.add(outputDirPath);

                } catch (Exception e) {
                    Log.d("FFMPEGException", e + "");
                    // Clearing the list makes the caller's empty check show Command Empty rather
                    // than launch a half-built command.
                    commandArgs.clear();
                }

            } catch (Exception e) {
                e.printStackTrace();
                // Outer failures, such as a null external files dir, close the dialog with a
                // failure message and return without touching outputPath.
                runOnUiThread(() -> { downloadDialog.dismiss(); MessageUtils.showMessage(activity, "Failed.."); });
                return null;
            }


            try {
                ffmpegArgs = new String[commandArgs.size()];
                ffmpegArgs = commandArgs.toArray(ffmpegArgs);
                Log.e("vvvv", "doinback: " + outputDirPath);
                // Set before launch because runFfmpeg's callback and the save runnable read it.
                outputPath = outputDirPath;

                // An empty list means python.json could not be opened or read whole; nothing is
                // launched then.
                if (ffmpegArgs.length != 0) {
                    // runFfmpeg returns immediately, so this task ends while ffmpeg keeps running.
                    runFfmpeg(ffmpegArgs);
                } else {
                    runOnUiThread(() -> {
                        downloadDialog.dismiss();
                        Toast.makeText(getApplicationContext(), "Command Empty", Toast.LENGTH_SHORT).show();
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
                runOnUiThread(() -> { downloadDialog.dismiss(); MessageUtils.showMessage(activity, "Failed.."); });
            }
            return null;
        }


    }

    /**
     * Pauses by clearing playWhenReady; the player must already exist, which onStart ensures.
     */
    public void pausePlayback() {
        player.setPlayWhenReady(false);
        player.getPlaybackState();
    }

    /**
     * Deletes each entry directly inside the crop cache folder where cropImage writes. listFiles
     * returns null for a missing folder, and the NullPointerException that follows is caught and
     * logged. Non-empty subfolders stay, since File.delete fails on them.
     */
    public void clearTempFiles() {
        File file = new File(FileUtils.getFolder("lyko/" + AppConstants.cacheFolder, VideoEditorActivity.this).getAbsolutePath());
        try {
            File[] list = file.listFiles();
            Log.d("Files", "Size: " + list.length);
            for (int i = 0; i < list.length; i++) {
                Log.d("Files", "FileName:" + list[i].getName());
                list[i].delete();
            }
        } catch (Exception me) {
            Log.d("Files", "FileName:" + me.toString());
        }

    }

    // Expands the template's placeholder tokens into ffmpeg option and filter names
    public final String replaceFilterTokens(String filterCommand) {
        // Each token is replaced everywhere in the string; for example "{pythono}=x=10" becomes
        // "overlay=x=10". Strings without tokens pass through unchanged.
        return filterCommand.replace("{pythoncomplex}", "filter_complex").
                replace("{pythonmerge}", "alphamerge").replace("{pythono}", "overlay").
                replace("{pythonz}", "zoom").replace("{pythonf}", "fade");
    }

    /**
     * Builds the full-screen, non-cancellable render dialog with its progress bar and a native ad,
     * replacing the placeholder dialog. It does nothing when no current video is set, and
     * downloadProgress then stays null.
     */
    public void showDownloadDialog() {
        if (VideoSession.currentVideo != null) {
            downloadDialog = new Dialog(this);
            downloadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            downloadDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            downloadDialog.setContentView(R.layout.dialog_download_file);
            downloadDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            downloadDialog.setCanceledOnTouchOutside(false);
            downloadDialog.setCancelable(false);
            downloadProgress = downloadDialog.findViewById(R.id.progress_download_video);
            downloadDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            AdManager.loadNativeAd((FrameLayout) downloadDialog.findViewById(R.id.fl_adplaceholder), (NativeAdLayout) downloadDialog.findViewById(R.id.fb_native_ad_container), this);
            downloadProgress.setProgress(0);
            CardView closeDownloadDialog = downloadDialog.findViewById(R.id.ll_cancel_download);
            // The cancel card is hidden, so the listener below only takes effect if the card is
            // made visible; it asks for confirmation only while progress is under 100.
            closeDownloadDialog.setVisibility(View.GONE);
            TextView textView = downloadDialog.findViewById(R.id.tv_title);
            textView.setText("Crafting");
            TextView downloadingText = downloadDialog.findViewById(R.id.tvDownloading);
            downloadingText.setText("Please Wait, While We are crafting your Video ");
            closeDownloadDialog.setOnClickListener(view -> {
                try {
                    if (downloadProgress.getProgress() < 100) {
                        showConfirmBackDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }
    }

    /**
     * Asks before leaving the screen, from back and from the cancel card; yes stops a started
     * build task and closes the screen.
     */
    void showConfirmBackDialog() {
        final Dialog confirmCancelDailog = new Dialog(activity);
        confirmCancelDailog.setContentView(R.layout.dialog_confirm_back);
        confirmCancelDailog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        confirmCancelDailog.setCancelable(false);
        confirmCancelDailog.findViewById(R.id.cancel).setOnClickListener(view -> {
            confirmCancelDailog.dismiss();
        });
        confirmCancelDailog.findViewById(R.id.yes).setOnClickListener(view -> {
            if (buildTask != null)
                buildTask.cancel(true);
            confirmCancelDailog.dismiss();
            finish();
        });
        confirmCancelDailog.findViewById(R.id.no).setOnClickListener(view -> confirmCancelDailog.dismiss());
        if (!confirmCancelDailog.isShowing()) {
            confirmCancelDailog.show();
        }
    }

    /**
     * Chooses the ad network by AdManager.facebookAdsActive. When it is false, ads are initialized
     * and a Google interstitial is preloaded with no banner. When it is true, banner_container
     * gets a Facebook banner and its interstitial is preloaded. startAdThenActivity uses the same
     * flag to pick which interstitial to show.
     */
    public void loadBanner() {
        final LinearLayout bannerContainer = (LinearLayout) this.findViewById(R.id.banner_container);
        if (!AdManager.facebookAdsActive) {
            AdManager.initializeAds(this);
            AdManager.loadGoogleInterstitial(this);
        } else {
            AdManager.loadFacebookBanner50(this, bannerContainer);
            AdManager.loadInterstitial(this);
        }

    }

    /**
     * Requests a rewarded ad and shows it as soon as it loads. Every callback except completion
     * closes the loading dialog opened by the no-trademark yes button. Only onRewarded swaps the
     * overlay to the transparent GIF and hides the remove-mark button.
     */
    public void showRewardAd() {
        rewardedAd.loadAd(getString(R.string.mark_remover_rewad_ad), new com.google.android.gms.ads.AdRequest.Builder().build());
        rewardedAd.setRewardedVideoAdListener(new com.google.android.gms.ads.reward.RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdOpened() {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onRewardedVideoStarted() {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onRewardedVideoAdClosed() {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onRewardedVideoAdLoaded() {
                rewardedAd.show();
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onRewarded(com.google.android.gms.ads.reward.RewardItem reward) {
                Toast.makeText(getBaseContext(), "Watermark removed from your video its cool", Toast.LENGTH_SHORT).show();
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // Read by the next build task; a render that is already running keeps the old
                // overlay.
                watermarkPath = getDataDir() + "/.tempUV/transperent.gif";
                removeMarkerLayout.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int errorCode) {
                Toast.makeText(getBaseContext(), "Reward ad failed to load.", Toast.LENGTH_SHORT).show();
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onRewardedVideoCompleted() {

            }

            @Override
            public void onRewardedVideoAdLeftApplication() {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Counts one interstitial opportunity and hands the intent and request code to AdManager's
     * Google or Facebook path, chosen by the same flag that loadBanner uses.
     */
    void startAdThenActivity(Intent intent, int requestCode) {
        if (!AdManager.facebookAdsActive) {
            AdManager.interstitialCounter++;
            AdManager.showGoogleInterstitialThen(this, intent, requestCode);
        } else {
            AdManager.interstitialCounter++;
            AdManager.showInterstitialThen(this, intent, requestCode);
        }


    }

    /**
     * Sizes the dialog views as fractions of a 1080 by 1920 reference screen. On a 720 by 1280
     * screen the buttons get 720 × 270 / 1080 = 180 by 1280 × 106 / 1920 = 70 pixels, and the
     * panel gets 560 by 276. Multiplying before dividing keeps integer truncation under one pixel.
     * The button and panel fields must be bound first, as showNoTrademarkDialog does.
     */
    void layoutDialogViews() {
        RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 270 / 1080, getResources().getDisplayMetrics().heightPixels * 106 / 1920);
        buttonParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        yesButton.setLayoutParams(buttonParams);
        noButton.setLayoutParams(buttonParams);

        RelativeLayout.LayoutParams panelParams = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 840 / 1080, getResources().getDisplayMetrics().heightPixels * 415 / 1920);
        panelParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        dialogLayout.setLayoutParams(panelParams);
    }

    /**
     * Offers to remove the watermark in return for watching a rewarded ad. The loading dialog is
     * created before the buttons are wired so the ad callbacks can close it. Yes logs the event,
     * requests the ad, shows the loader and closes this dialog; no just closes it.
     */
    public void showNoTrademarkDialog() {
        Bundle bundle = new Bundle();
        final Dialog dialog = new Dialog(this);
        // The feature has to be requested before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
        dialog.setContentView(R.layout.dialog_notrademark);
        yesButton = (ImageView) dialog.findViewById(R.id.imgBtnYes);
        noButton = (ImageView) dialog.findViewById(R.id.imgBtnNo);
        dialogLayout = (LinearLayout) dialog.findViewById(R.id.maindailog);
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setIndeterminate(true);
        loadingDialog.setMessage("Loading...");
        layoutDialogViews();
        yesButton.setOnClickListener((View view) -> {
            Analytics.getInstance().logEvent(getApplicationContext(), AppConstants.removeMarkerVideoScreen, bundle);
            showRewardAd();
            loadingDialog.show();
            dialog.dismiss();
        });
        noButton.setOnClickListener((View view) -> {
            dialog.dismiss();
        });
        dialog.show();

    }


    /**
     * Runs after onStart when state was saved, and overwrites values such as videoDuration that
     * onCreate has just read from the config. The values were saved with String.valueOf, so a
     * field that was null comes back as the text "null".
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        imageListState = savedInstanceState.getString("image_list");

        videoResolution = savedInstanceState.getString("video_resolution");

        colorKeyRandom = savedInstanceState.getString("colorkey_rand");

        videoDuration = savedInstanceState.getString("duration");

        ffCmd = savedInstanceState.getString("ff_cmd");

        ffCmdVideo = savedInstanceState.getString("ff_cmd_video");

        ffCmdUser = savedInstanceState.getString("ff_cmd_user");

        picturePath = savedInstanceState.getString("picturePath");

        optVideo = savedInstanceState.getString("opt_video");


    }

    /**
     * Resumes the rewarded ad first. Then, when the static lastImageUrl is set, it switches to the
     * video panel and loads that URL into the thumbnail with Picasso; failures are only logged.
     */
    @Override
    public void onResume() {
        rewardedAd.resume(this);
        super.onResume();
        try {
            if (lastImageUrl != null) {
                imageRecyclerView.setVisibility(View.GONE);
                videoListLayout.setVisibility(View.VISIBLE);
                Picasso.get().load(lastImageUrl).into(thumbView);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onDestroy() {
        // Releases the rewarded-ad instance before the activity goes away.
        rewardedAd.destroy(this);
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        player.release();

    }

    /**
     * Pauses the rewarded ad and the preview; the player stays built until onStop.
     */
    @Override
    public void onPause() {
        rewardedAd.pause(this);
        super.onPause();
        pausePlayback();
    }

    /**
     * Every value is stored as a string through String.valueOf, so numbers come back as text and
     * nulls as "null".
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("total_image", String.valueOf(imageCount));

        outState.putString("image_list", String.valueOf(imageListState));

        outState.putString("video_resolution", String.valueOf(videoResolution));

        outState.putString("image_ratio", String.valueOf(imageRatio));

        outState.putString("colorkey_rand", String.valueOf(colorKeyRandom));

        outState.putString("duration", String.valueOf(videoDuration));

        outState.putString("ff_cmd", String.valueOf(ffCmd));

        outState.putString("ff_cmd_video", String.valueOf(ffCmdVideo));

        outState.putString("ff_cmd_user", String.valueOf(ffCmdUser));

        outState.putString("picturePath", String.valueOf(picturePath));

        outState.putString("opt_video", String.valueOf(optVideo));

        super.onSaveInstanceState(outState);
    }


    /**
     * Builds a new player each time the screen starts and pauses it at once, since setupPlayer
     * turns playWhenReady on; the preview therefore waits for a tap. onStop releases it again.
     */
    @Override
    public void onStart() {
        super.onStart();

        setupPlayer();
        pausePlayback();
    }

    @Override
    public void onStop() {
        super.onStop();
        player.release();
    }


    /**
     * Creates a player, attaches it to playerView and plays folderPath/output.mp4 in a loop
     * through the shared disk cache, but only when the current session video has a non-empty link.
     * The gesture handling is installed in that same branch. The state listener is always added
     * and drives the buffering spinner and the retry layout.
     */
    public void setupPlayer() {

        player = new SimpleExoPlayer.Builder(activity, new DefaultRenderersFactory(getApplicationContext())).setTrackSelector(new com.google.android.exoplayer2.trackselection.DefaultTrackSelector()).build();

        playerView.setPlayer(player);

        // Wraps the default data source with the shared SimpleCache; the string is the user agent
        // used for network requests.
        com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory cacheDataSourceFactory = new com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory(ExoCacheHolder.getCache(this), new DefaultDataSourceFactory(activity, "MyVideoMakerApplication"));
        try {
            if (VideoSession.currentVideo != null && !TextUtils.isEmpty(VideoSession.currentVideo.getVideoLink())) {

                // Uri.parse on a plain path gives a Uri with no scheme, which ExoPlayer's default
                // data source reads as a local file.
                player.prepare(new com.google.android.exoplayer2.source.ProgressiveMediaSource.Factory(cacheDataSourceFactory).createMediaSource(Uri.parse(folderPath + "/output.mp4")));
                player.setPlayWhenReady(true);
                player.setRepeatMode(Player.REPEAT_MODE_ALL);
                playerView.hideController();


                // The listener returns true for every event, so the detector sees full gesture
                // sequences and playerView's own controller never receives them.
                playerView.setOnTouchListener(new View.OnTouchListener() {

                    private GestureDetector gestureDetector = new GestureDetector(activity, new GestureDetector.SimpleOnGestureListener() {

                        @Override
                        public boolean onDoubleTap(MotionEvent e) {

                            // A double tap resumes a paused preview and otherwise leaves it
                            // playing.
                            if (!player.getPlayWhenReady()) {
                                player.setPlayWhenReady(true);
                            }
                            return super.onDoubleTap(e);
                        }

                        @Override
                        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                            super.onFling(e1, e2, velocityX, velocityY);
                            // deltaX is start minus end, so a leftward swipe is positive. For
                            // example, a swipe from x 800 to 500 gives 300, inside the 100 to 1000
                            // window, and triggers back, which still goes through the confirm
                            // dialog.
                            float deltaX = e1.getX() - e2.getX();
                            float distance = Math.abs(deltaX);
                            boolean handled = true;
                            // A right-to-left swipe closes the screen
                            if (distance > 100 && distance < 1000 && deltaX > 0.0F) {
                                VideoEditorActivity.this.onBackPressed();
                            }

                            return handled;

                        }

                        @Override
                        public boolean onSingleTapUp(MotionEvent e) {
                            super.onSingleTapUp(e);
                            final boolean handled = true;

                            // A tap toggles playback: it plays at once when paused and pauses
                            // after 200 ms when playing.
                            if (!player.getPlayWhenReady()) {
                                player.setPlayWhenReady(true);
                            } else {
                                (new Handler(VideoEditorActivity.this.getMainLooper())).postDelayed(() -> VideoEditorActivity.this.player.setPlayWhenReady(false), 200L);
                            }

                            return handled;
                        }
                    });

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        gestureDetector.onTouchEvent(event);
                        return true;
                    }
                });

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        player.addListener(new Player.EventListener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                // The spinner shows only while buffering and hides in every other state.
                playerProgressBar.setVisibility(playbackState == Player.STATE_BUFFERING ? View.VISIBLE : View.INVISIBLE);
            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {

            }

            @Override
            public void onSeekProcessed() {

            }

            @Override
            public void onLoadingChanged(boolean isLoading) {
            }

            @Override
            public void onShuffleModeEnabledChanged(boolean enabled) {

            }

            @SuppressLint("WrongConstant")
            @Override
            public void onPlayerError(ExoPlaybackException error) {
                // Any error that stops the preview shows the retry layout.
                if (error != null) {
                    playerView.hideController();
                    tryAgainLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroupArray, com.google.android.exoplayer2.trackselection.TrackSelectionArray trackSelections) {
            }

            @Override
            public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
            }

            @Override
            public void onPositionDiscontinuity(int reason) {

            }
        });


    }
}
