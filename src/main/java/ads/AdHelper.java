/*
 * Starts the Mobile Ads SDK with the stored context; the completion callback ignores the status.
 */
package ads;

import android.content.Context;

import com.google.android.gms.ads.MobileAds;

/**
 * Starts the ad SDK.
 */
public final class AdHelper {
    private final Context context;

    public AdHelper(Context context) {
        this.context = context;
    }

    public void initialize() {
        MobileAds.initialize(context, initializationStatus -> {
        });
    }
}
