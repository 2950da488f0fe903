package com.norvedex.directions.gps.feature.compass;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;


import sensor.CompassSensor;

import kotlin.jvm.internal.Intrinsics;

import realtime.gps.maps.mapas.navigation.traffic.directions.online.R;

public final class CompassFragment extends Fragment {
    private CompassSensor compassSensor;
    private float currentAzimuth;

    /**
     * Sensor callback entry point; it forwards each new azimuth to the arrow animation.
     */
    public static final void onAzimuthChanged(CompassFragment compassFragment, float f10) {
        compassFragment.rotateArrow(f10);
    }

    private final void rotateArrow(float f10) {
        // Angles are negated so the arrow turns against the heading and keeps pointing north;
        // pivot type 1 (relative to self) at 0.5 makes it turn about its own center. Example:
        // going from 10 to 30 degrees animates from -10 to -30.
        RotateAnimation rotateAnimation = new RotateAnimation(-this.currentAzimuth, -f10, 1, 0.5f, 1, 0.5f);
        // Stored before the animation runs so the next reading starts from where this one ends.
        this.currentAzimuth = f10;
        rotateAnimation.setDuration(500);
        rotateAnimation.setRepeatCount(0);
        // Keeps the final angle after the 500 ms run; without it the arrow would snap back to 0.
        rotateAnimation.setFillAfter(true);
        View view = getView();
        ((AppCompatImageView) (view == null ? null : view.findViewById(R.id.compassArrow))).startAnimation(rotateAnimation);
    }

    private final void initCompass() {
        Context requireContext = requireContext();
        Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext()");
        CompassSensor.AzimuthListener listener = new CompassSensor.AzimuthListener() {
            @Override
            public void onAzimuthChanged(float f10) {
                CompassFragment.onAzimuthChanged(CompassFragment.this, f10);
            }
        };
        // Created in onCreateView, so the lifecycle methods below rely on onCreateView having run
        // before they do.
        this.compassSensor = new CompassSensor(requireContext, listener);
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
        CompassSensor compassSensor2 = this.compassSensor;
        if (compassSensor2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("compass");
            compassSensor2 = null;
        }
        compassSensor2.stop();
    }

    @Override
    public void onResume() {
        super.onResume();
        CompassSensor compassSensor2 = this.compassSensor;
        if (compassSensor2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("compass");
            compassSensor2 = null;
        }
        // Also started in onStart, so after a restart start() is called twice in a row;
        // CompassSensor has to tolerate this.
        compassSensor2.start();
    }

    @Override
    public void onStart() {
        super.onStart();
        CompassSensor compassSensor2 = this.compassSensor;
        if (compassSensor2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("compass");
            compassSensor2 = null;
        }
        compassSensor2.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        CompassSensor compassSensor2 = this.compassSensor;
        if (compassSensor2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("compass");
            compassSensor2 = null;
        }
        // Mirrors onPause; stop() may likewise be called twice.
        compassSensor2.stop();
    }
}
