package com.norvedex.directions.gps.feature.moreApps;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import realtime.gps.maps.mapas.navigation.traffic.directions.online.R;

/**
 * Opens the store's search for the app's name, or the web store when no store app is installed,
 * and finishes.
 */
public final class MoreAppsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String query = Uri.encode(getString(R.string.app_name));
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=" + query)));
        } catch (ActivityNotFoundException noStore) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/search?q=" + query)));
        }
        finish();
    }
}
