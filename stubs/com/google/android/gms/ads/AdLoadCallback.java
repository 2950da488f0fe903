// Stand-in for the Mobile Ads SDK's AdLoadCallback: both methods are no-ops.
package com.google.android.gms.ads;

public abstract class AdLoadCallback<T> {
    public void onAdLoaded(T ad) {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
