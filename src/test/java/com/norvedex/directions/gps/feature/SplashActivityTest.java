/*
 * Follows the launch flow across activities. A first SplashActivity goes to PrivacyPolicyActivity,
 * whose text carries one link; its continue button records acceptance in AppData and returns to
 * Splash, which then goes to Home. Each hop is checked with next, which reads the intent the
 * shadow recorded and asserts its target class. It also asserts that the activity being left is
 * finishing, and returns the intent so the next activity can be built from it.
 */
package com.norvedex.directions.gps.feature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.widget.TextView;

import app.prefs.AppData;

import com.norvedex.directions.gps.feature.privacy.PrivacyPolicyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import realtime.gps.maps.mapas.navigation.traffic.directions.online.R;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private static Intent next(Activity activity, Class<?> expected) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        return intent;
    }

    @Test
    public void firstLaunchGoesThroughThePolicyThenEveryLaunchGoesHome() {
        // Robolectric starts each test with empty preferences, so this is a first launch with the
        // policy not yet accepted.
        Intent intent = next(Robolectric.buildActivity(SplashActivity.class).setup().get(), PrivacyPolicyActivity.class);
        PrivacyPolicyActivity policy = Robolectric.buildActivity(PrivacyPolicyActivity.class, intent).setup().get();
        TextView text = policy.findViewById(R.id.policy_desc);
        Spanned spanned = (Spanned) text.getText();
        assertEquals(1, spanned.getSpans(0, spanned.length(), URLSpan.class).length);
        // LinkMovementMethod is what makes the URLSpan respond to taps; without it the link would
        // show but not open.
        assertTrue(text.getMovementMethod() instanceof LinkMovementMethod);

        policy.findViewById(R.id.btnContinue).performClick();
        // Acceptance is read through the shared AppData instance for the policy's context.
        assertTrue(AppData.Companion.getInstance(policy).isPolicyAccepted());
        intent = next(policy, SplashActivity.class);
        // Splash, started from the policy's intent, now skips the policy and goes straight to
        // Home.
        next(Robolectric.buildActivity(SplashActivity.class, intent).setup().get(), HomeActivity.class);
        // Once accepted, the policy screen sends any later start straight back.
        next(Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get(), SplashActivity.class);
    }
}
