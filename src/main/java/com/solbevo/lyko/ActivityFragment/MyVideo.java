/*
 * Collects .mp4 files from two folders, merges them, and sorts them newest first. Their paths are
 * kept in videoPaths in exactly the order the grid adapter shows, so a tapped position indexes
 * straight into that list.
 */
package com.solbevo.lyko.ActivityFragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solbevo.lyko.PlayVideoActivity;
import com.solbevo.lyko.R;
import com.solbevo.lyko.listener.VideoClickListener;
import com.solbevo.lyko.video.VideoAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Lists the videos the app has made (the folders VideoEditorActivity saves to), newest first. A
 * tap plays one.
 */
public class MyVideo extends AppCompatActivity implements VideoClickListener {
    /**
     * Shared with VideoAdapter; onVideoClick relies on its order matching the grid.
     */
    private final ArrayList<String> videoPaths = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_video);
        findViewById(R.id.back).setOnClickListener(v -> onBackPressed());

        ArrayList<File> videos = new ArrayList<>();
        // The public Downloads/lyko folder and the app-specific external folder named by
        // app_name_1 are both searched.
        addVideos(new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS + "/lyko"), videos);
        addVideos(new File(getExternalFilesDir(null), getString(R.string.app_name_1)), videos);
        // Sorts by descending lastModified: a file stamped 200 comes before one stamped 100.
        videos.sort((a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        for (File video : videos) {
            videoPaths.add(video.getAbsolutePath());
        }

        TextView emptyText = findViewById(R.id.tv_no_videos);
        emptyText.setVisibility(videoPaths.isEmpty() ? View.VISIBLE : View.GONE);
        RecyclerView videoList = findViewById(R.id.rv_my_videos);
        videoList.setLayoutManager(new GridLayoutManager(this, 2));
        videoList.setAdapter(new VideoAdapter(videoPaths, this, this));
    }

    private void addVideos(File folder, ArrayList<File> videos) {
        // The suffix test is case-sensitive, so ".MP4" files are skipped; a missing or unreadable
        // folder yields null, which the next check skips.
        File[] files = folder.listFiles((dir, name) -> name.endsWith(".mp4"));
        if (files != null) {
            videos.addAll(Arrays.asList(files));
        }
    }

    @Override
    public void onVideoClick(View view, int position) {
        Intent intent = new Intent(this, PlayVideoActivity.class);
        intent.putExtra("videopath", videoPaths.get(position));
        startActivity(intent);
    }
}
