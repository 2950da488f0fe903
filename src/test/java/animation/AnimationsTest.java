/*
 * Robolectric tests for Animations and ChildrenAlphaProperty. They check that plain lerp
 * extrapolates past its fraction range and that clampedLerp maps a sub-range of progress onto its
 * output while holding the ends. They also check that each listed interpolator starts at 0 and
 * ends at 1, and that the children-alpha property pushes one alpha to every child while leaving
 * the group's own alpha alone.
 */
package animation;

import static org.junit.Assert.assertEquals;

import android.animation.TimeInterpolator;
import android.app.Application;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A plain Application replaces the manifest's application class, so app startup code does not run
 * for these view-only tests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AnimationsTest {

    @Test
    public void lerpIsUnclampedAndClampedLerpHoldsItsEnds() {
        // Fraction 2 lies past 1, so lerp overshoots the end: 0 + (10 − 0) × 2 = 20.
        assertEquals(20f, Animations.lerp(0f, 10f, 2f), 1e-6f);
        // The assertions treat 0.2 to 0.6 as the active range of progress: 0.1 before it gives 0,
        // 0.4 halfway through gives 50, and 0.9 after it gives 100.
        assertEquals(0f, Animations.clampedLerp(0f, 100f, 0.2f, 0.6f, 0.1f), 1e-6f);
        // The looser tolerance allows for float rounding in the mid-range value.
        assertEquals(50f, Animations.clampedLerp(0f, 100f, 0.2f, 0.6f, 0.4f), 1e-4f);
        assertEquals(100f, Animations.clampedLerp(0f, 100f, 0.2f, 0.6f, 0.9f), 1e-6f);
    }

    @Test
    public void interpolatorsRunFromZeroToOne() {
        TimeInterpolator[] all = {Animations.LINEAR_INTERPOLATOR, Animations.FAST_OUT_SLOW_IN_INTERPOLATOR,
                Animations.ACCELERATE_INTERPOLATOR, Animations.OVERSHOOT_INTERPOLATOR, Animations.DECELERATE_INTERPOLATOR};
        // Only the two ends are checked, so the overshoot interpolator may pass beyond 1 in
        // between.
        for (TimeInterpolator interpolator : all) {
            assertEquals(0f, interpolator.getInterpolation(0f), 1e-3f);
            assertEquals(1f, interpolator.getInterpolation(1f), 1e-3f);
        }
    }

    @Test
    public void childrenAlphaReadsOneUntilSetThenReachesEveryChild() {
        FrameLayout group = new FrameLayout(RuntimeEnvironment.getApplication());
        TextView first = new TextView(group.getContext());
        TextView second = new TextView(group.getContext());
        group.addView(first);
        group.addView(second);
        // Read before any set, the property gives 1.
        assertEquals(1f, ChildrenAlphaProperty.CHILDREN_ALPHA.get(group), 0f);

        ChildrenAlphaProperty.CHILDREN_ALPHA.set(group, 0.25f);

        assertEquals(0.25f, ChildrenAlphaProperty.CHILDREN_ALPHA.get(group), 0f);
        assertEquals(0.25f, first.getAlpha(), 0f);
        assertEquals(0.25f, second.getAlpha(), 0f);
        // Only the children take the alpha; the group itself stays fully opaque.
        assertEquals(1f, group.getAlpha(), 0f);
    }
}
