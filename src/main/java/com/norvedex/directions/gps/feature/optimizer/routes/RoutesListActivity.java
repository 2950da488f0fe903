/*
 * Shows the routes list screen by inflating its layout. The activity holds no state and adds no
 * behaviour beyond that.
 */
package com.norvedex.directions.gps.feature.optimizer.routes;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import realtime.gps.maps.mapas.navigation.traffic.directions.online.R;

public final class RoutesListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.opt_activity_routes_list);
    }
}
