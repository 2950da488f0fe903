/*
 * Feeds fake accelerometer and magnetometer readings to CompassActivity through Robolectric's
 * sensor manager shadow. It checks that the compass arrow's RotateAnimation turns from the
 * previous azimuth to the new one, with the sign flipped so the arrow turns against the heading.
 * Sensors are added to the shadow before the activity is built, so that registration finds them.
 * The animation's start and end angles are private fields of RotateAnimation and are read by
 * reflection.
 */
package com.norvedex.directions.gps.feature.compass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.animation.RotateAnimation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.util.ReflectionHelpers;

import realtime.gps.maps.mapas.navigation.traffic.directions.online.R;

@RunWith(RobolectricTestRunner.class)
public class CompassFragmentTest {

    /**
     * The event is delivered only to listeners registered for that sensor.
     */
    private static void send(ShadowSensorManager sensors, Sensor sensor, float... values) {
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, values).build(), sensor);
    }

    @Test
    public void readingsTurnTheArrowFromTheLastAzimuthToTheNewOne() {
        SensorManager manager = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager sensors = shadowOf(manager);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        Sensor magnetometer = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        sensors.addSensor(accelerometer);
        sensors.addSensor(magnetometer);
        ActivityController<CompassActivity> controller = Robolectric.buildActivity(CompassActivity.class).setup();
        // After setup, a single listener is registered with the shadow.
        assertEquals(1, sensors.getListeners().size());

        // Lying flat; the field's horizontal part points to the top edge (north), then to the left edge.
        send(sensors, accelerometer, 0f, 0f, 9.81f);
        // Gravity straight along z means the screen faces up, and the field's horizontal part lies
        // along +y, so the top edge faces north: H = E × A is (1, 0, 0), M = A × H is (0, 1, 0),
        // and atan2(0, 1) gives an azimuth of 0.
        send(sensors, magnetometer, 0f, 22f, -40f);
        // The horizontal part of (−22, 0, −40) points to the left edge, so the device faces east:
        // H becomes (0, 1, 0), M becomes (−1, 0, 0), and atan2(1, 0) gives 90, drawn as a turn
        // from 0 to −90.
        send(sensors, magnetometer, -22f, 0f, -40f);
        // Only the animation from the last reading remains on the arrow.
        RotateAnimation rotation = (RotateAnimation) controller.get().findViewById(R.id.compassArrow).getAnimation();
        assertEquals(0f, (float) ReflectionHelpers.getField(rotation, "mFromDegrees"), 0.01f);
        assertEquals(-90f, (float) ReflectionHelpers.getField(rotation, "mToDegrees"), 0.01f);

        // Pause is where the sensors are released.
        controller.pause();
        assertTrue(sensors.getListeners().isEmpty());
    }
}
