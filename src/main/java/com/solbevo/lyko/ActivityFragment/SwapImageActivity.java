package com.solbevo.lyko.ActivityFragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.DragEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;

import com.solbevo.lyko.R;
import com.solbevo.lyko.util.MediaState;
import com.solbevo.lyko.video.RearrangeAdapter;
import com.yalantis.ucrop.UCrop;

import java.io.File;

/**
 * Shows the photos picked for a video (MediaState.imagePaths) in a grid. A photo can be cropped
 * (edit) or removed, or long-pressed and dropped onto another to move it there; Next goes on to
 * the theme screen.
 */
public class SwapImageActivity extends AppCompatActivity {
    private static final int COLUMNS = 3;
    private GridView imageGrid;
    private RearrangeAdapter adapter;
    private int editPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_swap_image);
        imageGrid = findViewById(R.id.grid_swap_images);
        showImages();
        imageGrid.setOnItemLongClickListener((parent, view, position, id) -> adapter.canMove(position)
                && view.startDragAndDrop(null, new View.DragShadowBuilder(view), position, 0));
        imageGrid.setOnDragListener((v, event) -> {
            if (event.getAction() == DragEvent.ACTION_DROP) {
                int target = imageGrid.pointToPosition((int) event.getX(), (int) event.getY());
                if (target != AdapterView.INVALID_POSITION) {
                    adapter.onItemMove((Integer) event.getLocalState(), target);
                }
            }
            return true;
        });
        findViewById(R.id.back).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.btn_next).setOnClickListener(v ->
                startActivity(new Intent(this, VideoThemeActivity.class)));
    }

    /**
     * A new adapter registers the current paths, so a replaced path gets a stable id too.
     */
    private void showImages() {
        adapter = new RearrangeAdapter(this, MediaState.imagePaths, COLUMNS);
        imageGrid.setAdapter(adapter);
    }

    /**
     * Opens the crop screen for the photo at position; the cropped copy replaces it.
     */
    public void editImage(int position, String path) {
        editPosition = position;
        File output = new File(getCacheDir(), "edit_" + System.currentTimeMillis() + ".png");
        UCrop.of(Uri.fromFile(new File(path)), Uri.fromFile(output)).start(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == UCrop.REQUEST_CROP && resultCode == RESULT_OK && data != null
                && editPosition >= 0 && editPosition < MediaState.imagePaths.size()) {
            MediaState.imagePaths.set(editPosition, UCrop.getOutput(data).getPath());
            showImages();
        }
        editPosition = -1;
    }
}
