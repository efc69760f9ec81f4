/*
 * Converts sizes given on a 1080 by 1920 design grid into pixel layout parameters for the current
 * screen, scaling width by screen width and height by screen height.
 */
package com.solbevo.lyko;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class LayoutScaler {

    public static LinearLayout.LayoutParams getLinearLayoutParams(Context context, int width, int height) {
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // Multiplying before dividing keeps integer precision: a width of 540 on a 720-pixel
        // screen gives 540*720/1080 = 360, and fractions are truncated toward zero.
        int widthMul = (width*screenWidth)/1080;
        int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        // Negative constants are scaled too, so MATCH_PARENT (-1) on a 1280-pixel screen gives
        // -1280/1920 = 0, a zero size.
        int heightMul = (height*screenHeight)/1920;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(widthMul, heightMul);
        return params;
    }
    public static RelativeLayout.LayoutParams getRelativeLayoutParams(Context context, int width, int height) {
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        int widthMul = (width*screenWidth)/1080;
        int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        int heightMul = (height*screenHeight)/1920;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(widthMul, heightMul);
        return params;
    }

}
