/*
 * Checks that tapping a kind in the near-me list opens Google Maps with a geo query around the
 * last known location.
 */
package com.norvedex.directions.gps.feature.nearme;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.Maps;
import realtime.gps.maps.mapas.navigation.traffic.directions.online.R;

@RunWith(RobolectricTestRunner.class)
public class NearmeActivityTest {

    @Test
    public void aKindIsSearchedNearTheLastFixInMaps() {
        // Set before the activity is built; the expected URI carries these coordinates as
        // 51.5,-0.12.
        Maps.lastFix(51.5, -0.12);
        NearmeActivity activity = Robolectric.buildActivity(NearmeActivity.class).setup().get();

        ((RecyclerView) activity.findViewById(R.id.nearbyRecyclerView)).findViewHolderForAdapterPosition(1).itemView.performClick();
        // Lets any work posted by the click run before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("geo:51.5,-0.12?q=Bank", intent.getDataString());
        assertEquals("com.google.android.apps.maps", intent.getPackage());
    }
}
