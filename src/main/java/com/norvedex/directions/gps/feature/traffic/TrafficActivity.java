/*
 * Shows the traffic screen by inflating its layout and then starting the shared ad loading for
 * this activity; it keeps no state.
 */
package com.norvedex.directions.gps.feature.traffic;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import ads.AdManager;

import realtime.gps.maps.mapas.navigation.traffic.directions.online.R;

public final class TrafficActivity extends AppCompatActivity {
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_traffic);
        AdManager.loadAds(this);
    }
    
}
