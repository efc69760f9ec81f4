/*
 * Pages more than one width from the centre are hidden; nearer pages fade linearly with their
 * offset and shrink with it down to 0.85.
 */
package com.solbevo.lyko.util;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Fades and shrinks a page as it moves away from the centre.
 */
public class QuotePageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.85f;

    @Override
    public void transformPage(View page, float position) {
        if (position < -1 || position > 1) {
            page.setAlpha(0f);
        } else {
            // An offset of 0.5 gives scale 0.85 and alpha 0.5.
            float scale = Math.max(MIN_SCALE, 1 - Math.abs(position));
            page.setScaleX(scale);
            page.setScaleY(scale);
            page.setAlpha(1 - Math.abs(position));
        }
    }
}
