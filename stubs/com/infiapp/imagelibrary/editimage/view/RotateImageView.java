// Stand-in for the com.infiapp image library's RotateImageView (not served here): an empty overlay View
// that the editor's layout holds over the image; the rotate panel turns the bitmap itself.
package com.infiapp.imagelibrary.editimage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class RotateImageView extends View {

    public RotateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
