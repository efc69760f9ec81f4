// Stand-in for the com.infiapp image library's StickerView (not served here): an empty overlay View
// that the editor's layout holds over the image; the sticker panel draws its sticker into the bitmap itself.
package com.infiapp.imagelibrary.editimage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class StickerView extends View {

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
