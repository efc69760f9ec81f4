package com.solbevo.lyko.util;

import android.content.Context;
import android.widget.Toast;

public class MessageUtils {

    /**
     * Shows message as a short toast; call it on the UI thread.
     */
    public static void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
