/*
 * Builds the exit confirmation as an AlertDialog whose custom view is the native ad layout. The
 * host activity is cast to NativeAdProvider, so showing the dialog from any other activity throws
 * ClassCastException. onCreateDialog runs again after recreation, so the ad is fetched anew each
 * time.
 */
package dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import ads.AdViewLoader;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import ads.NativeAdProvider;

import realtime.gps.maps.mapas.navigation.traffic.directions.online.R;

/**
 * Asks before leaving, with the native ad of the host activity (a NativeAdProvider); Exit finishes
 * the activity, Cancel only closes the dialog.
 */
public final class ExitDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        NativeAdView adView = (NativeAdView) LayoutInflater.from(requireContext()).inflate(R.layout.native_ad_view, null);
        NativeAd nativeAd = ((NativeAdProvider) requireActivity()).provideNativeAd();
        if (nativeAd != null) {
            // The view is made visible only when there is an ad to bind; otherwise it keeps the
            // visibility the layout gives it.
            adView.setVisibility(View.VISIBLE);
            AdViewLoader.populateNativeAd(nativeAd, adView);
        }
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.exit_title)
                .setView(adView)
                .setPositiveButton(R.string.exit, (dialog, which) -> requireActivity().finish())
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
