/*
 * Hosts the current-weather screen. It inflates the layout, starts ad loading and passes every
 * permission result to the fragment in the layout's fragment container, so that fragment can retry
 * its location lookup.
 */
package com.norvedex.directions.gps.feature.weather;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import realtime.gps.maps.mapas.navigation.traffic.directions.online.R;

import ads.AdManager;

public final class WeatherActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather);

        AdManager.loadAds(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The codes pass through unchanged, so the fragment can match them against its own request
        // code.
        getSupportFragmentManager()
                .findFragmentById(R.id.fragmentContainer)
                .onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
