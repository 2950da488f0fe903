/*
 * Drives PlaceDetailActivity and NewPlaceDetailActivity with a Place passed under KEY_PLACE and
 * checks the intents their buttons start. When the Maps intent can start, walk and drive send a
 * google.navigation URI with the name and address percent-encoded and a mode letter. Otherwise the
 * route goes to a web URL with destination and travelmode parameters and no package, and Street
 * View shows a failure toast. The new detail screen shares the address as plain text and shows the
 * native ad. The last test resets the private static AppData instance and backdates lastIntentTime
 * by reflection, checking that only a later return brings a rating dialog and only its positive
 * answer marks the app rated.
 */
package com.norvedex.directions.gps.feature.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.prefs.AppData;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import realtime.gps.maps.mapas.navigation.traffic.directions.online.R;

@RunWith(RobolectricTestRunner.class)
public class PlaceDetailActivityTest {

    private static <T extends Activity> T open(Class<T> type, boolean mapsApp) {
        Application app = RuntimeEnvironment.getApplication();
        // checkActivities(true) makes startActivity fail for intents that no known activity
        // resolves. Passing false in the Maps case therefore lets the Maps intent start with no
        // Maps app installed; with true, only activities added to the package manager can start.
        shadowOf(app).checkActivities(!mapsApp);
        // The rating 4.7 makes the rating view visible, as the first test checks.
        Place place = new Place("pl_tower_bridge", "Tower Bridge", "Tower Bridge Rd", new LatLng(51.5, -0.07), 4.7);
        T activity = Robolectric.buildActivity(type, new Intent(app, type).putExtra("KEY_PLACE", place)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Returns null when the click started nothing, as in the Street View case.
     */
    private static Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void navigationOpensMapsOrElseTheWebRoute() {
        PlaceDetailActivity activity = open(PlaceDetailActivity.class, true);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.locationRating).getVisibility());
        Intent maps = click(activity, R.id.fabWalk);
        // Name and address are joined with ", " and percent-encoded, with spaces as %20 and the
        // comma as %2C; mode w is walking, and the later drive test shows d.
        assertEquals("google.navigation:q=Tower%20Bridge%2C%20Tower%20Bridge%20Rd&mode=w", maps.getDataString());
        assertEquals("com.google.android.apps.maps", maps.getPackage());

        // No Maps app, only a browser.
        activity = open(PlaceDetailActivity.class, false);
        // A browser that handles https VIEW intents gives the web route somewhere to resolve while
        // checkActivities is on.
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(browser, web);
        Intent route = click(activity, R.id.fabDrive);
        assertEquals("Tower Bridge, Tower Bridge Rd", route.getData().getQueryParameter("destination"));
        assertEquals("driving", route.getData().getQueryParameter("travelmode"));
        // With no package set, any app that handles the URL may take the route.
        assertNull(route.getPackage());
    }

    @Test
    public void streetViewWithoutMapsAppSaysItFailed() {
        // With neither Maps nor a browser available, nothing starts.
        assertNull(click(open(PlaceDetailActivity.class, false), R.id.fabStreetView));
        assertEquals("Failed to open", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newDetailSharesTheAddressAndShowsTheNativeAd() {
        NewPlaceDetailActivity activity = open(NewPlaceDetailActivity.class, true);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.nativeAdView).getVisibility());
        // The started intent carries the share intent in EXTRA_INTENT, as a chooser intent does.
        Intent share = click(activity, R.id.shareButton).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("Tower Bridge Rd", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void newDetailKeepsAnAmpersandAndHashInTheNavigationQuery() {
        Application app = RuntimeEnvironment.getApplication();
        Place place = new Place("pl_fortnum", "Fortnum & Mason", "181 Piccadilly #2", new LatLng(51.508, -0.138), null);
        NewPlaceDetailActivity activity = Robolectric.buildActivity(NewPlaceDetailActivity.class,
                new Intent(app, NewPlaceDetailActivity.class).putExtra("KEY_PLACE", place)).setup().get();
        // & becomes %26 and # becomes %23, so neither splits the query nor starts a fragment.
        assertEquals("google.navigation:q=Fortnum%20%26%20Mason%2C%20181%20Piccadilly%20%232&mode=d",
                click(activity, R.id.drivingButton).getDataString());
    }

    @Test
    public void returningHalfAMinuteAfterNavigatingAsksForAReviewOrElseARating() throws Exception {
        // A new AppData over this test's empty preferences: not yet rated.
        Field instance = AppData.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // The field is static, so it is set with a null target, and the cached instance is dropped
        // for getInstance to rebuild.
        instance.set(null, null);
        AppData data = AppData.Companion.getInstance(RuntimeEnvironment.getApplication());
        Place place = new Place("pl_big_ben", "Big Ben", "Westminster", new LatLng(51.5, -0.12), null);
        ActivityController<PlaceDetailActivity> controller = Robolectric.buildActivity(PlaceDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PlaceDetailActivity.class).putExtra("KEY_PLACE", place)).setup();
        // A place with no rating hides the rating view.
        assertEquals(View.GONE, controller.get().findViewById(R.id.locationRating).getVisibility());
        click(controller.get(), R.id.fabWalk);
        // A return right after navigating does not prompt, so the app stays unrated.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(data.isAppRated());

        click(controller.get(), R.id.fabWalk);
        Field sent = PlaceDetailActivity.class.getDeclaredField("lastIntentTime");
        sent.setAccessible(true);
        // Moving lastIntentTime 31 000 ms into the past makes this return count as more than half
        // a minute after the click.
        sent.setLong(controller.get(), System.currentTimeMillis() - 31_000);
        controller.pause().resume();
        // This host has no Play Store, so the in-app review fails: the rating dialog stands in,
        // and only a rating given there marks the app rated.
        for (int i = 0; i < 100 && ShadowDialog.getLatestDialog() == null; i++) {
            // The review attempt fails asynchronously, so each round drains the looper and sleeps
            // until a dialog appears, for at most 100 rounds.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Showing the dialog alone does not mark the app rated.
        assertFalse(data.isAppRated());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The flag may not read true at once after the click, so the loop drains and waits up to
        // 100 × 20 ms.
        for (int i = 0; i < 100 && !data.isAppRated(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(data.isAppRated());
    }
}
