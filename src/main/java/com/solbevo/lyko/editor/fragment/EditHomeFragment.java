/*
 * Opens an editor panel from the home page. Each button maps to a panel mode, which is also the
 * pager page index, and to the panel fragment held by the editor activity. Opening sets panelMode,
 * turns the bottom pager to that page, flips the top bar forward and then resets the panel through
 * onShow. The panel's apply or cancel later returns the pager to page 0 and flips the bar back.
 */
package com.solbevo.lyko.editor.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.solbevo.lyko.ActivityFragment.ImageEditorStatusActivity;
import com.solbevo.lyko.R;

/**
 * Home page of the image editor's bottom pager: one button per panel. A button opens its panel
 * (panelMode and pager page 1 sticker, 2 text, 3 filter, 4 paint, 5 crop, 6 rotate, 7 gallery)
 * and switches the top bar to the one with "Apply".
 */
public class EditHomeFragment extends Fragment implements View.OnClickListener {

    public static EditHomeFragment getInstance() {
        return new EditHomeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_home, container, false);
        view.findViewById(R.id.btn_sticker).setOnClickListener(this);
        view.findViewById(R.id.btn_text).setOnClickListener(this);
        view.findViewById(R.id.btn_filter).setOnClickListener(this);
        view.findViewById(R.id.btn_paint).setOnClickListener(this);
        view.findViewById(R.id.btn_crop).setOnClickListener(this);
        view.findViewById(R.id.btn_rotate).setOnClickListener(this);
        view.findViewById(R.id.btn_gallery).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        ImageEditorStatusActivity activity = (ImageEditorStatusActivity) getActivity();
        // Every panel reads the editor's bitmap, so no panel opens before that bitmap exists.
        if (activity.getBitmap() == null) {
            // The image is not loaded yet.
            return;
        }
        int id = v.getId();
        int mode;
        BaseEditFragment panel;
        if (id == R.id.btn_sticker) {
            mode = 1;
            panel = activity.stickerFragment;
        } else if (id == R.id.btn_text) {
            mode = 2;
            panel = activity.textFragment;
        } else if (id == R.id.btn_filter) {
            mode = 3;
            panel = activity.filterFragment;
        } else if (id == R.id.btn_paint) {
            mode = 4;
            panel = activity.paintFragment;
        } else if (id == R.id.btn_crop) {
            mode = 5;
            panel = activity.cropFragment;
        } else if (id == R.id.btn_rotate) {
            mode = 6;
            panel = activity.rotateFragment;
        } else if (id == R.id.btn_gallery) {
            mode = 7;
            panel = activity.galleryFragment;
        } else {
            // An unknown id changes nothing.
            return;
        }
        // panelMode must match the open panel, because CropFragment.close checks it against 5 and
        // the text panel's preview checks it against 2.
        activity.panelMode = mode;
        activity.bottomGallery.setCurrentItem(mode);
        activity.bannerFlipper.showNext();
        // onShow runs after panelMode is set, because the text panel's onShow clears its input,
        // which fires updatePreview, and that only draws while panelMode is 2.
        panel.onShow();
    }
}
