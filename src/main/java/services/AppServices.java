/*
 * A holder with no instances whose initialize call starts a remote configuration fetch through
 * RemoteConfigHelper.
 */
package services;

import android.content.Context;

import app.prefs.RemoteConfigHelper;

/**
 * Services started with the process.
 */
public final class AppServices {

    private AppServices() {
    }

    public static void initialize(Context context) {
        RemoteConfigHelper.INSTANCE.fetchRemoteConfig();
    }
}
