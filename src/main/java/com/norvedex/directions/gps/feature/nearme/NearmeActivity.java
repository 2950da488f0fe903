package com.norvedex.directions.gps.feature.nearme;

import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapters.PlaceAdapter;

import app.prefs.MapAction;
import app.prefs.MapActions;
import app.prefs.PermissionHelper;

import com.google.android.gms.location.FusedLocationProviderClient;

import realtime.gps.maps.mapas.navigation.traffic.directions.online.R;


/**
 * Kinds of places; a tap searches that kind around the last known location in the Maps app, or on
 * the web when it is missing. Without a fix, or without location permission, the search goes to
 * geo:0,0, which Maps reads as "near me".
 */
public final class NearmeActivity extends AppCompatActivity implements PlaceAdapter.PlaceClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nearme);
        RecyclerView list = findViewById(R.id.nearbyRecyclerView);
        list.setLayoutManager(new GridLayoutManager(this, 3));
        list.setAdapter(new PlaceAdapter(MapActions.getPlaces(), this));
    }

    @Override
    public void onMapActionSelected(MapAction mapAction) {
        if (!PermissionHelper.INSTANCE.ensureLocationPermission(this, 899, false)) {
            openInMaps(mapAction, null);
            return;
        }
        new FusedLocationProviderClient(this).getLastLocation().addOnSuccessListener(location -> openInMaps(mapAction, location));
    }

    private void openInMaps(MapAction mapAction, Location location) {
        String kind = getString(mapAction.getTitle());
        double latitude = location == null ? 0.0d : location.getLatitude();
        double longitude = location == null ? 0.0d : location.getLongitude();
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + latitude + "," + longitude + "?q=" + kind));
            intent.setPackage("com.google.android.apps.maps");
            startActivity(intent);
        } catch (Exception noMapsApp) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.google.com/maps/search/" + kind)));
            } catch (Exception nothingOpensIt) {
                // nothing can open the search link
            }
        }
    }
}
