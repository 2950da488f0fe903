/*
 * Shows the speed screen. After inflating its layout, it starts the shared ad loading for this
 * activity and then fills the banner view found in that layout.
 */
package com.norvedex.directions.gps.feature.speed;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;


import ads.AdManager;
import ads.AdViewLoader;

import com.google.android.gms.ads.AdView;

import realtime.gps.maps.mapas.navigation.traffic.directions.online.R;

public final class SpeedActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speed);
        AdManager.loadAds(this);
        loadAdView();
    }

    /**
     * Must run after setContentView, since the banner is looked up by id in the inflated layout.
     */
    private final void loadAdView() {
        AdView adView = findViewById(R.id.adView);
        AdViewLoader.loadBanner(adView);
    }
}
