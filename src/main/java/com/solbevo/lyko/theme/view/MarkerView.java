/*
 * An image view that acts as a focusable, draggable marker, passing its drawing, focus, D-pad key
 * and touch events to a single MarkerListener. A held left or right key moves it in steps that
 * grow with each repeat. Releasing any key resets the step count and tells the listener.
 */
package com.solbevo.lyko.theme.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ImageView;

public class MarkerView extends ImageView {

    public interface MarkerListener {
        void onPressed(MarkerView v, float pressedX);
        void onFocused(MarkerView v);
        void onMoveLeft(MarkerView v, int pixels);
        void onMoveRight(MarkerView v, int pixels);
        void onKeyReleased();
        void onRedraw();
        void onSelected(MarkerView markerView);
        void onDragged(MarkerView markerView, float rawX);
        void onReleased(MarkerView markerView);
    }
    /**
     * Null until setListener is called; the draw, focus and key handlers check for it before
     * calling.
     */
    private MarkerListener listener = null;

    /**
     * Counts onKeyDown calls since the last key release, auto-repeats included.
     */
    private int keyPressCount = 0;

    public MarkerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Focusable so the view can take focus and receive D-pad keys.
        setFocusable(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (listener != null) {
            listener.onRedraw();
        }
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        if (gainFocus) {
            if (listener != null) {
                listener.onFocused(this);
            }
        }
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        keyPressCount++;
        // Step size grows with the number of repeated key presses
        int pixels = (int) Math.sqrt(keyPressCount / 2 + 1);
        // The step uses integer division: the 1st press gives sqrt(1)=1 pixel, the 6th sqrt(4)=2,
        // the 16th sqrt(9)=3.
        if (listener != null) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                listener.onMoveLeft(this, pixels);
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                listener.onMoveRight(this, pixels);
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                listener.onSelected(this);
                return true;
            }
        }
        // Other keys, or any key when no listener is set, go to the default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Any key release resets the step to its smallest size.
        keyPressCount = 0;
        if (listener != null) {
            listener.onKeyReleased();
        }
        return super.onKeyUp(keyCode, event);
    }


    public void setListener(MarkerListener listener) {
        this.listener = listener;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch(event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Taking focus on touch makes the touched marker the focused one, which reaches
                // onFocused when focus is gained.
                requestFocus();
                listener.onPressed(this, event.getRawX());
                break;
            case MotionEvent.ACTION_MOVE:
                listener.onDragged(this, event.getRawX());
                break;
            case MotionEvent.ACTION_UP:
                listener.onReleased(this);

        }
        // Always consuming the event keeps the later MOVE and UP events of the gesture coming to
        // this view.
        return true;

    }
}
