/*
 * Frames a content view supplied by the subclass with two round controls, delete on the top left
 * and a handle on the bottom right, each centred on a corner of the content. A drag on the frame
 * moves the whole item by its translation, clamped so its centre stays in the parent. A drag on
 * the handle scales and rotates the item around that centre, measured against where the gesture
 * began. Touching the item shows the controls and raises it above its siblings, and the border is
 * drawn only while the controls are shown.
 */
package com.solbevo.lyko.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * An item on the card canvas: its content view framed by a border, a delete button (top left) and
 * a scale/rotate handle (bottom right). Dragging the item moves it inside its parent. The controls
 * are left out of the drawing while hidden.
 */
abstract class EditableItemView extends FrameLayout {
    /**
     * Side of each control in dp; the content margin is half of it, which puts each control's
     * centre on a content corner.
     */
    private static final int HANDLE_DP = 24;

    protected final View content;
    private final TextView deleteButton;
    private final TextView handle;
    private final Paint borderPaint = new Paint();
    private boolean controlsHidden;

    /**
     * Taken at ACTION_DOWN of a drag: the raw screen position and the translation at that moment,
     * so each move is measured from a fixed start rather than in this view's own coordinates,
     * which shift as it moves.
     */
    private float downX, downY, startTranslationX, startTranslationY;
    /**
     * Taken at ACTION_DOWN on the handle: the pointer's distance and angle from the centre, and
     * the scale and rotation at that moment.
     */
    private float startDistance, startAngle, startScale, startRotation;

    EditableItemView(Context context, View content) {
        super(context);
        this.content = content;
        int handleSize = dp(HANDLE_DP);
        int margin = handleSize / 2;

        LayoutParams contentParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        contentParams.setMargins(margin, margin, margin, margin);
        addView(content, contentParams);

        deleteButton = makeControl("X");
        addView(deleteButton, new LayoutParams(handleSize, handleSize, Gravity.TOP | Gravity.START));
        deleteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewGroup parent = (ViewGroup) getParent();
                if (parent != null) {
                    parent.removeView(EditableItemView.this);
                }
            }
        });

        handle = makeControl("\u21BB");
        addView(handle, new LayoutParams(handleSize, handleSize, Gravity.BOTTOM | Gravity.END));
        handle.setOnTouchListener(new HandleTouchListener());

        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(dp(1));
        borderPaint.setColor(Color.parseColor("#FF4081"));
        setWillNotDraw(false);
    }

    private TextView makeControl(String label) {
        TextView control = new TextView(getContext());
        control.setText(label);
        control.setTextColor(Color.WHITE);
        control.setGravity(Gravity.CENTER);
        control.setTextSize(12);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(Color.parseColor("#FF4081"));
        control.setBackground(circle);
        return control;
    }

    private int dp(int value) {
        // Rounds to the nearest pixel: 1 dp at density 2.625 gives 2.625 + 0.5, which truncates to
        // 3.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Hides (true) or shows (false) the border, the delete button and the handle.
     */
    public void setControlItemsHidden(boolean hidden) {
        controlsHidden = hidden;
        int visibility = hidden ? INVISIBLE : VISIBLE;
        deleteButton.setVisibility(visibility);
        handle.setVisibility(visibility);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (!controlsHidden) {
            // Drawn after the children, on the content's bounds in this frame's coordinates, so it
            // lies over the content edge.
            canvas.drawRect(content.getLeft(), content.getTop(), content.getRight(), content.getBottom(), borderPaint);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every action is consumed, so the item keeps receiving the rest of a gesture that starts
        // on it.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                setControlItemsHidden(false);
                bringToFront();
                downX = event.getRawX();
                downY = event.getRawY();
                startTranslationX = getTranslationX();
                startTranslationY = getTranslationY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Start translation plus raw pointer travel: starting at 10, with the finger down
                // at raw 100 and now at 160, gives 70.
                moveTo(startTranslationX + event.getRawX() - downX, startTranslationY + event.getRawY() - downY);
                return true;
            default:
                return true;
        }
    }

    /**
     * Moves the item, keeping its centre inside the parent.
     */
    private void moveTo(float translationX, float translationY) {
        View parent = (View) getParent();
        if (parent != null) {
            // Untranslated centre in the parent. Clamping the translation between minus it and the
            // parent size minus it keeps centre plus translation inside the parent: a centre at
            // 500 in a 1000-wide parent allows -500 to 500.
            float centreX = getLeft() + getWidth() / 2f;
            float centreY = getTop() + getHeight() / 2f;
            translationX = Math.max(-centreX, Math.min(parent.getWidth() - centreX, translationX));
            translationY = Math.max(-centreY, Math.min(parent.getHeight() - centreY, translationY));
        }
        setTranslationX(translationX);
        setTranslationY(translationY);
    }

    private final class HandleTouchListener implements OnTouchListener {
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Everything is measured in the parent's coordinates from raw screen positions, so
            // this view's own rotation and scale, which also turn the handle, do not distort the
            // readings.
            View parent = (View) getParent();
            if (parent == null) {
                return false;
            }
            int[] location = new int[2];
            parent.getLocationOnScreen(location);
            // Pointer and item centre, both in the parent's coordinates.
            float dx = event.getRawX() - location[0] - (getLeft() + getWidth() / 2f + getTranslationX());
            float dy = event.getRawY() - location[1] - (getTop() + getHeight() / 2f + getTranslationY());
            float distance = (float) Math.hypot(dx, dy);
            float angle = (float) Math.toDegrees(Math.atan2(dy, dx));
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // At least 1, so the scale below never divides by zero when the gesture starts
                    // on the centre.
                    startDistance = Math.max(distance, 1f);
                    startAngle = angle;
                    startScale = getScaleX();
                    startRotation = getRotation();
                    return true;
                case MotionEvent.ACTION_MOVE:
                    // Scale grows with the pointer's distance from the centre, is clamped to
                    // 0.2..10, and is the same on both axes: starting at 1 with distance 100,
                    // reaching 150 gives 1.5.
                    float scale = Math.max(0.2f, Math.min(10f, startScale * distance / startDistance));
                    setScaleX(scale);
                    setScaleY(scale);
                    // atan2 gives -180 to 180 degrees, so crossing to the left of the centre jumps
                    // the difference by 360, which leaves the shown angle the same.
                    setRotation(startRotation + angle - startAngle);
                    return true;
                default:
                    return true;
            }
        }
    }
}
