/*
 * Checks the speed screen against positions simulated through Robolectric's shadow location
 * manager: the readouts after one position, the settings screen opened when GPS is switched off,
 * and that GPS updates are requested only with permission and only while the fragment's view
 * exists.
 */
package com.norvedex.directions.gps.feature.speed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.github.anastr.speedviewlib.PointerSpeedometer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

import realtime.gps.maps.mapas.navigation.traffic.directions.online.R;

@RunWith(RobolectricTestRunner.class)
public class SpeedoMeterFragmentTest {

    @Test
    public void aFixShowsSpeedAltitudeAndCoordinatesAndGpsOffOpensSettings() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Kept so the test can both simulate a position and switch the GPS provider off later.
        ShadowLocationManager locations = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        SpeedActivity activity = Robolectric.buildActivity(SpeedActivity.class).setup().get();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(52.5208);
        fix.setLongitude(13.4094);
        fix.setAltitude(34.567);
        fix.setSpeed(10f);
        locations.simulateLocation(fix);
        // Runs the delivery posted to the main looper before the views are read.
        shadowOf(Looper.getMainLooper()).idle();

        // 10 m/s = 36 km/h, shown in mph.
        assertEquals(36 * 0.621371f, ((PointerSpeedometer) activity.findViewById(R.id.speedometer)).getSpeed(), 1e-4f);
        // Altitude is rounded to two decimals: 34.567 shows as 34.57.
        assertEquals("34.57 m", ((TextView) activity.findViewById(R.id.altitudeText)).getText().toString());
        // Both coordinates also show two decimals, with a spaced comma between them.
        assertEquals("52.52 , 13.41", ((TextView) activity.findViewById(R.id.locationText)).getText().toString());

        // Clears what was started so far, so the next started activity can only come from turning
        // GPS off.
        shadowOf(activity).clearNextStartedActivities();
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void updatesStopWithTheView() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        SpeedActivity activity = Robolectric.buildActivity(SpeedActivity.class).setup().get();
        // Exactly one GPS request while the view is alive, so setup adds no second listener.
        assertEquals(1, shadowOf(manager).getLocationRequests(LocationManager.GPS_PROVIDER).size());
        // Detaching destroys the fragment's view but keeps the fragment, as the back stack does.
        activity.getSupportFragmentManager().beginTransaction()
                .detach(activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer)).commitNow();
        // None is left once the view is gone, though the fragment still exists.
        assertEquals(0, shadowOf(manager).getLocationRequests(LocationManager.GPS_PROVIDER).size());
    }

    @Test
    public void withoutPermissionNoUpdatesAreAsked() {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Robolectric gives each test a fresh application, so no permission is granted here, and
        // setup must still complete.
        Robolectric.buildActivity(SpeedActivity.class).setup();
        assertEquals(0, shadowOf(manager).getLocationRequests(LocationManager.GPS_PROVIDER).size());
    }
}
