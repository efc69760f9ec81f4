package com.solbevo.lyko.theme.service;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.text.TextUtils;

import com.arthenica.mobileffmpeg.FFmpeg;
import com.solbevo.lyko.R;
import com.solbevo.lyko.util.MediaState;
import com.solbevo.lyko.videotheme.model.ThemeType;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Started with the extra "selected_theme" (a ThemeType name). Makes a slideshow of
 * MediaState.imagePaths with ffmpeg, the theme's transition between two photos, into the folder
 * VideoEditorActivity saves its videos to, then broadcasts ACTION_VIDEO_MADE to this app with
 * EXTRA_VIDEO_PATH (absent when ffmpeg failed). A newer start supersedes a running one: the older
 * video is deleted when it ends and nothing is broadcast for it.
 */
public class ServiceAnim extends Service {
    public static final String ACTION_VIDEO_MADE = "com.solbevo.lyko.VIDEO_MADE";
    public static final String EXTRA_VIDEO_PATH = "video_path";
    private static final int PHOTO_SECONDS = 3;
    private static final String FRAME = "scale=720:1280:force_original_aspect_ratio=decrease,"
            + "pad=720:1280:(ow-iw)/2:(oh-ih)/2,setsar=1,format=yuv420p";
    private int lastStartId;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        lastStartId = startId;
        ThemeType theme = ThemeType.valueOf(intent.getStringExtra("selected_theme"));
        File folder = Build.VERSION.SDK_INT > Build.VERSION_CODES.P
                ? new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS + "/lyko")
                : new File(getExternalFilesDir(null), getString(R.string.app_name_1));
        folder.mkdirs();
        File video = new File(folder, "video_" + new SimpleDateFormat("dd_MM_yyyy_HH_mm_ss_SSS").format(new Date()) + ".mp4");

        List<String> photos = new ArrayList<>(MediaState.imagePaths);
        List<String> args = new ArrayList<>();
        List<String> filters = new ArrayList<>();
        String last = "[v0]";
        for (int i = 0; i < photos.size(); i++) {
            args.addAll(Arrays.asList("-loop", "1", "-framerate", "25", "-t", "" + PHOTO_SECONDS, "-i", photos.get(i)));
            filters.add("[" + i + ":v]" + FRAME + "[v" + i + "]");
        }
        // Each transition takes the last second of one photo.
        for (int i = 1; i < photos.size(); i++) {
            filters.add(last + "[v" + i + "]xfade=transition=" + theme.getTransition()
                    + ":duration=1:offset=" + i * (PHOTO_SECONDS - 1) + "[x" + i + "]");
            last = "[x" + i + "]";
        }
        args.addAll(Arrays.asList("-filter_complex", TextUtils.join(";", filters), "-map", last,
                "-preset", "ultrafast", video.getPath()));

        FFmpeg.executeAsync(args.toArray(new String[0]), (executionId, returnCode) -> {
            if (returnCode != 0 || startId != lastStartId) {
                video.delete();
            }
            if (startId == lastStartId) {
                Intent made = new Intent(ACTION_VIDEO_MADE).setPackage(getPackageName());
                if (returnCode == 0) {
                    made.putExtra(EXTRA_VIDEO_PATH, video.getPath());
                }
                sendBroadcast(made);
            }
            stopSelf(startId);
        });
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
