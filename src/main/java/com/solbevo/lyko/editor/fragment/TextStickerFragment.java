/*
 * Draws the typed text, centred and in the chosen colour with a contrasting shadow, onto a copy of
 * the editor's bitmap as the preview. Every text change and every colour tap redraws from the
 * editor's bitmap, so only the latest text shows. onShow clears the input, so the panel opens
 * empty.
 */
package com.solbevo.lyko.editor.fragment;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.solbevo.lyko.R;

/**
 * Text panel: writes the typed text across the middle of the picture in the chosen colour, apply
 * keeps it.
 */
public class TextStickerFragment extends BaseEditFragment implements View.OnClickListener {
    private EditText textInput;
    /**
     * Starts white, and the colour stays as it was the next time the panel opens.
     */
    private int textColor = Color.WHITE;

    public static TextStickerFragment getInstance() {
        return new TextStickerFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_text_sticker, container, false);
        textInput = (EditText) view.findViewById(R.id.text_input);
        textInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updatePreview();
            }
        });
        view.findViewById(R.id.text_color_white).setOnClickListener(this);
        view.findViewById(R.id.text_color_black).setOnClickListener(this);
        view.findViewById(R.id.text_color_red).setOnClickListener(this);
        view.findViewById(R.id.text_color_yellow).setOnClickListener(this);
        return view;
    }

    @Override
    void onShow() {
        super.onShow();
        // textInput is null until onCreateView has run.
        if (textInput != null) {
            textInput.setText("");
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.text_color_black) {
            textColor = Color.BLACK;
        } else if (id == R.id.text_color_red) {
            textColor = Color.RED;
        } else if (id == R.id.text_color_yellow) {
            textColor = Color.YELLOW;
        } else {
            textColor = Color.WHITE;
        }
        updatePreview();
    }

    private void updatePreview() {
        // Drawing only while panelMode is 2 keeps a text change or colour tap from replacing
        // another panel's preview.
        if (getActivity() == null || editor().panelMode != 2) {
            return;
        }
        Bitmap source = editor().getBitmap();
        if (source == null) {
            return;
        }
        String text = textInput.getText().toString();
        // Blank or space-only text drops the preview and shows the unedited picture.
        if (text.trim().isEmpty()) {
            preview = null;
            showPreview(source);
            return;
        }
        Bitmap copy = mutableCopy(source);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(textColor);
        paint.setTextAlign(Paint.Align.CENTER);
        // The starting size is a tenth of the width, and text wider than 90% of the width is
        // scaled down in proportion. On a 1000-pixel picture, a 1200-pixel line at size 100 drops
        // to size 75.
        paint.setTextSize(source.getWidth() / 10f);
        // Shrink long text to fit the width.
        float width = paint.measureText(text);
        if (width > source.getWidth() * 0.9f) {
            paint.setTextSize(paint.getTextSize() * source.getWidth() * 0.9f / width);
        }
        // Black text gets a white shadow, and any other colour gets a black one.
        paint.setShadowLayer(2f, 1f, 1f, textColor == Color.BLACK ? Color.WHITE : Color.BLACK);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Ascent is negative and descent positive, so subtracting their mean puts the text's
        // vertical middle on the picture's centre line.
        float baseline = source.getHeight() / 2f - (metrics.ascent + metrics.descent) / 2f;
        new Canvas(copy).drawText(text, source.getWidth() / 2f, baseline, paint);
        preview = copy;
        showPreview(copy);
    }
}
