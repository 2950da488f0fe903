/*
 * Sets up the measuring screen from its layout resource, then asks AdManager to show an
 * interstitial ad each time the activity is created.
 */
package com.norvedex.directions.gps.feature.measure;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import ads.AdManager;

import realtime.gps.maps.mapas.navigation.traffic.directions.online.R;

public final class MeasureActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_measure);
        AdManager.showInterstitial(this);
    }
}
