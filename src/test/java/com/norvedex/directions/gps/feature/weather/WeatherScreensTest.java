/*
 * Checks the weather and forecast screens with StubServers started and a last known location near
 * a chosen city: the current weather card and its Fahrenheit and Celsius toggle, the forecast list
 * rows, and the retry after a permission grant. The unit choice is read from AppData, so tests
 * that check units set it before building the activity. await polls the main looper, since the
 * answers do not arrive within one idle.
 */
package com.norvedex.directions.gps.feature.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.prefs.AppData;
import realtime.gps.maps.mapas.navigation.traffic.directions.online.R;
import testsupport.StubServers;

@RunWith(RobolectricTestRunner.class)
public class WeatherScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        StubServers.start();
    }

    private void fixNear(double lat, double lng) {
        // Grants permission and sets the position in one step; the permission test calls it only
        // after the screen has asked.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 100 passes, 50 ms apart, about 5 s; the final assertTrue turns a timeout into a
        // failure.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void currentWeatherInFahrenheitThenCelsiusOnCardTap() throws Exception {
        // Set before the activity is built so the first reading is in Fahrenheit.
        AppData.Companion.getInstance(app).setUseCelsius(false);
        fixNear(51.5, -0.12);
        WeatherActivity activity = Robolectric.buildActivity(WeatherActivity.class).setup().get();
        View card = activity.findViewById(R.id.weatherCard);
        await(() -> card.getVisibility() == View.VISIBLE);

        assertEquals("London", text(activity, R.id.cityName));
        assertEquals("clear sky", text(activity, R.id.weatherDescription));
        // 285.15 K = 12 °C = 53.6 °F
        assertEquals("54°F", text(activity, R.id.temperature));
        DateFormat time = DateFormat.getTimeInstance(DateFormat.SHORT);
        // The expected strings use the default locale and time zone, so the screen must format
        // times the same way.
        assertEquals(time.format(new Date(1717213500000L)), text(activity, R.id.sunrise));
        assertEquals(time.format(new Date(1717272900000L)), text(activity, R.id.sunset));

        card.performClick();
        // Redrawn at once from the held answer.
        assertEquals("12°C", text(activity, R.id.temperature));
        // The toggle is also written back to AppData.
        assertTrue(AppData.Companion.getInstance(app).isUseCelsius());

        activity.findViewById(R.id.forecastButton).performClick();
        assertEquals(ForecastActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void forecastListInMetricUnderTheCityTitle() throws Exception {
        Locale locale = Locale.getDefault();
        TimeZone zone = TimeZone.getDefault();
        try {
            // A fixed locale and zone make the date text predictable; both are JVM-wide, hence the
            // restore in finally.
            Locale.setDefault(Locale.US);
            TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
            AppData.Companion.getInstance(app).setUseCelsius(true);
            fixNear(48.85, 2.35);
            ForecastActivity activity = Robolectric.buildActivity(ForecastActivity.class).setup().get();
            RecyclerView list = activity.findViewById(R.id.forecastRecycler);
            // Waits until an adapter is set, which the test takes as the forecast having loaded.
            await(() -> list.getAdapter() != null);

            assertEquals("Paris", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
            assertEquals(6, list.getAdapter().getItemCount());
            list.measure(0, 0);
            // Layout creates the rows from the top with no scroll, so child 3 is adapter position
            // 3.
            list.layout(0, 0, 480, 2000);
            View row = list.getChildAt(3);
            // 295.45 K = 22.3 °C; 1717232400 s = 1 June 2024, 09:00 UTC
            assertEquals("01/June", ((TextView) row.findViewById(R.id.forecastDate)).getText().toString());
            // 22.3 °C is rounded to whole degrees.
            assertEquals("22°", ((TextView) row.findViewById(R.id.forecastTemperature)).getText().toString());
            assertEquals("broken clouds", ((TextView) row.findViewById(R.id.forecastDescription)).getText().toString());
        } finally {
            Locale.setDefault(locale);
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void grantReachesTheFragmentThroughTheActivityAndRetries() throws Exception {
        WeatherActivity activity = Robolectric.buildActivity(WeatherActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Without permission the activity asks with request code 10001 and the card stays hidden.
        assertEquals(10001, shadowOf(activity).getLastRequestedPermission().requestCode);
        View card = activity.findViewById(R.id.weatherCard);
        assertEquals(View.GONE, card.getVisibility());

        fixNear(48.85, 2.35);
        // The result goes to the activity, not the fragment; the card appears only if the activity
        // passes it on and the fragment loads again.
        activity.onRequestPermissionsResult(10001,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED});
        await(() -> card.getVisibility() == View.VISIBLE);
        // The retry uses the position set after the request, near Paris.
        assertEquals("Paris", text(activity, R.id.cityName));
    }
}
