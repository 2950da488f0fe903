/*
 * Shows the directions layout and asks for an interstitial ad on every creation, including
 * re-creation after a configuration change.
 */
package com.norvedex.directions.gps.feature.directions;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import ads.AdManager;

import realtime.gps.maps.mapas.navigation.traffic.directions.online.R;

public final class DirectionsActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_directions);
        AdManager.showInterstitial(this);
    }
}
