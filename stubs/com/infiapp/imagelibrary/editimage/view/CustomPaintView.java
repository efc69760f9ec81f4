// Stand-in for the com.infiapp image library's CustomPaintView (not served here): an empty overlay View
// over the image; the paint panel shows it and takes the finger strokes through its touch listener.
package com.infiapp.imagelibrary.editimage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class CustomPaintView extends View {

    public CustomPaintView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
