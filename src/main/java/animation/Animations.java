/*
 * Provides shared time interpolators and linear interpolation helpers; clampedLerp rescales a
 * progress value into the window t1..t2 and then hands the rescaled fraction to lerp.
 */
package animation;

import android.animation.TimeInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

public class Animations {

    public static final TimeInterpolator LINEAR_INTERPOLATOR = new LinearInterpolator();
    public static final TimeInterpolator FAST_OUT_SLOW_IN_INTERPOLATOR = new androidx.interpolator.view.animation.FastOutSlowInInterpolator();
    public static final TimeInterpolator ACCELERATE_INTERPOLATOR = new android.view.animation.AccelerateInterpolator();
    public static final TimeInterpolator OVERSHOOT_INTERPOLATOR = new android.view.animation.OvershootInterpolator();
    public static final TimeInterpolator DECELERATE_INTERPOLATOR = new DecelerateInterpolator();

    /**
     * At t = 0 this returns a and at t = 1 it returns b; t outside 0..1 extrapolates, e.g.
     * lerp(10, 20, 1.5) = 25.
     */
    public static float lerp(float a, float b, float t) {
        return a + t * (b - a);
    }

    // Calculates the animation state for a within the range of t1 to t2
    // clamps animation from starting progress to end
    public static float clampedLerp(float a, float b, float t1, float t2, float t) {
        if (t < t1) {
            return a;
        } else if(t > t2) {
            return b;
        } else {
            // Rescales t to 0..1 across the window: with t1 = 0.2, t2 = 0.6 and t = 0.4 the
            // fraction is 0.5, so lerp(0, 100) gives 50.
            return lerp(a, b, (t - t1) / (t2 - t1));
        }
    }
}
