/*
 * Checks the traffic screen's place search end to end: text typed into the autocomplete box is
 * submitted as an IME search, the answer fills the place card and moves the map, and tapping the
 * card opens the place detail for that place.
 */
package com.norvedex.directions.gps.feature.traffic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;
import com.norvedex.directions.gps.feature.detail.PlaceDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import realtime.gps.maps.mapas.navigation.traffic.directions.online.R;
import testsupport.StubServers;

@RunWith(RobolectricTestRunner.class)
public class TrafficFragmentTest {

    /**
     * A field because the getMapAsync lambda cannot assign a local variable.
     */
    private CameraPosition camera;

    @Test
    public void searchedPlaceFillsTheCardWhichOpensItsDetail() throws Exception {
        StubServers.start();
        AppCompatActivity activity = Robolectric.buildActivity(TrafficActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        FragmentManager children = activity.getSupportFragmentManager()
                .findFragmentById(R.id.fragmentContainer).getChildFragmentManager();
        // The autocomplete fragment's view is expected to be the EditText itself.
        EditText box = (EditText) children.findFragmentById(R.id.autocomplete_fragment).requireView();
        box.setText("tower bridge");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        View card = activity.findViewById(R.id.placeCard);
        // Up to 100 passes, 50 ms apart, about 5 s, since the answer does not arrive within one
        // idle; the assertion after the loop reports a timeout.
        for (int i = 0; i < 100 && card.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals("Tower Bridge", ((TextView) activity.findViewById(R.id.placeName)).getText().toString());
        assertEquals("Tower Bridge Rd, London SE1 2UP, United Kingdom",
                ((TextView) activity.findViewById(R.id.placeAddress)).getText().toString());
        LatLng bridge = new LatLng(51.505456, -0.075356);
        ((SupportMapFragment) children.findFragmentById(R.id.mapContainer)).getMapAsync(m -> camera = m.getCameraPosition());
        // Runs the getMapAsync callback so camera is set before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The camera is centred exactly on the place's coordinates.
        assertEquals(bridge, camera.target);

        card.performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlaceDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail intent carries the Place itself under KEY_PLACE.
        assertEquals(bridge, ((Place) detail.getParcelableExtra("KEY_PLACE")).getLatLng());
    }
}
