/*
 * Checks that opening the more-apps screen starts a store search by URI and finishes itself
 * straight away.
 */
package com.norvedex.directions.gps.feature.moreApps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MoreAppsActivityTest {

    @Test
    public void opensTheStoreSearchForTheAppsNameAndFinishes() {
        MoreAppsActivity activity = Robolectric.buildActivity(MoreAppsActivity.class).setup().get();
        // Each space in the searched name is encoded as %20.
        assertEquals("market://search?q=GPS%20Maps%20Navigation", shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(activity.isFinishing());
    }
}
