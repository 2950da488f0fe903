/*
 * Drives the meeting-point screen by answering its search with place results, as if the
 * autocomplete screen had returned them, then checks the markers, the camera and the nearby list.
 * choose clicks search, checks that the autocomplete activity was started for a result, and
 * delivers a place whose name is its id. Each test starts from a fresh activity with no location
 * permission.
 */
package com.norvedex.directions.gps.feature.meetingpoint;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.libraries.places.widget.AutocompleteActivity;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import testsupport.Maps;
import realtime.gps.maps.mapas.navigation.traffic.directions.online.R;

@RunWith(RobolectricTestRunner.class)
public class MeetingPointFragmentTest {
    private static final double HYDE_LAT = 51.507268, HYDE_LNG = -0.165730, BRIDGE_LAT = 51.505456, BRIDGE_LNG = -0.075356;
    /**
     * A plain average of the latitudes and of the longitudes; the assertions compare LatLng values
     * with equals, so the screen must produce exactly this value.
     */
    private static final LatLng MIDPOINT = new LatLng((HYDE_LAT + BRIDGE_LAT) / 2, (HYDE_LNG + BRIDGE_LNG) / 2);

    private Activity activity;
    private MeetingPointFragment fragment;

    @Before
    public void open() {
        // No location permission, as on a fresh install: the map still opens.
        activity = Robolectric.buildActivity(MeetingPointActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        fragment = (MeetingPointFragment) ((MeetingPointActivity) activity).getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    private void choose(String id, double lat, double lng) {
        activity.findViewById(R.id.searchButton).performClick();
        ShadowActivity.IntentForResult search = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(AutocompleteActivity.class.getName(), search.intent.getComponent().getClassName());
        // Maps.placeResult gets the id twice, as id and as name.
        shadowOf(activity).receiveResult(search.intent, Activity.RESULT_OK, Maps.placeResult(id, id, lat, lng));
        // Lets the result's handling run before the next choose or assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private RecyclerView nearby() {
        return activity.findViewById(R.id.nearbyRecyclerView);
    }

    @Test
    public void twoPlacesGetTheirMidpointMarkedAndTheNearbyKindsShown() throws Exception {
        choose("pl_hyde_park", HYDE_LAT, HYDE_LNG);
        // One place gives no meeting point, so the nearby kinds stay hidden.
        assertEquals(View.GONE, nearby().getVisibility());
        choose("pl_tower_bridge", BRIDGE_LAT, BRIDGE_LNG);

        GoogleMap map = Maps.map(fragment);
        List<Marker> markers = Maps.markers(map);
        assertEquals(3, markers.size());
        // Index 2 is the marker added after the two places.
        assertEquals(MIDPOINT, markers.get(2).getPosition());
        assertEquals("Meeting point", markers.get(2).getTitle());
        assertEquals(MIDPOINT, map.getCameraPosition().target);
        assertEquals(View.VISIBLE, nearby().getVisibility());
    }

    @Test
    public void aRepeatedPlaceOrOneAtZeroZeroIsDropped() throws Exception {
        choose("pl_hyde_park", HYDE_LAT, HYDE_LNG);
        // The repeat has the same id and adds nothing; the place at 0,0 is dropped too, leaving
        // one marker and no meeting point.
        choose("pl_hyde_park", HYDE_LAT, HYDE_LNG);
        choose("pl_nowhere", 0, 0);

        assertEquals(1, Maps.markers(Maps.map(fragment)).size());
        assertEquals(View.GONE, nearby().getVisibility());
    }

    @Test
    public void moreStopsThanMarkerColoursStartTheColoursAgain() throws Exception {
        for (int i = 1; i <= 10; i++) {
            // Ten distinct latitudes from 51.51 to 51.60, so no place is dropped as a repeat.
            choose("pl_" + i, 51.5 + i / 100.0, -0.1);
        }
        // Ten place markers plus the meeting point: going past the colour list still adds a marker
        // for each place.
        assertEquals(11, Maps.markers(Maps.map(fragment)).size());
    }

    @Test
    public void aNearbyKindIsSearchedAroundTheMidpointInMaps() {
        choose("pl_hyde_park", HYDE_LAT, HYDE_LNG);
        choose("pl_tower_bridge", BRIDGE_LAT, BRIDGE_LNG);

        // Position 0 of the nearby list is the ATM kind.
        nearby().findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The expected URI joins the midpoint's doubles by Java string conversion, so the screen
        // must format them the same way.
        assertEquals("geo:" + MIDPOINT.latitude + "," + MIDPOINT.longitude + "?q=ATM", intent.getDataString());
        assertEquals("com.google.android.apps.maps", intent.getPackage());
    }
}
