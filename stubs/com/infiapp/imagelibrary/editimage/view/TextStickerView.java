// Stand-in for the com.infiapp image library's TextStickerView (not served here): an empty overlay View
// that the editor's layout holds over the image; the text panel draws its text into the bitmap itself.
package com.infiapp.imagelibrary.editimage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class TextStickerView extends View {

    public TextStickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
