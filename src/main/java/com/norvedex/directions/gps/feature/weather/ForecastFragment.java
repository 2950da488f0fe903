/*
 * Shows a weather forecast for the device's last known location. Once the view exists, it loads a
 * banner ad and starts a location lookup. On Android 6.0 and later, that lookup first goes through
 * the permission helper, and a later grant under request code 10001 restarts it. A location leads
 * to a Retrofit forecast request that carries the weather key from remote config and a unit system
 * picked from the stored Celsius preference. A non-null response body reaches showForecast, which
 * sets the toolbar title and fills the list.
 */
package com.norvedex.directions.gps.feature.weather;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;


import ads.AdViewLoader;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.norvedex.directions.gps.feature.weather.model.City;
import com.norvedex.directions.gps.feature.weather.model.WeatherForecast;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import realtime.gps.maps.mapas.navigation.traffic.directions.online.R;

import data.ForecastAdapter;
import weather.WeatherClient;
import weather.LocationPermissionHelper;

import common.ForecastItemListener;
import app.prefs.RemoteConfigHelper;
import app.prefs.AppData;

import logging.Logger;

public final class ForecastFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.forecast_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both steps need the inflated view: the banner is found in it now, and the toolbar and
        // list are found in it when the forecast arrives.
        loadAdView();
        // Passing true lets the permission helper ask for the permission if it is missing.
        requestLocation(true);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A grant triggers a second lookup, because the first one stopped without permission.
        if (requestCode == 10001 && allGranted(grantResults)) {
            requestLocation(true);
        }
    }

    /**
     * If there is no view, a null banner reference is passed on as is.
     */
    private void loadAdView() {
        AdView adView = getView() == null
                ? null
                : getView().findViewById(R.id.adView);
        AdViewLoader.loadBanner(adView);
    }

    /**
     * Returns false for an empty array, which a cancelled permission dialog gives.
     */
    private boolean allGranted(int[] grantResults) {
        if (grantResults.length == 0) {
            return false;
        }
        // A single denial fails the whole check. For example, {GRANTED, DENIED} returns false and
        // {GRANTED, GRANTED} returns true.
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    /**
     * requestIfMissing goes straight to the permission helper; both callers in this class pass
     * true.
     */
    private void requestLocation(boolean requestIfMissing) {
        // Runtime permissions exist only from Android 6.0, so on older versions the check is
        // skipped.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            // Without the permission there is no location to read; a grant retries.
            if (!LocationPermissionHelper.instance.ensureLocationPermission(
                    requireActivity(),
                    10001,
                    requestIfMissing
            )) {
                return;
            }
        }
        // Runs only with the permission; it may still return no location.
        new FusedLocationProviderClient(requireContext())
                .getLastLocation()
                .addOnSuccessListener(location -> fetchForecast(
                        ForecastFragment.this,
                        location
                ));
    }

    /**
     * Static, so it gets the fragment explicitly. When getLastLocation succeeded with a null
     * location, it returns without sending a request, and nothing is shown.
     */
    private static void fetchForecast(
            ForecastFragment fragment,
            Location location
    ) {
        if (location == null) {
            return;
        }
        // Latitude and longitude are sent as decimal strings, so 52.52 and 13.405 become "52.52"
        // and "13.405". The unit string is "metric" when the Celsius preference is set and
        // "imperial" otherwise.
        WeatherClient.instance
                .getWeatherApi()
                .getForecast(
                        String.valueOf(location.getLatitude()),
                        String.valueOf(location.getLongitude()),
                        RemoteConfigHelper.INSTANCE.getWeatherKey(),
                        AppData.Companion
                                        .getInstance(fragment.requireContext())
                                        .isUseCelsius()
                                ? "metric"
                                : "imperial"
                )
                .enqueue(new Callback<WeatherForecast>() {
                    @Override
                    public void onFailure(Call<WeatherForecast> call, Throwable t) {
                        // A failed call is only logged; no adapter is set and nothing retries.
                        Logger.log("Failed::: " + t);
                    }

                    @Override
                    public void onResponse(
                            Call<WeatherForecast> call,
                            Response<WeatherForecast> response
                    ) {
                        // Retrofit gives a null body for error statuses, so such a response is
                        // dropped without logging.
                        WeatherForecast forecast = response.body();
                        if (forecast != null) {
                            deliverForecast(
                                    fragment,
                                    forecast
                            );
                        }
                    }
                });
    }

    /**
     * Public entry point that passes a parsed forecast to the fragment's private showForecast.
     */
    public static void deliverForecast(
            ForecastFragment fragment,
            WeatherForecast forecast
    ) {
        fragment.showForecast(forecast);
    }

    private void showForecast(WeatherForecast weatherForecast) {
        // getContext() is null once the fragment is detached, which can happen before the network
        // call returns; the result is then discarded.
        Context context = getContext();
        if (context == null) {
            return;
        }
        City city = weatherForecast.getCity();
        // The generic forecast title is used when the response has no city or the city has no
        // name.
        String cityName = city == null ? null : city.getName();
        ((Toolbar) getView().findViewById(R.id.toolbar))
                .setTitle(cityName == null
                        ? getString(R.string.weather_forecast)
                        : cityName);
        RecyclerView recyclerView = getView().findViewById(R.id.forecastRecycler);
        // A new layout manager and adapter are set on each delivery, so each response replaces the
        // whole list.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(new ForecastAdapter(
                new ForecastItemListener(),
                weatherForecast
        ));
    }
}
