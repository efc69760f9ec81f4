/*
 * Reads the video length and the clip length, then places both markers once the timeline has been
 * laid out. Every marker gesture funnels through moveTo, which clamps the clip start and redraws
 * the markers and the info text. Done, or a marker's selection, hands the chosen window to ffmpeg
 * asynchronously and closes the screen on success. Both markers always move together, so the clip
 * keeps its length.
 */
package com.solbevo.lyko.ActivityFragment;

import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.arthenica.mobileffmpeg.FFmpeg;
import com.solbevo.lyko.AppConstants;
import com.solbevo.lyko.R;
import com.solbevo.lyko.theme.view.MarkerView;
import com.solbevo.lyko.util.FileUtils;
import com.solbevo.lyko.util.MessageUtils;

import java.io.File;
import java.util.Locale;

/**
 * Trims the video picked in VideoEditorActivity (extra "EXTRA_VIDEO_PATH") to the template's
 * duration (extra "duration", whole seconds). The start and end markers on the timeline frame the
 * clip; dragging either moves the clip. Done writes it to the lyko cache folder with ffmpeg.
 */
public class VideoTrimActivity extends AppCompatActivity implements MarkerView.MarkerListener {
    private String videoPath;
    private VideoView videoView;
    private TextView info;
    private View timeline;
    private MarkerView startMarker, endMarker;
    /**
     * The clip always spans startMs to startMs + clipMs, all in milliseconds, and stays inside the
     * video.
     */
    private int videoLengthMs, clipMs, startMs;
    /**
     * The press position and the start at that moment; a drag is measured from them, not step by
     * step.
     */
    private float pressedX;
    private int pressedStartMs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_trim);
        videoPath = getIntent().getStringExtra("EXTRA_VIDEO_PATH");
        info = findViewById(R.id.tv_trim_info);
        videoView = findViewById(R.id.trim_video_view);
        timeline = findViewById(R.id.trim_timeline);
        startMarker = findViewById(R.id.marker_start);
        endMarker = findViewById(R.id.marker_end);
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(videoPath);
            // The duration metadata is a string in milliseconds; a missing value fails the parse
            // and lands in the catch.
            videoLengthMs = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            retriever.release();
            // With a 30 s template and a 12000 ms video the clip is 12000 ms, so startMs can only
            // be 0. A missing or non-numeric "duration" throws, and the screen closes.
            clipMs = Math.min(videoLengthMs, Integer.parseInt(getIntent().getStringExtra("duration")) * 1000);
        } catch (Exception e) {
            MessageUtils.showMessage(this, getString(R.string.toast_cannot_retrieve_selected_video));
            finish();
            return;
        }
        startMarker.setListener(this);
        endMarker.setListener(this);
        // Widths are zero before layout, so the markers are placed whenever the timeline's bounds
        // are known or change.
        timeline.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> fitMarkers());
        videoView.setVideoPath(videoPath);
        videoView.start();
        findViewById(R.id.btn_trim_done).setOnClickListener(v -> trim());
    }

    /** Places the markers at the clip's start and end along the timeline, which is the whole video. */
    private void fitMarkers() {
        // The usable track is the timeline minus one marker width. With 1080 px, an 80 px marker
        // and 60000 ms, the scale is 1000/60000 px per ms, so 15000 ms sits at 250 px.
        float scale = (float) (timeline.getWidth() - startMarker.getWidth()) / videoLengthMs;
        startMarker.setTranslationX(startMs * scale);
        endMarker.setTranslationX((startMs + clipMs) * scale);
        info.setText(String.format(Locale.US, "%.1f s - %.1f s", startMs / 1000f, (startMs + clipMs) / 1000f));
    }

    private void moveTo(int ms) {
        // Clamps the start to 0..videoLengthMs - clipMs: for 60000 and 30000 the start can be at
        // most 30000.
        startMs = Math.max(0, Math.min(videoLengthMs - clipMs, ms));
        fitMarkers();
        videoView.seekTo(startMs);
    }

    private int pixelsToMs(float pixels) {
        // Inverse of the scale in fitMarkers: on a 1000 px track over 60000 ms, 100 px is 6000 ms.
        // The max(1) avoids dividing by zero before layout.
        return (int) (pixels * videoLengthMs / Math.max(1, timeline.getWidth() - startMarker.getWidth()));
    }

    private void trim() {
        File folder = FileUtils.getFolder("lyko/" + AppConstants.cacheFolder, this);
        FileUtils.createFolder("lyko/" + AppConstants.cacheFolder, this);
        File output = new File(folder, "trim_" + System.currentTimeMillis() + ".mp4");
        // Putting -ss before -i seeks the input before decoding, and -t sets the length. No codec
        // is given, so the output is encoded again and -preset is passed to that encoder.
        String[] args = {"-ss", String.format(Locale.US, "%.3f", startMs / 1000f), "-i", videoPath,
                "-t", String.format(Locale.US, "%.3f", clipMs / 1000f), "-preset", "ultrafast", output.getAbsolutePath()};
        // Disabled so a second run cannot start while one is in progress; it is enabled again only
        // on failure.
        findViewById(R.id.btn_trim_done).setEnabled(false);
        // The callback's work is moved onto the UI thread before it touches views; return code 0
        // means success.
        FFmpeg.executeAsync(args, (executionId, returnCode) -> runOnUiThread(() -> {
            if (returnCode == 0) {
                MessageUtils.showMessage(this, "Video trimmed.");
                finish();
            } else {
                findViewById(R.id.btn_trim_done).setEnabled(true);
                MessageUtils.showMessage(this, "Failed..");
            }
        }));
    }

    @Override
    public void onPressed(MarkerView v, float pressedX) {
        this.pressedX = pressedX;
        pressedStartMs = startMs;
    }

    @Override
    public void onDragged(MarkerView markerView, float rawX) {
        // With the press at x 300 and start 5000, a drag to x 400 on the 1000 px track adds 6000
        // ms, giving moveTo(11000).
        moveTo(pressedStartMs + pixelsToMs(rawX - pressedX));
    }

    @Override
    public void onMoveLeft(MarkerView v, int pixels) {
        // Steps shift the whole clip by the given pixels converted to milliseconds, and moveTo
        // clamps the result.
        moveTo(startMs - pixelsToMs(pixels));
    }

    @Override
    public void onMoveRight(MarkerView v, int pixels) {
        moveTo(startMs + pixelsToMs(pixels));
    }

    @Override
    public void onFocused(MarkerView v) {
    }

    @Override
    public void onKeyReleased() {
    }

    @Override
    public void onRedraw() {
    }

    @Override
    public void onSelected(MarkerView markerView) {
        // Selecting a marker starts the same trim as the Done button.
        trim();
    }

    @Override
    public void onReleased(MarkerView markerView) {
    }
}
