// Stand-in for the Mobile Ads SDK's InitializationStatus: carries nothing.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
