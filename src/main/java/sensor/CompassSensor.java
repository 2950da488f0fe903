/*
 * Registers itself for accelerometer and magnetic-field events and keeps the latest three values
 * of each. Once both sensors have reported, each event turns them into a rotation matrix and
 * passes the resulting azimuth to the AzimuthListener. Each event overwrites its own array, so
 * every callback combines the newest reading of one sensor with the last known reading of the
 * other. Calls to start and stop pair up: start registers both sensors, and stop drops every
 * registration of this listener.
 */
package sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Turns accelerometer and magnetometer readings into the azimuth: degrees clockwise from magnetic
 * north, 0 to 360.
 */
public final class CompassSensor implements SensorEventListener {
    private final SensorManager sensorManager;
    private final AzimuthListener listener;
    /**
     * Values are copied out of each event rather than kept by reference.
     */
    private final float[] gravity = new float[3];
    private final float[] geomagnetic = new float[3];
    /**
     * Each flag stays false until that sensor first reports, and no azimuth is sent before both
     * are true.
     */
    private boolean hasGravity;
    private boolean hasGeomagnetic;
    private boolean started;

    public CompassSensor(Context context, AzimuthListener listener) {
        this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        this.listener = listener;
    }

    /** Registers for both sensors; a call while started does nothing. */
    public void start() {
        // The flag keeps a second start from registering this listener twice.
        if (started) {
            return;
        }
        started = true;
        // SENSOR_DELAY_GAME asks for a faster rate than the default UI delay.
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD), SensorManager.SENSOR_DELAY_GAME);
    }

    public void stop() {
        // Unregisters from every sensor at once and clears the flag, so a later start registers
        // again.
        started = false;
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            System.arraycopy(event.values, 0, gravity, 0, 3);
            hasGravity = true;
        } else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            System.arraycopy(event.values, 0, geomagnetic, 0, 3);
            hasGeomagnetic = true;
        }
        // getRotationMatrix returns false when the readings cannot define an orientation, for
        // example in free fall, and then nothing is reported.
        float[] rotation = new float[9];
        if (hasGravity && hasGeomagnetic && SensorManager.getRotationMatrix(rotation, null, gravity, geomagnetic)) {
            float[] orientation = new float[3];
            SensorManager.getOrientation(rotation, orientation);
            // getOrientation gives the azimuth in radians from −π to π; adding 360 degrees and
            // taking the remainder maps it into 0 to 360, so −90° becomes 270°.
            listener.onAzimuthChanged(((float) Math.toDegrees(orientation[0]) + 360f) % 360f);
        }
    }

    /**
     * Accuracy changes are ignored.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public interface AzimuthListener {
        void onAzimuthChanged(float azimuth);
    }
}
