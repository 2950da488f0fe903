package logging;

import android.util.Log;

/**
 * The app's one log tag.
 */
public final class Logger {
    private static final String TAG = "NavigationApp";

    private Logger() {
    }

    public static void log(String message) {
        Log.d(TAG, message);
    }
}
