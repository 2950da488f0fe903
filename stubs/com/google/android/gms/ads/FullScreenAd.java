// Stand-in plumbing shared by the Mobile Ads SDK's full-screen ads (interstitial, app open): show
// reports shown then dismissed, posted to the main looper.
package com.google.android.gms.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public abstract class FullScreenAd {
    private FullScreenContentCallback callback;

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        FullScreenContentCallback target = callback;
        if (target == null) {
            return;
        }
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(target::onAdShowedFullScreenContent);
        handler.post(target::onAdDismissedFullScreenContent);
    }
}
