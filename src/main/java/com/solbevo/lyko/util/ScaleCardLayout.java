package com.solbevo.lyko.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.cardview.widget.CardView;

import com.solbevo.lyko.MyApplication;
import com.solbevo.lyko.R;

/**
 * Sizes the card to the designWidth:designHeight ratio inside whatever space the parent offers.
 */
public class ScaleCardLayout extends CardView {


    public int designWidth = 360;
    public int designHeight = 640;

    public ScaleCardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }


    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ScaleCardLayout);

        // A missing attribute falls back to the MyApplication value.
        designHeight = a.getInt(R.styleable.ScaleCardLayout_cardDesignHeight, MyApplication.designHeight);
        designWidth = a.getInt(R.styleable.ScaleCardLayout_cardDesignWidth, MyApplication.designWidth);

        // The TypedArray must be recycled after reading.
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        if (designWidth == designHeight)
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);

        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        int parentHeight = MeasureSpec.getSize(heightMeasureSpec);

        // The product is taken in int before the float cast. Example: width 720 with 360x640 gives
        // 720*640/360 = 1280, the height for the full width.
        int ratioWidth = (int) ((float) (parentWidth * designHeight) / designWidth);

        // If the result will not fit, the height becomes the limit. Example: height 300 gives
        // 360*300/640 = 168, so the card is measured 168 by 300.
        if (ratioWidth > parentHeight) {
            ratioWidth = (int) ((float) (designWidth * parentHeight) / designHeight);
            super.onMeasure(MeasureSpec.makeMeasureSpec(ratioWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(parentHeight, MeasureSpec.EXACTLY));
        } else {
            super.onMeasure(MeasureSpec.makeMeasureSpec(parentWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(ratioWidth, MeasureSpec.EXACTLY));
        }

    }
}
