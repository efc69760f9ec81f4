package com.solbevo.lyko.util;

import android.graphics.Bitmap;
import android.view.View;

import com.solbevo.lyko.ActivityFragment.ImageEditorStatusActivity;
import com.solbevo.lyko.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Undo/redo history of the image editor: the bitmaps of each applied edit. Its undo and redo
 * buttons (undo_btn, redo_btn inside the panel view) show an earlier or later step without adding
 * a new one.
 */
public class RedoUndoPanel implements View.OnClickListener {
    private final ImageEditorStatusActivity activity;
    private final View undoButton;
    private final View redoButton;
    private final List<Bitmap> history = new ArrayList<>();
    private int cursor = -1;

    public RedoUndoPanel(ImageEditorStatusActivity activity, View panelView) {
        this.activity = activity;
        undoButton = panelView.findViewById(R.id.undo_btn);
        redoButton = panelView.findViewById(R.id.redo_btn);
        undoButton.setOnClickListener(this);
        redoButton.setOnClickListener(this);
        updateButtons();
    }

    /**
     * Records an edit from oldBitmap to newBitmap; any steps undone before are dropped.
     */
    public void push(Bitmap oldBitmap, Bitmap newBitmap) {
        if (history.isEmpty() && oldBitmap != null) {
            history.add(oldBitmap);
            cursor = 0;
        }
        while (history.size() > cursor + 1) {
            history.remove(history.size() - 1);
        }
        history.add(newBitmap);
        cursor = history.size() - 1;
        updateButtons();
    }

    @Override
    public void onClick(View v) {
        if (v == undoButton && cursor > 0) {
            cursor--;
        } else if (v == redoButton && cursor < history.size() - 1) {
            cursor++;
        } else {
            return;
        }
        activity.setEditedBitmap(history.get(cursor), false);
        updateButtons();
    }

    private void updateButtons() {
        boolean canUndo = cursor > 0;
        boolean canRedo = cursor >= 0 && cursor < history.size() - 1;
        undoButton.setEnabled(canUndo);
        undoButton.setAlpha(canUndo ? 1f : 0.4f);
        redoButton.setEnabled(canRedo);
        redoButton.setAlpha(canRedo ? 1f : 0.4f);
    }

    /**
     * Recycles the kept bitmaps, except the one the editor shows, and empties the history.
     */
    public void release() {
        Bitmap current = activity.getBitmap();
        for (Bitmap bitmap : history) {
            if (bitmap != null && bitmap != current && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        history.clear();
        cursor = -1;
    }
}
