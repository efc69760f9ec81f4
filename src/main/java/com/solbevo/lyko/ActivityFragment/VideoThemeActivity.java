package com.solbevo.lyko.ActivityFragment;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solbevo.lyko.MyApplication;
import com.solbevo.lyko.R;
import com.solbevo.lyko.video.ThemeAdapter;
import com.solbevo.lyko.videotheme.model.ThemeType;

/**
 * Lets the user choose the slideshow theme; the preview shows the selected theme.
 */
public class VideoThemeActivity extends AppCompatActivity {
    private ImageView themePreview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_theme);
        themePreview = findViewById(R.id.theme_preview);
        RecyclerView themeList = findViewById(R.id.rv_themes);
        themeList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        themeList.setAdapter(new ThemeAdapter(this));
        findViewById(R.id.back).setOnClickListener(v -> onBackPressed());
        onThemeSelected();
    }

    /**
     * Called by ThemeAdapter on the UI thread after the selected theme changed.
     */
    public void onThemeSelected() {
        ThemeType theme = MyApplication.getInstance().selectedTheme;
        if (theme != null) {
            themePreview.setImageResource(theme.getThumbnail());
        }
    }
}
