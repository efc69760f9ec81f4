/*
 * onCreate registers videoMade for ServiceAnim's broadcast, starts the service with the current
 * theme, and calls onThemeSelected to show the progress state. When the broadcast arrives, the
 * receiver hides the progress and either reports a failure or plays the new video and shows the
 * open and album buttons. The receiver is registered in onCreate and unregistered in onDestroy, so
 * it lives exactly as long as the activity.
 */
package com.solbevo.lyko.ActivityFragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solbevo.lyko.MyApplication;
import com.solbevo.lyko.PlayVideoActivity;
import com.solbevo.lyko.R;
import com.solbevo.lyko.theme.service.ServiceAnim;
import com.solbevo.lyko.video.ThemeAdapter;

/**
 * Lets the user choose the slideshow theme. ServiceAnim makes the video of the selected theme on
 * entry and again after each theme change; the finished video then plays here and can be opened
 * or found in the album.
 */
public class VideoThemeActivity extends AppCompatActivity {
    private ImageView themePreview;
    private VideoView videoResult;
    private View progress;
    private View videoMadeLayout;
    /**
     * Set only by the receiver; it stays null until a video has been made, and the open button
     * passes it on as is.
     */
    private String videoPath;

    /**
     * A receiver registered this way runs on the main thread, so it may touch views directly.
     */
    private final BroadcastReceiver videoMade = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            progress.setVisibility(View.GONE);
            videoPath = intent.getStringExtra(ServiceAnim.EXTRA_VIDEO_PATH);
            // A broadcast without a path means the service failed; the progress is already hidden,
            // so only the toast shows.
            if (videoPath == null) {
                Toast.makeText(context, "Could not make the video", Toast.LENGTH_SHORT).show();
                return;
            }
            videoResult.setVisibility(View.VISIBLE);
            videoResult.setVideoPath(videoPath);
            videoResult.start();
            videoMadeLayout.setVisibility(View.VISIBLE);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_theme);
        themePreview = findViewById(R.id.theme_preview);
        videoResult = findViewById(R.id.video_result);
        progress = findViewById(R.id.progress_making);
        videoMadeLayout = findViewById(R.id.layout_video_made);
        RecyclerView themeList = findViewById(R.id.rv_themes);
        themeList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        themeList.setAdapter(new ThemeAdapter(this));
        findViewById(R.id.back).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.btn_open_video).setOnClickListener(v ->
                startActivity(new Intent(this, PlayVideoActivity.class).putExtra("videopath", videoPath)));
        findViewById(R.id.btn_album).setOnClickListener(v -> startActivity(new Intent(this, MyVideo.class)));

        IntentFilter filter = new IntentFilter(ServiceAnim.ACTION_VIDEO_MADE);
        // On Android 13 and later the receiver is registered as not exported, so only broadcasts
        // from inside the app reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(videoMade, filter, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(videoMade, filter);
        }
        // The receiver is registered before the service starts, so a quick result is not missed.
        startService(new Intent(this, ServiceAnim.class)
                .putExtra("selected_theme", MyApplication.getInstance().getSelectedTheme()));
        // Reuses the theme-change reset to show the thumbnail and the progress for the first run.
        onThemeSelected();
    }

    /**
     * Called by ThemeAdapter on the UI thread after the selected theme changed, before ServiceAnim
     * is started for it.
     */
    public void onThemeSelected() {
        themePreview.setImageResource(MyApplication.getInstance().selectedTheme.getThumbnail());
        // Stops any earlier result so an old video does not keep playing under the progress view.
        videoResult.stopPlayback();
        videoResult.setVisibility(View.GONE);
        videoMadeLayout.setVisibility(View.GONE);
        progress.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate; the receiver would leak if it were left
        // registered.
        unregisterReceiver(videoMade);
        super.onDestroy();
    }
}
