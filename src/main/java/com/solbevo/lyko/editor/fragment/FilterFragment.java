/*
 * Redraws the editor's bitmap through a colour matrix into a new bitmap and holds the result as
 * the preview; the original button drops the preview. Each tap starts again from the editor's
 * bitmap, so one filter replaces another instead of stacking on it.
 */
package com.solbevo.lyko.editor.fragment;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solbevo.lyko.R;

/**
 * Filter panel: a tap previews a colour filter on the main image, apply keeps it.
 */
public class FilterFragment extends BaseEditFragment implements View.OnClickListener {

    public static FilterFragment getInstance() {
        return new FilterFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_filter, container, false);
        view.findViewById(R.id.filter_original).setOnClickListener(this);
        view.findViewById(R.id.filter_grey).setOnClickListener(this);
        view.findViewById(R.id.filter_sepia).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        Bitmap source = editor().getBitmap();
        if (source == null) {
            return;
        }
        ColorMatrix matrix = new ColorMatrix();
        int id = v.getId();
        if (id == R.id.filter_grey) {
            // Saturation 0 maps each pixel to its grey luminance.
            matrix.setSaturation(0);
        } else if (id == R.id.filter_sepia) {
            // Sepia is grey first, then red, green and blue scaled by 1, 0.95 and 0.82, so a mid
            // grey of 200 becomes about 200, 190, 164.
            matrix.setSaturation(0);
            ColorMatrix tint = new ColorMatrix();
            tint.setScale(1f, 0.95f, 0.82f, 1f);
            matrix.postConcat(tint);
        } else {
            // Original: drop the preview.
            preview = null;
            showPreview(source);
            return;
        }
        // Drawing into a fresh ARGB_8888 bitmap leaves the editor's bitmap untouched, so cancel
        // can show it again.
        Bitmap filtered = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(filtered).drawBitmap(source, 0, 0, paint);
        preview = filtered;
        showPreview(filtered);
    }
}
