/*
 * Cuts the largest centred region of the chosen aspect ratio out of the editor's bitmap and shows
 * it as the preview, which BaseEditFragment's apply keeps and cancel drops.
 */
package com.solbevo.lyko.editor.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solbevo.lyko.R;

/**
 * Crop panel: cuts the centre of the picture to the chosen aspect ratio, apply keeps it.
 */
public class CropFragment extends BaseEditFragment implements View.OnClickListener {

    public static CropFragment getInstance() {
        return new CropFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_crop, container, false);
        view.findViewById(R.id.crop_square).setOnClickListener(this);
        view.findViewById(R.id.crop_4_3).setOnClickListener(this);
        view.findViewById(R.id.crop_3_4).setOnClickListener(this);
        view.findViewById(R.id.crop_16_9).setOnClickListener(this);
        return view;
    }

    /**
     * Leaves the crop panel as cancel does; does nothing unless the crop panel is the open one.
     */
    public void close() {
        // Mode 5 is the crop page, as EditHomeFragment sets it.
        if (editor().panelMode == 5) {
            cancel();
        }
    }

    @Override
    public void onClick(View v) {
        Bitmap source = editor().getBitmap();
        if (source == null) {
            return;
        }
        float ratio;
        int id = v.getId();
        if (id == R.id.crop_4_3) {
            ratio = 4f / 3f;
        } else if (id == R.id.crop_3_4) {
            ratio = 3f / 4f;
        } else if (id == R.id.crop_16_9) {
            ratio = 16f / 9f;
        } else {
            // Any other button, the square one included, gives 1:1.
            ratio = 1f;
        }
        int width = source.getWidth();
        int height = source.getHeight();
        // A picture too wide for the ratio keeps its height and narrows its width; otherwise it
        // keeps its width and shortens its height. For 1200x800, 1:1 gives 800x800, and 3:4 gives
        // 600x800 because 1200 > 600.
        if (width > height * ratio) {
            width = Math.max(1, Math.round(height * ratio));
        } else {
            height = Math.max(1, Math.round(width / ratio));
        }
        // Halving the spare pixels centres the cut: 1200x800 cut to 800x800 starts at x 200, y 0.
        preview = Bitmap.createBitmap(source, (source.getWidth() - width) / 2,
                (source.getHeight() - height) / 2, width, height);
        showPreview(preview);
    }
}
