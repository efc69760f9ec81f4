// Stand-in for the com.infiapp image library's TextStickerView (not served here): for now an empty overlay View
// that layouts can hold; the image editor's panels give it its behaviour later.
package com.infiapp.imagelibrary.editimage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class TextStickerView extends View {

    public TextStickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
