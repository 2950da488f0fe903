/*
 * Shows an arrow that turns to follow the device heading. A CompassSensor built in onCreateView
 * reports each azimuth to a listener that calls rotateArrow, which animates from the last heading
 * to the new one and stores it. The sensor is started in both onStart and onResume and stopped in
 * both onPause and onStop, so start and stop each reach it twice per visible cycle.
 */
package com.norvedex.directions.gps.feature.compass;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import androidx.fragment.app.Fragment;


import sensor.CompassSensor;

import kotlin.jvm.internal.Intrinsics;

import realtime.gps.maps.mapas.navigation.traffic.directions.online.R;

public final class CompassFragment extends Fragment {
    private CompassSensor compassSensor;
    /**
     * Heading last shown, in degrees; the start angle of the next animation, 0 before the first
     * reading.
     */
    private float currentAzimuth;

    public static final void onAzimuthChanged(CompassFragment compassFragment, float azimuth) {
        compassFragment.rotateArrow(azimuth);
    }

    private final void rotateArrow(float azimuth) {
        // Angles are negated so the arrow turns against the heading and keeps pointing north;
        // pivots at 0.5 relative to self make it turn about its own center. Example:
        // going from 10 to 30 degrees animates from -10 to -30.
        RotateAnimation rotateAnimation = new RotateAnimation(-this.currentAzimuth, -azimuth, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // Stored before the animation runs, so the next reading starts from this target even when
        // this animation has not finished.
        this.currentAzimuth = azimuth;
        // Half a second, played once, and held at the end angle by fillAfter so the arrow does not
        // snap back. Angles are used as given: 350 to 10 degrees animates from -350 to -10, a
        // 340-degree turn.
        rotateAnimation.setDuration(500);
        rotateAnimation.setRepeatCount(0);
        rotateAnimation.setFillAfter(true);
        // getView() is null outside the view's lifetime; a reading arriving then would throw on
        // the lookup.
        View view = getView();
        view.findViewById(R.id.compassArrow).startAnimation(rotateAnimation);
    }

    private final void initCompass() {
        CompassSensor.AzimuthListener listener = new CompassSensor.AzimuthListener() {
            @Override
            public void onAzimuthChanged(float azimuth) {
                CompassFragment.onAzimuthChanged(CompassFragment.this, azimuth);
            }
        };
        // A new sensor is built on each onCreateView, replacing any earlier one.
        this.compassSensor = new CompassSensor(requireContext(), listener);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        super.onCreateView(layoutInflater, viewGroup, bundle);
        View inflate = layoutInflater.inflate(R.layout.compass_fragment, viewGroup, false);
        initCompass();
        return inflate;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only initCompass assigns the sensor, so null here means onCreateView never ran.
        if (compassSensor == null) {
            Intrinsics.throwUninitializedPropertyAccessException("compass");
        }
        compassSensor.stop();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (compassSensor == null) {
            Intrinsics.throwUninitializedPropertyAccessException("compass");
        }
        compassSensor.start();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (compassSensor == null) {
            Intrinsics.throwUninitializedPropertyAccessException("compass");
        }
        compassSensor.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (compassSensor == null) {
            Intrinsics.throwUninitializedPropertyAccessException("compass");
        }
        compassSensor.stop();
    }
}
