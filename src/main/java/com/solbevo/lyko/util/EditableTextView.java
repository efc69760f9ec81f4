/*
 * A text item for the card designer: its content is a centred TextView that the setters style
 * directly. setLayoutGravity turns a Gravity value into RelativeLayout rules that decide where the
 * item first sits.
 */
package com.solbevo.lyko.util;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * A movable, scalable and rotatable text item of the card designer.
 */
public class EditableTextView extends EditableItemView {

    public EditableTextView(Context context) {
        // The superclass adds this TextView as the inset, framed content.
        super(context, new TextView(context));
        ((TextView) content).setGravity(Gravity.CENTER);
    }

    public void setText(CharSequence text) {
        ((TextView) content).setText(text);
    }

    /**
     * The size is in pixels.
     */
    public void setTextSize(float size) {
        ((TextView) content).setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    public void setTextColor(int color) {
        ((TextView) content).setTextColor(color);
    }

    public void setTypeface(Typeface typeface) {
        ((TextView) content).setTypeface(typeface);
    }

    /**
     * Places the item in its RelativeLayout parent by the given Gravity. Call it before the item
     * is added.
     */
    public void setLayoutGravity(int gravity) {
        // Fresh params replace any earlier ones, so rules from a previous call don't pile up.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The mask drops Gravity's relative bit. START therefore gives LEFT and adds no rule,
        // leaving RelativeLayout's default top-left placement, while END gives RIGHT. CENTER sets
        // both centring rules.
        switch (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
            case Gravity.CENTER_HORIZONTAL:
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                break;
            case Gravity.RIGHT:
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                break;
            default:
                break;
        }
        switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
            case Gravity.CENTER_VERTICAL:
                params.addRule(RelativeLayout.CENTER_VERTICAL);
                break;
            case Gravity.BOTTOM:
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                break;
            // TOP, like LEFT, adds no rule.
            default:
                break;
        }
        setLayoutParams(params);
    }
}
