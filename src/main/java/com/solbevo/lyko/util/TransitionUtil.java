/*
 * Sets the slide-up enter and exit animations for the pending activity transition; the context
 * must be an Activity.
 */
package com.solbevo.lyko.util;

import android.app.Activity;
import android.content.Context;

import com.solbevo.lyko.R;

public class TransitionUtil {

    public static  void slideUpTransition(Context context){
        ((Activity) context).overridePendingTransition(R.anim.animate_slide_up_enter, R.anim.animate_slide_up_exit);
    }


}
