package com.norvedex.directions.gps.feature.measure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;

import java.text.NumberFormat;
import java.text.ParseException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import realtime.gps.maps.mapas.navigation.traffic.directions.online.R;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MeasureFragmentTest {

    private AppCompatActivity activity;
    private View mapView;
    private CameraPosition camera;

    /** Measure screen centred (zoom 15) on a last fix at lat, lng. */
    private void open(double lat, double lng) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        setFix(lat, lng);
        activity = Robolectric.buildActivity(MeasureActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        MeasureFragment fragment = (MeasureFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fragmentContainer);
        SupportMapFragment map = (SupportMapFragment) fragment.getChildFragmentManager()
                .findFragmentById(R.id.mapContainer);
        mapView = map.requireView();
        map.getMapAsync(googleMap -> camera = googleMap.getCameraPosition());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(lat, camera.target.latitude, 1e-9);
        assertTrue(mapView.getWidth() > 0 && mapView.getHeight() > 0);
    }

    private void setFix(double lat, double lng) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    /** Ground metres per pixel along the camera's parallel (Web Mercator). */
    private double metresPerPixel() {
        return 2 * Math.PI * 6371009 * Math.cos(Math.toRadians(camera.target.latitude))
                / (256 * Math.pow(2, camera.zoom));
    }

    /** Taps the map dx, dy pixels from its centre; returns the result text. */
    private String tap(float dx, float dy) {
        float x = mapView.getWidth() / 2f + dx;
        float y = mapView.getHeight() / 2f + dy;
        mapView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        return result();
    }

    private String click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return result();
    }

    private String result() {
        return ((TextView) activity.findViewById(R.id.resultText)).getText().toString();
    }

    private static double number(String text) throws ParseException {
        return NumberFormat.getInstance().parse(text).doubleValue();
    }

    @Test
    public void tapsAddUpDistanceInFeetMilesMetresAndKilometres() throws ParseException {
        open(80, 0);
        double perPixel = metresPerPixel();
        assertTrue(tap(0, 0).endsWith(" ft"));
        String feet = tap(30, 0);
        assertTrue(feet, feet.endsWith(" ft"));
        assertEquals(30 * perPixel / 0.3048, number(feet), 0.01 * number(feet));
        String both = tap(150, 0);
        assertTrue(both, both.contains(" mi\n") && both.endsWith(" ft"));
        assertEquals(150 * perPixel / 0.3048, number(both.split("\n")[1]), 0.01 * 150 * perPixel / 0.3048);
        // The locate button recentres on a new fix at 0,0: the next tap is about 80° of latitude away.
        setFix(0, 0);
        click(R.id.myLocationButton);
        String miles = tap(0, 0);
        assertTrue(miles, miles.endsWith(" mi"));
        assertEquals(8896e3 / 1609.344, number(miles), 10);
        // The unit button works once the mode button was pressed; the result text switches back.
        click(R.id.modeButton);
        click(R.id.unitToggleButton);
        String km = click(R.id.resultText);
        assertTrue(km, km.endsWith(" km"));
        assertEquals(number(miles) * 1.609344, number(km), 1);
        click(R.id.undoButton);
        String metres = result();
        assertTrue(metres, metres.endsWith(" m"));
        assertEquals(150 * perPixel, number(metres), 0.01 * 150 * perPixel);
    }

    @Test
    public void areaNeedsThreePointsAndFollowsTheUnits() throws ParseException {
        open(0, 0);
        double side = 100 * metresPerPixel();
        assertTrue(click(R.id.modeButton).endsWith(" ft²"));
        tap(0, 0);
        assertEquals("0 ft²", tap(100, 0));
        String triangle = tap(100, 100);
        assertTrue(triangle, triangle.endsWith(" ft²"));
        assertEquals(side * side / 2 / 0.09290304, number(triangle), 0.01 * number(triangle));
        tap(0, 100);
        String metres = click(R.id.unitToggleButton);
        assertTrue(metres, metres.endsWith(" m²"));
        assertEquals(side * side, number(metres), 0.01 * side * side);
    }

    @Test
    public void undoRemovesTheLastPointAndItsDistance() {
        open(80, 0);
        tap(0, 0);
        String first = tap(30, 0);
        tap(150, 0);
        click(R.id.undoButton);
        assertEquals(first, result());
        click(R.id.undoButton);
        assertEquals("0 ft", result());
        click(R.id.undoButton);
        click(R.id.undoButton);
        assertEquals("0 ft", result());
        // No point is left: the next tap starts a new measure.
        assertEquals("0 ft", tap(30, 0));
    }
}
