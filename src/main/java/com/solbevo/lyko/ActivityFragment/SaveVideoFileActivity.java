/*
 * Reads the saved video's path from the intent, plays it in a VideoView with media controls, and
 * wires two buttons. Share hands the file to other apps through FileProvider, and Done returns to
 * MainActivity and closes this screen.
 */
package com.solbevo.lyko.ActivityFragment;

import android.content.Intent;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.solbevo.lyko.R;

import java.io.File;

/**
 * Shows the video VideoEditorActivity just saved (extra "videourl", a file path), plays it, offers
 * to share it, and Home goes back to MainActivity.
 */
public class SaveVideoFileActivity extends AppCompatActivity {
    private String videoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_video_file);
        // May be null, in which case nothing plays and sharing falls into the catch.
        videoPath = getIntent().getStringExtra("videourl");

        VideoView videoView = findViewById(R.id.saved_video_view);
        if (videoPath != null) {
            videoView.setVideoPath(videoPath);
            videoView.setMediaController(new MediaController(this));
            videoView.start();
        }
        findViewById(R.id.btn_share_video).setOnClickListener(v -> shareVideo());
        findViewById(R.id.btn_video_done).setOnClickListener(v -> {
            // With CLEAR_TOP, an existing MainActivity in the task is brought forward and the
            // activities above it are removed.
            startActivity(new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            finish();
        });
    }

    private void shareVideo() {
        try {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("video/mp4");
            // The read grant lets the receiving app open the content URI without storage
            // permission.
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The authority must match a FileProvider declared for packageName + ".provider". A
            // path outside its configured paths, or a null path, throws and ends in the toast.
            share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this,
                    getPackageName() + ".provider", new File(videoPath)));
            startActivity(Intent.createChooser(share, "Share via"));
        } catch (Exception e) {
            Toast.makeText(this, "Cannot share this video.", Toast.LENGTH_SHORT).show();
        }
    }
}
