/*
 * Shows current weather for the device's last known location, together with a native ad and two
 * actions. On view creation it requests a native ad, wires the weather card and the forecast
 * button, and runs the same permission-then-location flow as the forecast screen, using request
 * code 10001 and retrying after a grant. The current-weather response is kept in a field and drawn
 * by updateViews. Tapping the card flips the stored Celsius preference and calls updateViews
 * again, so switching units needs no new request. A loaded native ad is held until the view is
 * destroyed.
 */
package com.norvedex.directions.gps.feature.weather;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.location.FusedLocationProviderClient;

import realtime.gps.maps.mapas.navigation.traffic.directions.online.R;

import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.norvedex.directions.gps.feature.weather.model.WeatherInfo;

import java.text.DateFormat;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import weather.WeatherClient;
import weather.LocationPermissionHelper;
import weather.TemperatureConverter;

import ads.AdViewLoader;

import app.prefs.RemoteConfigHelper;
import app.prefs.AppData;

import logging.Logger;

public final class WeatherFragment extends Fragment {

    /**
     * Last response body. It stays null until the first successful call, and updateViews draws
     * nothing while it is null.
     */
    private WeatherInfo weatherInfo;

    /** The native ad shown in this view, destroyed with it. */
    private NativeAd nativeAd;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.weather_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // All three steps need the inflated view; the ad and the location results arrive later
        // through callbacks.
        loadNativeAd();
        setupClickListeners();
        requestLocation(true);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Retries the lookup only for this fragment's request code and only when every requested
        // permission was granted.
        if (requestCode == 10001 && allGranted(grantResults)) {
            requestLocation(true);
        }
    }

    /**
     * An empty result array, which a cancelled permission dialog gives, counts as not granted.
     */
    private boolean allGranted(int[] grantResults) {
        if (grantResults.length == 0) {
            return false;
        }
        // A single denial fails the check. For example, {GRANTED, DENIED} returns false.
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    // NATIVE AD
    private void loadNativeAd() {
        // The ad unit id comes from a string resource.
        String adUnitId = getString(
                R.string.native_ads_home
        );

        // Each loaded ad is passed, together with this fragment, to onNativeAdLoaded.
        AdLoader adLoader =
                new AdLoader.Builder(requireContext(), adUnitId)
                        .forNativeAd(unifiedNativeAd -> onNativeAdLoaded(
                                WeatherFragment.this,
                                unifiedNativeAd
                        ))
                        .build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Called asynchronously, so the view may already be gone; the ad is shown only when the native
     * ad view can still be found.
     */
    private static void onNativeAdLoaded(
            WeatherFragment fragment,
            NativeAd unifiedNativeAd
    ) {
        NativeAdView adView =
                fragment.getView() == null
                        ? null
                        : fragment.getView().findViewById(R.id.nativeAdView);

        if (adView != null) {
            adView.setVisibility(View.VISIBLE);
            AdViewLoader.populateNativeAd(unifiedNativeAd, adView);
        }

        // The view is gone or the fragment detached, so the ad is not shown
        if (fragment.getView() == null
                || fragment.getView().findViewById(R.id.nativeAdView) == null
                || fragment.isDetached()) {
            unifiedNativeAd.destroy();
        } else {
            // Keeping the reference lets onDestroyView destroy the ad together with the view.
            fragment.nativeAd = unifiedNativeAd;
        }
    }

    @Override
    public void onDestroyView() {
        // Destroys the held ad before the view goes and clears the field, so a recreated view
        // starts with no ad.
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
        super.onDestroyView();
    }

    // LOCATION + WEATHER
    private void requestLocation(boolean requestIfMissing) {
        // Permission prompts only apply from Android 6.0. Without the permission there is no
        // location to read; a grant retries.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            // A false result stops the lookup here. The answer to any permission prompt arrives
            // through onRequestPermissionsResult, which calls this method again after a grant.
            if (!LocationPermissionHelper.instance.ensureLocationPermission(
                    requireActivity(),
                    10001,
                    requestIfMissing
            )) {
                return;
            }
        }

        // getLastLocation can succeed with a null location, which fetchWeather ignores.
        new FusedLocationProviderClient(requireContext())
                .getLastLocation()
                .addOnSuccessListener(location -> fetchWeather(
                        WeatherFragment.this,
                        location
                ));
    }

    private static void fetchWeather(
            WeatherFragment fragment,
            Location location
    ) {
        // Without a location, no request is sent and updateViews is never reached.
        if (location == null) {
            return;
        }

        // Unlike the forecast request, no unit system is sent; Celsius or Fahrenheit is chosen
        // locally when the temperature is formatted.
        WeatherClient.instance.getWeatherApi()
                .getCurrentWeather(
                        String.valueOf(location.getLatitude()),
                        String.valueOf(location.getLongitude()),
                        RemoteConfigHelper.INSTANCE.getWeatherKey()
                )
                .enqueue(new Callback<WeatherInfo>() {
                    @Override
                    public void onFailure(Call<WeatherInfo> call, Throwable t) {
                        // Failures are logged without detail, and updateViews is not called.
                        Logger.log("Failed");
                    }

                    @Override
                    public void onResponse(
                            Call<WeatherInfo> call,
                            Response<WeatherInfo> response
                    ) {
                        WeatherInfo info = response.body();
                        if (info != null) {
                            // The field is set before the refresh, because updateViews reads it
                            // and returns early while it is null.
                            WeatherFragment.setWeatherInfo(
                                    fragment,
                                    info
                            );
                            WeatherFragment.refreshViews(fragment);
                        }
                    }
                });
    }

    /**
     * Public static setter used by the response callback. It only stores the value; the views
     * change on the next updateViews.
     */
    public static void setWeatherInfo(
            WeatherFragment fragment,
            WeatherInfo info
    ) {
        fragment.weatherInfo = info;
    }

    /**
     * Public static entry point that redraws the views from the stored response.
     */
    public static void refreshViews(
            WeatherFragment fragment
    ) {
        fragment.updateViews();
    }

    // CLICK LISTENERS
    private void setupClickListeners() {
        // Tapping the weather card switches the temperature units; tapping the forecast button
        // opens the forecast screen.
        getView().findViewById(R.id.weatherCard)
                .setOnClickListener(view -> onUnitToggleClick(
                        WeatherFragment.this,
                        view
                ));

        getView().findViewById(R.id.forecastButton)
                .setOnClickListener(view -> onForecastClick(
                        WeatherFragment.this,
                        view
                ));
    }

    /**
     * Stores the opposite of the current Celsius preference and redraws from the cached response.
     * If no response has arrived yet, only the preference changes.
     */
    private static void onUnitToggleClick(
            WeatherFragment fragment,
            View view
    ) {
        boolean wasMetric =
                AppData.Companion
                        .getInstance(fragment.requireContext())
                        .isUseCelsius();
        AppData.Companion
                .getInstance(fragment.requireContext())
                .setUseCelsius(!wasMetric);
        fragment.updateViews();
    }

    /**
     * Opens the forecast screen, which makes its own location lookup and its own request.
     */
    private static void onForecastClick(
            WeatherFragment fragment,
            View view
    ) {
        fragment.startActivity(new Intent(
                fragment.getContext(),
                ForecastActivity.class
        ));
    }

    // UI UPDATE
    private void updateViews() {
        Context context = getContext();
        // Draws nothing when the fragment is detached or when no response has been stored yet.
        if (context == null || weatherInfo == null) {
            return;
        }

        ((AppCompatTextView)getView().findViewById(R.id.cityName))
                .setText(weatherInfo.getName());

        ((AppCompatTextView)getView().findViewById(R.id.weatherDescription))
                .setText(weatherInfo.getWeather().get(0).getDescription());

        // The same temperature value goes to either formatter; the preference only picks which
        // formatter.
        if (AppData.Companion.getInstance(context).isUseCelsius()) {
            ((AppCompatTextView)getView().findViewById(R.id.temperature))
                    .setText(TemperatureConverter.formatCelsius(weatherInfo.getMain().getTemp()));
        } else {
            ((AppCompatTextView)getView().findViewById(R.id.temperature))
                    .setText(TemperatureConverter.formatFahrenheit(weatherInfo.getMain().getTemp()));
        }

        // Sunrise and sunset are multiplied by 1000 in long arithmetic to get milliseconds for
        // Date. For example, 1700000000 becomes 1700000000000, which is beyond int range.
        Date sunrise =
                new Date(
                        (long) weatherInfo.getSys().getSunrise() * 1000
                );

        // getTimeInstance uses the default locale and time zone, so both times appear in the
        // device's own short time style.
        Date sunset =
                new Date(
                        (long) weatherInfo.getSys().getSunset() * 1000
                );

        ((AppCompatTextView)getView().findViewById(R.id.sunrise))
                .setText(DateFormat
                        .getTimeInstance(DateFormat.SHORT)
                        .format(sunrise));

        ((AppCompatTextView)getView().findViewById(R.id.sunset))
                .setText(DateFormat
                        .getTimeInstance(DateFormat.SHORT)
                        .format(sunset));

        // The card is made visible only after all its text fields have been filled.
        getView().findViewById(R.id.weatherCard)
                .setVisibility(View.VISIBLE);

        // Glide loads the image for the first weather entry's icon code into the icon view, tied
        // to this context.
        Glide.with(context)
                .load("https://openweathermap.org/img/wn/" + weatherInfo.getWeather().get(0).getIcon() + "@2x.png")
                .into((ImageView) getView().findViewById(R.id.weatherIcon));
    }
}
