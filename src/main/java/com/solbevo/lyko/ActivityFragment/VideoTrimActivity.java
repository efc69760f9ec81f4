package com.solbevo.lyko.ActivityFragment;

import android.os.Bundle;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.solbevo.lyko.R;

/**
 * Shows the video picked in VideoEditorActivity (extra "EXTRA_VIDEO_PATH") with the template's
 * duration (extra "duration", seconds). Trimming itself is not done yet; Done closes the screen.
 */
public class VideoTrimActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_trim);
        String videoPath = getIntent().getStringExtra("EXTRA_VIDEO_PATH");
        String duration = getIntent().getStringExtra("duration");

        TextView info = findViewById(R.id.tv_trim_info);
        info.setText("Template length: " + duration + " s");
        VideoView videoView = findViewById(R.id.trim_video_view);
        if (videoPath != null) {
            videoView.setVideoPath(videoPath);
            videoView.start();
        }
        findViewById(R.id.btn_trim_done).setOnClickListener(v -> finish());
    }
}
