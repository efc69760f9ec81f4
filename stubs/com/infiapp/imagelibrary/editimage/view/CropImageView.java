// Stand-in for the com.infiapp image library's CropImageView (not served here): an empty overlay View
// that the editor's layout holds over the image; the crop panel cuts the bitmap itself.
package com.infiapp.imagelibrary.editimage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class CropImageView extends View {

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
