/*
 * Picks a photo through the system content picker, decodes it sub-sampled, and draws it centred
 * and fitted to half the picture's smaller side on a copy of the current picture, which becomes
 * the preview.
 */
package com.solbevo.lyko.editor.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solbevo.lyko.R;

import java.io.InputStream;

/**
 * Gallery panel: puts a photo picked from the device in the middle of the picture, apply keeps it.
 */
public class GalleryFragment extends BaseEditFragment {
    private static final int PICK_PHOTO = 701;

    public static GalleryFragment getInstance() {
        return new GalleryFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gallery, container, false);
        view.findViewById(R.id.gallery_pick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, PICK_PHOTO);
            }
        });
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK_PHOTO || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Bitmap base = currentBitmap();
        // The decode target is half the base's longer side. With no base the target is 0, which
        // skips sub-sampling, and the method returns just after.
        Bitmap photo = decode(data.getData(), base == null ? 0 : Math.max(base.getWidth(), base.getHeight()) / 2);
        if (base == null || photo == null) {
            return;
        }
        // Drawing on a copy of the current bitmap lets several picks pile up in one preview while
        // the editor's bitmap stays unchanged.
        Bitmap copy = mutableCopy(base);
        drawCentred(copy, photo, 0.5f);
        preview = copy;
        showPreview(copy);
    }

    /**
     * Decodes the picked photo, sub-sampled to about maxSide pixels on its longer side.
     */
    private Bitmap decode(Uri uri, int maxSide) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A first pass reads only the size; the stream is then opened again for the real
            // decode.
            options.inJustDecodeBounds = true;
            InputStream in = requireContext().getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            int sample = 1;
            // The sample doubles while halving again still leaves at least maxSide. A 4000-pixel
            // side with maxSide 900 goes 1, 2, 4 and stops there, since 4000/8 = 500 is below 900.
            while (maxSide > 0 && Math.max(options.outWidth, options.outHeight) / (sample * 2) >= maxSide) {
                sample *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            in = requireContext().getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }
}
