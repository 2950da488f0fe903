// Stand-in for the Places SDK's Places entry point: keeps the API key that the stand-in place search sends.
package com.google.android.libraries.places.api;

import android.content.Context;

public final class Places {
    private static volatile String apiKey;

    private Places() {
    }

    public static void initialize(Context context, String apiKey) {
        Places.apiKey = apiKey;
    }

    public static void createClient(Context context) {
    }

    /** Stand-in plumbing, for the widget package's search. */
    public static String getApiKey() {
        return apiKey;
    }
}
