package com.norvedex.directions.gps.feature.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;

import app.prefs.AppData;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import realtime.gps.maps.mapas.navigation.traffic.directions.online.R;

@RunWith(RobolectricTestRunner.class)
public class PlaceDetailActivityTest {

    private static <T extends Activity> T open(Class<T> type, boolean mapsApp) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).checkActivities(!mapsApp);
        Place place = new Place("pl_tower_bridge", "Tower Bridge", "Tower Bridge Rd", new LatLng(51.5, -0.07), 4.7);
        T activity = Robolectric.buildActivity(type, new Intent(app, type).putExtra("KEY_PLACE", place)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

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
        assertEquals("google.navigation:q=Tower Bridge, Tower Bridge Rd&mode=w", maps.getDataString());
        assertEquals("com.google.android.apps.maps", maps.getPackage());

        // No Maps app, only a browser.
        activity = open(PlaceDetailActivity.class, false);
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(browser, web);
        Intent route = click(activity, R.id.fabDrive);
        assertEquals("https://www.google.com/maps/dir/?api=1&q=Tower Bridge, Tower Bridge Rd&mode=d",
                route.getDataString());
        assertNull(route.getPackage());
    }

    @Test
    public void streetViewWithoutMapsAppSaysItFailed() {
        assertNull(click(open(PlaceDetailActivity.class, false), R.id.fabStreetView));
        assertEquals("Failed to open", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newDetailSharesTheAddressAndShowsTheNativeAd() {
        NewPlaceDetailActivity activity = open(NewPlaceDetailActivity.class, true);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.nativeAdView).getVisibility());
        Intent share = click(activity, R.id.shareButton).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("Tower Bridge Rd", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void returningHalfAMinuteAfterNavigatingRunsTheReviewAndMarksRated() throws Exception {
        AppData data = AppData.Companion.getInstance(RuntimeEnvironment.getApplication());
        data.markFirstLaunchDone();
        for (int i = 0; i < 50 && data.isAppRated(); i++) {
            Thread.sleep(20);
        }
        Place place = new Place("pl_big_ben", "Big Ben", "Westminster", new LatLng(51.5, -0.12), null);
        ActivityController<PlaceDetailActivity> controller = Robolectric.buildActivity(PlaceDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PlaceDetailActivity.class).putExtra("KEY_PLACE", place)).setup();
        assertEquals(View.GONE, controller.get().findViewById(R.id.locationRating).getVisibility());
        click(controller.get(), R.id.fabWalk);
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(data.isAppRated());

        click(controller.get(), R.id.fabWalk);
        Field sent = PlaceDetailActivity.class.getDeclaredField("lastIntentTime");
        sent.setAccessible(true);
        sent.setLong(controller.get(), System.currentTimeMillis() - 31_000);
        controller.pause().resume();
        for (int i = 0; i < 100 && !data.isAppRated(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(data.isAppRated());
    }
}
