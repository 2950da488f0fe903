/*
 * Only inflates activity_optimizer; whatever that layout declares supplies the screen, with no
 * logic or saved state in this class.
 */
package com.norvedex.directions.gps.feature.optimizer;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import realtime.gps.maps.mapas.navigation.traffic.directions.online.R;

/**
 * Host for the route optimizer fragment.
 */
public final class OptimizerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_optimizer);
    }
}
