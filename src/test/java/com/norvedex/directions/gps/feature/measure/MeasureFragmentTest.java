/*
 * Drives the measure screen under Robolectric by tapping its map view at pixel offsets from the
 * centre and reading the result text after each step. open sets a GPS position, builds the
 * activity and records the ground metres per pixel at the camera, so expected distances and areas
 * follow from pixel offsets. setFix can move the position later for the locate button. tap and
 * click both idle the main looper before reading, and assertShows checks the unit suffix and the
 * leading number.
 */
package com.norvedex.directions.gps.feature.measure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.SupportMapFragment;

import java.text.NumberFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import realtime.gps.maps.mapas.navigation.traffic.directions.online.R;

@RunWith(RobolectricTestRunner.class)
public class MeasureFragmentTest {

    private MeasureActivity activity;
    private View mapView;
    private double metresPerPixel;

    /**
     * Must run before any tap or use of metresPerPixel; the activity is built only after the
     * permission and the last known location are in place.
     */
    private void open(double lat) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        setFix(lat);
        activity = Robolectric.buildActivity(MeasureActivity.class).setup().get();
        // Lets the work posted during creation run, so the nested map fragment exists for the
        // lookup below.
        shadowOf(Looper.getMainLooper()).idle();
        SupportMapFragment map = (SupportMapFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fragmentContainer).getChildFragmentManager().findFragmentById(R.id.mapContainer);
        mapView = map.requireView();
        // Web Mercator: ground metres per pixel along the camera's parallel.
        map.getMapAsync(m -> metresPerPixel = 2 * Math.PI * 6371009 * Math.cos(Math.toRadians(
                m.getCameraPosition().target.latitude)) / (256 * Math.pow(2, m.getCameraPosition().zoom)));
        // Runs the getMapAsync callback, before which metresPerPixel is still 0. Example: on the
        // equator at zoom 15 the formula gives about 40,030,230 / 8,388,608 ≈ 4.77 m per pixel.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void setFix(double lat) {
        // Only latitude is set, so longitude stays 0 and the position lies on the prime meridian.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    private String tap(float dx, float dy) {
        // Offsets are pixels from the view's centre; positive dy moves down the screen.
        float x = mapView.getWidth() / 2f + dx;
        float y = mapView.getHeight() / 2f + dy;
        // A press and release at one point 50 ms apart, with no movement in between.
        mapView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        // Id 0 skips the click, so this only lets the tap's posted work run and returns the new
        // text.
        return click(0);
    }

    private String click(int id) {
        if (id != 0) activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) activity.findViewById(R.id.resultText)).getText().toString();
    }

    private static void assertShows(double expected, String unit, String text) throws Exception {
        assertTrue(text, text.endsWith(unit));
        // NumberFormat.parse reads the leading number in the default locale and stops at the unit,
        // so "12.5 ft" gives 12.5. The tolerance is 1% of expected, so an expected 0 must match
        // exactly.
        assertEquals(text, expected, NumberFormat.getInstance().parse(text).doubleValue(), expected / 100);
    }

    @Test
    public void tapsAddUpDistanceInFeetMilesMetresAndKilometres() throws Exception {
        open(80);
        assertShows(0, " ft", tap(0, 0));
        // The points lie on one row; the second is 30 px right of the first.
        assertShows(30 * metresPerPixel / 0.3048, " ft", tap(30, 0));
        // The third is 120 px past the second, so the path totals 150 px and is shown on two
        // lines, miles first, feet second.
        String both = tap(150, 0);
        assertShows(150 * metresPerPixel / 1609.344, " mi", both.split("\n")[0]);
        assertShows(150 * metresPerPixel / 0.3048, " ft", both.split("\n")[1]);
        // The locate button recentres on 0,0, about 80° of latitude away.
        setFix(0);
        click(R.id.myLocationButton);
        // The 0,0 point lies about 80 × 111.2 km ≈ 8896 km from the earlier ones; the 1%
        // tolerance, about 89 km, also absorbs the earlier 150 px.
        assertShows(8896e3 / 1609.344, " mi", tap(0, 0));
        click(R.id.modeButton);
        click(R.id.unitToggleButton);
        // After the mode and unit buttons, a click on the result text is expected to show the same
        // path in kilometres.
        assertShows(8896, " km", click(R.id.resultText));
        // Undo drops the 0,0 point, leaving the 150 px path, now in metres.
        assertShows(150 * metresPerPixel, " m", click(R.id.undoButton));
    }

    @Test
    public void areaNeedsThreePointsAndFollowsTheUnits() throws Exception {
        open(0);
        double side = 100 * metresPerPixel;
        assertEquals("0 ft²", click(R.id.modeButton));
        tap(0, 0);
        // Two points enclose no area.
        assertEquals("0 ft²", tap(100, 0));
        // The third point makes a right triangle with two 100 px legs, so area = side² / 2;
        // 0.09290304 m² is one square foot (0.3048²).
        assertShows(side * side / 2 / 0.09290304, " ft²", tap(100, 100));
        tap(0, 100);
        // The fourth point closes a 100 px square, shown in square metres once units are toggled.
        assertShows(side * side, " m²", click(R.id.unitToggleButton));
    }

    @Test
    public void theUnitButtonWorksBeforeTheModeButton() {
        open(80);
        // With no points and no mode change, toggling units gives metric distance at zero.
        assertEquals("0 m", click(R.id.unitToggleButton));
    }

    @Test
    public void undoRemovesTheLastPointAndItsDistance() {
        open(80);
        tap(0, 0);
        String first = tap(30, 0);
        tap(150, 0);
        // One undo brings back the two-point reading.
        assertEquals(first, click(R.id.undoButton));
        assertEquals("0 ft", click(R.id.undoButton));
        // This undo removes the last point; the next finds none and still reads 0 ft.
        click(R.id.undoButton);
        assertEquals("0 ft", click(R.id.undoButton));
        // After emptying, a tap starts a fresh path at zero rather than measuring from a removed
        // point.
        assertEquals("0 ft", tap(30, 0));
    }
}
