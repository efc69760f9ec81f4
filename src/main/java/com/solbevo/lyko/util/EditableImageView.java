package com.solbevo.lyko.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * A movable, scalable and rotatable image item of the card designer. It starts centred in its
 * RelativeLayout parent, fitted inside it with the image's aspect ratio.
 */
public class EditableImageView extends EditableItemView {

    public EditableImageView(Context context) {
        super(context, new ImageView(context));
        ImageView imageView = (ImageView) content;
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        setLayoutParams(params);
    }

    public void setImageBitmap(Bitmap bitmap) {
        ((ImageView) content).setImageBitmap(bitmap);
    }

    public void setImageResource(int resId) {
        ((ImageView) content).setImageResource(resId);
    }
}
