package ads;

import com.google.android.gms.ads.nativead.NativeAd;

/**
 * A screen that holds a native ad for its dialogs; null while none has loaded.
 */
public interface NativeAdProvider {
    NativeAd provideNativeAd();
}
