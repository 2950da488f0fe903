/*
 * Robolectric tests for DateFormatter, TemperatureConverter and AppData preferences. The date test
 * pins the default locale and time zone and restores them in finally, because the formatted day
 * and month depend on both. The temperature test fixes the kelvin conversion and rounding to whole
 * degrees. The AppData tests check that a rated flag survives a later first-launch mark and that
 * the Celsius choice set through the shared instance is read back through it.
 */
package app.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.Locale;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import weather.TemperatureConverter;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PrefsAndFormatsTest {

    @Test
    public void dayAndMonthOrADashForZero() {
        // These defaults apply to the whole JVM, so they are saved for the finally block to put
        // back for later tests.
        Locale locale = Locale.getDefault();
        TimeZone zone = TimeZone.getDefault();
        try {
            Locale.setDefault(Locale.US);
            TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
            // A zero timestamp formats as a dash instead of a date.
            assertEquals("-", new DateFormatter().formatDayAndMonth(0));
            // 1700000000 s is 14 November 2023, 22:13 UTC.
            assertEquals("14/November", new DateFormatter().formatDayAndMonth(1700000000L));
        } finally {
            Locale.setDefault(locale);
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void temperaturesFromKelvinRoundToWholeDegrees() {
        // 300 K − 273.15 = 26.85 °C, shown rounded as 27; in Fahrenheit, 26.85 × 9/5 + 32 = 80.33,
        // shown as 80.
        assertEquals(26.85, TemperatureConverter.kelvinToCelsius(300), 1e-9);
        assertEquals("27°C", TemperatureConverter.formatCelsius(300));
        assertEquals("80°F", TemperatureConverter.formatFahrenheit(300));
        // 233.15 K is −40 °C, where the two scales meet, so the result is −40 °F.
        assertEquals("-40°F", TemperatureConverter.formatFahrenheit(233.15));
    }

    @Test
    public void theFirstLaunchLeavesTheRatingAlone() throws Exception {
        // Its own AppData over this test's preferences, so the shared one stays unrated.
        AppData data = new AppData(RuntimeEnvironment.getApplication());
        data.markAppAsRated();
        // The loop waits up to 100 × 20 ms for the rated flag to read true, since the test does
        // not count on the write being visible at once.
        for (int i = 0; i < 100 && !data.isAppRated(); i++) {
            Thread.sleep(20);
        }
        data.markFirstLaunchDone();
        // A fixed 200 ms gives the first-launch write time to land before checking that it left
        // the rating in place.
        Thread.sleep(200);
        assertTrue(data.isAppRated());
    }

    @Test
    public void celsiusPreferenceRoundTrips() {
        AppData data = AppData.Companion.getInstance(RuntimeEnvironment.getApplication());
        // Celsius is off in fresh preferences.
        assertFalse(data.isUseCelsius());
        data.setUseCelsius(true);
        // A second getInstance call reads back the value set through the first.
        assertTrue(AppData.Companion.getInstance(RuntimeEnvironment.getApplication()).isUseCelsius());
    }
}
