/*
 * The Builder collects the context, threshold, session and two optional listeners. show() adds one
 * to a counter kept in SharedPreferences on every call and opens the star dialog once the count
 * reaches session. Submit reports the rating, and whether it met the threshold, to the rating
 * listener. Below the threshold it then opens a text dialog whose contents go to the feedback
 * listener. Nothing here resets the counter, so once session is reached, every later call shows
 * the dialog.
 */
package rating;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.RatingBar;

import androidx.appcompat.app.AlertDialog;

/**
 * Asks for a star rating; a rating below the threshold goes on to ask for feedback text. The
 * dialog shows from the session-th call of show() on, counted across launches.
 */
public final class RatingDialog {
    private static final String PREFS = "rating_dialog";
    private static final String SHOW_COUNT = "show_count";

    private final Builder builder;

    private RatingDialog(Builder builder) {
        this.builder = builder;
    }

    public void show() {
        SharedPreferences prefs = builder.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // The first call ever gives 1. With session 3, calls 1 and 2 only count and call 3 onward
        // shows; the default session 1 shows on the first call.
        int count = prefs.getInt(SHOW_COUNT, 0) + 1;
        // apply writes to disk later, but the in-memory value changes at once, so the next call
        // reads the new count.
        prefs.edit().putInt(SHOW_COUNT, count).apply();
        if (count < builder.session) {
            return;
        }
        RatingBar stars = new RatingBar(builder.context);
        stars.setNumStars(5);
        // A step of 1 allows whole stars only; submitting without touching the bar gives 0.
        stars.setStepSize(1f);
        new AlertDialog.Builder(builder.context)
                .setTitle("Rate this app")
                .setView(stars)
                .setPositiveButton("Submit", (dialog, which) -> submit(stars.getRating()))
                .setNegativeButton("Not now", null)
                .show();
    }

    private void submit(float rating) {
        // With the default threshold 4, ratings of 4 and 5 clear it, while 0 to 3 lead to the
        // feedback dialog.
        boolean thresholdCleared = rating >= builder.threshold;
        if (builder.ratingListener != null) {
            builder.ratingListener.onRatingSelected(rating, thresholdCleared);
        }
        if (!thresholdCleared) {
            askForFeedback();
        }
    }

    private void askForFeedback() {
        EditText text = new EditText(builder.context);
        text.setHint("What could be better?");
        new AlertDialog.Builder(builder.context)
                .setTitle("Feedback")
                .setView(text)
                .setPositiveButton("Submit", (dialog, which) -> {
                    if (builder.feedbackListener != null) {
                        // Empty text is still passed on, as an empty string.
                        builder.feedbackListener.onFeedbackSubmitted(text.getText().toString());
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    /**
     * RatingDialog keeps this builder itself, so changing the builder after build() changes how
     * later show() and submit calls behave.
     */
    public static final class Builder {
        private final Context context;
        private float threshold = 4f;
        private int session = 1;
        private RatingListener ratingListener;
        private FeedbackListener feedbackListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder threshold(float threshold) {
            this.threshold = threshold;
            return this;
        }

        public Builder session(int session) {
            this.session = session;
            return this;
        }

        public Builder onRatingListener(RatingListener listener) {
            this.ratingListener = listener;
            return this;
        }

        public Builder onFeedbackListener(FeedbackListener listener) {
            this.feedbackListener = listener;
            return this;
        }

        public RatingDialog build() {
            return new RatingDialog(this);
        }

        public interface RatingListener {
            void onRatingSelected(float rating, boolean thresholdCleared);
        }

        public interface FeedbackListener {
            void onFeedbackSubmitted(String feedback);
        }
    }
}
