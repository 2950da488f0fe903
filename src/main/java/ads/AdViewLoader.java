package ads;

import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.Collections;
import java.util.List;

import realtime.gps.maps.mapas.navigation.traffic.directions.online.R;

/**
 * Fills the banner and native ad views that the layouts hold.
 */
public final class AdViewLoader {

    private AdViewLoader() {
    }

    /**
     * Devices whose requests get test ads.
     */
    public static List<String> getTestDeviceIds() {
        return Collections.singletonList("EMULATOR");
    }

    /**
     * A screen without the banner passes null, and nothing is loaded.
     */
    public static void loadBanner(AdView adView) {
        if (adView != null) {
            adView.loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * Binds the ad's headline and call to action into the view laid out by native_ad_view.
     */
    public static void populateNativeAd(NativeAd nativeAd, NativeAdView adView) {
        TextView headline = adView.findViewById(R.id.ad_headline);
        TextView callToAction = adView.findViewById(R.id.ad_call_to_action);
        headline.setText(nativeAd.getHeadline());
        callToAction.setText(nativeAd.getCallToAction());
        adView.setHeadlineView(headline);
        adView.setCallToActionView(callToAction);
        adView.setNativeAd(nativeAd);
    }
}
