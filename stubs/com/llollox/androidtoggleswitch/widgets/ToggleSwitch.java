// Stand-in for androidtoggleswitch's ToggleSwitch (com.llollox:androidtoggleswitch, not served here):
// a row of two labelled positions, one checked at a time. The labels come from the layout's
// app:textToggleLeft / app:textToggleRight (declared in res/values/attrs.xml), or are
// "Videos" / "Images" when the layout gives neither. A tap on the unchecked position checks it and
// tells the OnChangeListener.
package com.llollox.androidtoggleswitch.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ToggleSwitch extends LinearLayout {

    public interface OnChangeListener {
        void onToggleSwitchChanged(int position);
    }

    private static final int CHECKED_BACKGROUND = 0xFF3F51B5;
    private static final int CHECKED_TEXT = 0xFFFFFFFF;
    private static final int UNCHECKED_BACKGROUND = 0xFFE0E0E0;
    private static final int UNCHECKED_TEXT = 0xFF424242;

    private final TextView[] toggles = new TextView[2];
    private int checkedPosition = -1;
    private OnChangeListener onChangeListener;

    public ToggleSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        String[] labels = readLabels(context, attrs);
        int padding = Math.round(8 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < toggles.length; i++) {
            final int position = i;
            TextView toggle = new TextView(context);
            toggle.setText(labels[i]);
            toggle.setGravity(Gravity.CENTER);
            toggle.setPadding(padding, padding, padding, padding);
            toggle.setOnClickListener(v -> {
                if (position != checkedPosition) {
                    setCheckedPosition(position);
                    if (onChangeListener != null) {
                        onChangeListener.onToggleSwitchChanged(position);
                    }
                }
            });
            addView(toggle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            toggles[i] = toggle;
        }
        setCheckedPosition(0);
    }

    /** Checks position (0 or 1) without telling the listener. */
    public void setCheckedPosition(int position) {
        checkedPosition = position;
        for (int i = 0; i < toggles.length; i++) {
            boolean checked = i == position;
            toggles[i].setSelected(checked);
            toggles[i].setBackgroundColor(checked ? CHECKED_BACKGROUND : UNCHECKED_BACKGROUND);
            toggles[i].setTextColor(checked ? CHECKED_TEXT : UNCHECKED_TEXT);
        }
    }

    public int getCheckedPosition() {
        return checkedPosition;
    }

    public void setOnChangeListener(OnChangeListener onChangeListener) {
        this.onChangeListener = onChangeListener;
    }

    private static String[] readLabels(Context context, AttributeSet attrs) {
        String[] labels = {"Videos", "Images"};
        int left = context.getResources().getIdentifier("textToggleLeft", "attr", context.getPackageName());
        int right = context.getResources().getIdentifier("textToggleRight", "attr", context.getPackageName());
        if (attrs == null || left == 0 || right == 0) {
            return labels;
        }
        // obtainStyledAttributes wants the attribute ids in ascending order.
        int[] ids = left < right ? new int[]{left, right} : new int[]{right, left};
        TypedArray values = context.obtainStyledAttributes(attrs, ids);
        try {
            String leftLabel = values.getString(left < right ? 0 : 1);
            String rightLabel = values.getString(left < right ? 1 : 0);
            if (leftLabel != null || rightLabel != null) {
                labels[0] = leftLabel == null ? "" : leftLabel;
                labels[1] = rightLabel == null ? "" : rightLabel;
            }
        } finally {
            values.recycle();
        }
        return labels;
    }
}
