/*
 * Rotates the editor's bitmap by the running total of quarter turns and shows the result as the
 * preview. Every tap rotates the original again, so no quality is lost from one tap to the next.
 */
package com.solbevo.lyko.editor.fragment;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solbevo.lyko.R;

/**
 * Rotate panel: turns the picture by quarter turns, apply keeps the result.
 */
public class RotateFragment extends BaseEditFragment implements View.OnClickListener {
    /**
     * Total turn since the panel opened, in degrees; it may be negative.
     */
    private int angle;

    public static RotateFragment getInstance() {
        return new RotateFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rotate, container, false);
        view.findViewById(R.id.rotate_left).setOnClickListener(this);
        view.findViewById(R.id.rotate_right).setOnClickListener(this);
        return view;
    }

    @Override
    void onShow() {
        super.onShow();
        angle = 0;
    }

    @Override
    public void onClick(View v) {
        Bitmap source = editor().getBitmap();
        if (source == null) {
            return;
        }
        angle += (v.getId() == R.id.rotate_left) ? -90 : 90;
        // A full turn, such as left then right or four rights, drops the preview and shows the
        // original.
        if (angle % 360 == 0) {
            preview = null;
            showPreview(source);
            return;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        // On a non-square picture, each quarter turn swaps width and height.
        preview = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        showPreview(preview);
    }
}
