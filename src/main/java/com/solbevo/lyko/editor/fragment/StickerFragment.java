/*
 * Fills a row with every drawable named sticker_1, sticker_2 and so on. A tap draws that sticker
 * centred, fitted to a third of the picture's smaller side, onto a copy of the current picture,
 * which becomes the preview.
 */
package com.solbevo.lyko.editor.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solbevo.lyko.R;

/**
 * Sticker panel: a tap on one of the bundled stickers (sticker_1, sticker_2, ...) puts it in the
 * middle of the picture, apply keeps them.
 */
public class StickerFragment extends BaseEditFragment {

    public static StickerFragment getInstance() {
        return new StickerFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sticker, container, false);
        LinearLayout list = (LinearLayout) view.findViewById(R.id.sticker_list);
        String packageName = requireContext().getPackageName();
        // The scan stops at the first missing number, so a gap hides every sticker after it.
        for (int i = 1; ; i++) {
            // resId is final so each item's listener keeps its own sticker.
            final int resId = getResources().getIdentifier("sticker_" + i, "drawable", packageName);
            if (resId == 0) {
                break;
            }
            ImageView item = new ImageView(requireContext());
            item.setImageResource(resId);
            item.setAdjustViewBounds(true);
            item.setPadding(8, 8, 8, 8);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addSticker(resId);
                }
            });
            list.addView(item, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        return view;
    }

    private void addSticker(int resId) {
        // currentBitmap returns the preview once one exists, so repeated taps stack stickers until
        // apply or cancel.
        Bitmap base = currentBitmap();
        Bitmap sticker = BitmapFactory.decodeResource(getResources(), resId);
        if (base == null || sticker == null) {
            return;
        }
        Bitmap copy = mutableCopy(base);
        // On a 1080x1920 picture the box is 360 pixels, so a 500x250 sticker is drawn at 360x180.
        drawCentred(copy, sticker, 1f / 3f);
        preview = copy;
        showPreview(copy);
    }
}
