package rating;

import android.content.Context;

import app.prefs.AppData;

/**
 * The rating prompt of a screen: shown until the app is rated, with the screen as its listener
 * when it is one.
 */
public final class RatingManager {
    private final Context context;

    private RatingManager(Context context) {
        this.context = context;
    }

    public static RatingManager get(Context context) {
        return new RatingManager(context);
    }

    public boolean shouldShowDialog() {
        return !AppData.Companion.getInstance(context).isAppRated();
    }

    public void showDialog() {
        RatingDialog.Builder builder = new RatingDialog.Builder(context).threshold(4f).session(1);
        if (context instanceof RatingDialog.Builder.RatingListener) {
            builder.onRatingListener((RatingDialog.Builder.RatingListener) context);
        }
        if (context instanceof RatingDialog.Builder.FeedbackListener) {
            builder.onFeedbackListener((RatingDialog.Builder.FeedbackListener) context);
        }
        builder.build().show();
    }

    public void markRated() {
        AppData.Companion.getInstance(context).markAppAsRated();
    }
}
