/*
 * Shows a two-button dialog. Rate opens the app's store listing through the market scheme and
 * falls back to the web listing when no app handles that scheme. Later only dismisses the dialog.
 */
package dialog;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

/**
 * After a good rating: asks the user to rate the app in the store and opens its store page.
 */
public final class FeedbackDialog {
    private final Context context;

    public FeedbackDialog(Context context) {
        this.context = context;
    }

    public void show() {
        new AlertDialog.Builder(context)
                .setTitle("Thank you!")
                .setMessage("Would you rate us in the store?")
                .setPositiveButton("Rate", (dialog, which) -> openStorePage())
                .setNegativeButton("Later", null)
                .show();
    }

    private void openStorePage() {
        // The package name comes from the running app, so the link matches whatever application id
        // is installed.
        String packageName = context.getPackageName();
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException noStore) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}
