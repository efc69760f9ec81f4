/*
 * The Builder gathers an optional title, colours, store URL and feedback listener, and build
 * passes itself to the private constructor. onCreate then applies only the values that were set.
 * The rating bar's change listener decides the outcome, and the submit button completes the
 * low-rating path. The rated state is written through PrefsHelper under appRatedKey.
 */
package com.solbevo.lyko.ActivityFragment;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.solbevo.lyko.R;

/**
 * Asks the user to rate the app. Three stars (the middle) or more open the store page; fewer ask
 * for feedback, handed to the OnFeedbackListener. Either way the app counts as rated. "Later"
 * stores nothing.
 */
public class RatingDialogs extends Dialog {

    public interface OnFeedbackListener {
        void onFeedback(String reviewContent);
    }

    /**
     * Read in onCreate for the look and listener, and in openStore for the fallback URL.
     */
    private final Builder builder;

    private RatingDialogs(Builder builder) {
        super(builder.context);
        this.builder = builder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_rating);

        TextView title = (TextView) findViewById(R.id.rating_title);
        final RatingBar ratingBar = (RatingBar) findViewById(R.id.rating_bar);
        final EditText feedbackText = (EditText) findViewById(R.id.rating_feedback);
        final Button laterButton = (Button) findViewById(R.id.rating_later);
        final Button submitButton = (Button) findViewById(R.id.rating_submit);

        if (builder.title != null) {
            title.setText(builder.title);
        }
        // Zero means unset, so a colour resource that resolves to fully transparent black (0) is
        // ignored.
        if (builder.textColor != 0) {
            title.setTextColor(builder.textColor);
        }
        if (builder.accentColor != 0) {
            laterButton.setTextColor(builder.accentColor);
            submitButton.setTextColor(builder.accentColor);
        }

        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar bar, float rating, boolean fromUser) {
                // A rating of 3.0 or more opens the store at once, while 2.5 shows the feedback
                // field; a rating of 0 changes nothing.
                if (rating >= 3) {
                    markRated();
                    openStore();
                    dismiss();
                } else if (rating > 0) {
                    feedbackText.setVisibility(View.VISIBLE);
                    submitButton.setVisibility(View.VISIBLE);
                }
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional, and submitting marks the app rated even when the
                // feedback text is empty.
                if (builder.feedbackListener != null) {
                    builder.feedbackListener.onFeedback(feedbackText.getText().toString());
                }
                markRated();
                dismiss();
            }
        });

        laterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void markRated() {
        new PrefsHelper(getContext()).writeFlag(PrefsHelper.appRatedKey, true);
    }

    private void openStore() {
        Context context = getContext();
        try {
            // The market: scheme needs a store app. Without one, ActivityNotFoundException leads
            // to playStoreUrl, and if that is unset nothing opens.
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + context.getPackageName())));
        } catch (ActivityNotFoundException e) {
            if (builder.playStoreUrl != null) {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(builder.playStoreUrl)));
            }
        }
    }

    public static class Builder {
        private final Context context;
        private String title;
        private int textColor;
        private int accentColor;
        private String playStoreUrl;
        private OnFeedbackListener feedbackListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * @param colorRes a colour resource id
         */
        public Builder setTextColor(int colorRes) {
            // The resource id is resolved to a colour int at once, so this setter needs a valid
            // colour resource.
            this.textColor = ContextCompat.getColor(context, colorRes);
            return this;
        }

        /**
         * @param colorRes a colour resource id
         */
        public Builder setAccentColor(int colorRes) {
            this.accentColor = ContextCompat.getColor(context, colorRes);
            return this;
        }

        public Builder setPlayStoreUrl(String playStoreUrl) {
            this.playStoreUrl = playStoreUrl;
            return this;
        }

        public Builder setOnFeedbackListener(OnFeedbackListener listener) {
            this.feedbackListener = listener;
            return this;
        }

        public RatingDialogs build() {
            return new RatingDialogs(this);
        }
    }
}
