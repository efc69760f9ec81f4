package com.solbevo.lyko.editor.fragment;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

import androidx.fragment.app.Fragment;

import com.infiapp.imagelibrary.editimage.view.imagezoom.ImageViewTouchBase;
import com.solbevo.lyko.ActivityFragment.ImageEditorStatusActivity;

/**
 * A panel page of the image editor's bottom pager. The panel shows its work as a preview bitmap
 * on the main image; apply() hands the preview to the editor as a new edit, cancel() drops it.
 * Both go back to the home page.
 */
abstract class BaseEditFragment extends Fragment {
    /** The edited copy shown on the main image; null while nothing changed. */
    protected Bitmap preview;

    protected ImageEditorStatusActivity editor() {
        return (ImageEditorStatusActivity) getActivity();
    }

    /**
     * Called by the home page when this panel opens.
     */
    void onShow() {
        preview = null;
    }

    public void apply() {
        ImageEditorStatusActivity activity = editor();
        if (preview != null) {
            // A new bitmap, so the editor records an undo step and counts the edit.
            activity.setEditedBitmap(preview, true);
        }
        preview = null;
        backToMain();
    }

    public void cancel() {
        ImageEditorStatusActivity activity = editor();
        if (preview != null && activity.getBitmap() != null) {
            showPreview(activity.getBitmap());
        }
        preview = null;
        backToMain();
    }

    protected void backToMain() {
        ImageEditorStatusActivity activity = editor();
        activity.panelMode = 0;
        activity.bottomGallery.setCurrentItem(0);
        activity.bannerFlipper.showPrevious();
    }

    protected void showPreview(Bitmap bitmap) {
        ImageEditorStatusActivity activity = editor();
        activity.mainImage.setImageBitmap(bitmap);
        activity.mainImage.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
    }

    /**
     * The bitmap to draw on next: the preview if there is one, else the editor's bitmap.
     */
    protected Bitmap currentBitmap() {
        return preview != null ? preview : editor().getBitmap();
    }

    protected static Bitmap mutableCopy(Bitmap source) {
        return source.copy(Bitmap.Config.ARGB_8888, true);
    }

    /**
     * Draws overlay centred on base, fitted into the given fraction of base's smaller side.
     */
    protected static void drawCentred(Bitmap base, Bitmap overlay, float fraction) {
        float box = Math.min(base.getWidth(), base.getHeight()) * fraction;
        float scale = box / Math.max(overlay.getWidth(), overlay.getHeight());
        float w = overlay.getWidth() * scale;
        float h = overlay.getHeight() * scale;
        float left = (base.getWidth() - w) / 2f;
        float top = (base.getHeight() - h) / 2f;
        new Canvas(base).drawBitmap(overlay, null, new RectF(left, top, left + w, top + h), null);
    }
}
