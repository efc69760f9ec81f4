/*
 * Draws finger strokes onto a mutable copy of the picture. onShow makes the paint overlay visible
 * and routes its touches to stroke. stroke maps each touch through the inverse of the main image's
 * matrix into bitmap pixels and draws a line from the last point. apply and cancel hide the
 * overlay and detach its listener before the base class keeps or drops the preview.
 */
package com.solbevo.lyko.editor.fragment;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.solbevo.lyko.ActivityFragment.ImageEditorStatusActivity;
import com.solbevo.lyko.R;

/**
 * Paint panel: finger strokes on the picture in the chosen colour, apply keeps them. The paint
 * overlay (custom_paint_view, over the main image) takes the touches; they are mapped into the
 * picture through the main image's matrix.
 */
public class PaintFragment extends BaseEditFragment implements View.OnClickListener {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Last point in picture coordinates; each new stroke segment starts here.
     */
    private float lastX, lastY;

    public static PaintFragment getInstance() {
        return new PaintFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_paint, container, false);
        view.findViewById(R.id.paint_color_red).setOnClickListener(this);
        view.findViewById(R.id.paint_color_black).setOnClickListener(this);
        view.findViewById(R.id.paint_color_white).setOnClickListener(this);
        paint.setColor(Color.RED);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        return view;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.paint_color_black) {
            paint.setColor(Color.BLACK);
        } else if (id == R.id.paint_color_white) {
            paint.setColor(Color.WHITE);
        } else {
            paint.setColor(Color.RED);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    void onShow() {
        super.onShow();
        ImageEditorStatusActivity activity = editor();
        activity.customPaintView.setVisibility(View.VISIBLE);
        activity.customPaintView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                stroke(event);
                // Returning true makes the overlay keep receiving the move events that follow the
                // down event.
                return true;
            }
        });
    }

    private void stroke(MotionEvent event) {
        Bitmap base = currentBitmap();
        if (base == null) {
            return;
        }
        // View coordinates to picture coordinates.
        Matrix inverse = new Matrix();
        // The image matrix maps bitmap pixels to view positions, so its inverse takes the touch
        // back into the bitmap. At scale 0.5 with no offset, a touch at view x 100 lands on pixel
        // 200.
        editor().mainImage.getImageMatrix().invert(inverse);
        float[] point = {event.getX(), event.getY()};
        inverse.mapPoints(point);
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastX = point[0];
            lastY = point[1];
            // The first down makes the copy; later strokes keep drawing on the same preview.
            if (preview == null) {
                preview = mutableCopy(base);
            }
        }
        // A move with no earlier down has nothing to draw on.
        if (preview == null) {
            return;
        }
        // The stroke width is 1/80 of the smaller side, at least 2, so a 1080x1920 picture gets
        // 13.5 pixels.
        paint.setStrokeWidth(Math.max(2f, Math.min(preview.getWidth(), preview.getHeight()) / 80f));
        new Canvas(preview).drawLine(lastX, lastY, point[0], point[1], paint);
        lastX = point[0];
        lastY = point[1];
        showPreview(preview);
    }

    private void hideOverlay() {
        ImageEditorStatusActivity activity = editor();
        activity.customPaintView.setOnTouchListener(null);
        activity.customPaintView.setVisibility(View.GONE);
    }

    @Override
    public void apply() {
        hideOverlay();
        super.apply();
    }

    @Override
    public void cancel() {
        hideOverlay();
        super.cancel();
    }
}
