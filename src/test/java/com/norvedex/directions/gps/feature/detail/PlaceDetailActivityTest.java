package com.norvedex.directions.gps.feature.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import realtime.gps.maps.mapas.navigation.traffic.directions.online.R;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlaceDetailActivityTest {

    private static final Place BRIDGE = new Place("pl_tower_bridge", "Tower Bridge", "Tower Bridge Rd",
            new LatLng(51.505456, -0.075356), 4.7);

    private static <T extends Activity> T open(Class<T> type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("KEY_PLACE", BRIDGE);
        T activity = Robolectric.buildActivity(type, intent).setup().get();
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
        PlaceDetailActivity activity = open(PlaceDetailActivity.class);
        assertEquals("Tower Bridge", ((TextView) activity.findViewById(R.id.locationName)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.locationRating).getVisibility());
        Intent maps = click(activity, R.id.fabWalk);
        assertEquals("google.navigation:q=Tower Bridge, Tower Bridge Rd&mode=w", maps.getDataString());
        assertEquals("com.google.android.apps.maps", maps.getPackage());

        // No Maps app, only a browser.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        packages.addIntentFilterForActivity(browser, web);
        Intent route = click(activity, R.id.fabDrive);
        assertEquals("https://www.google.com/maps/dir/?api=1&q=Tower Bridge, Tower Bridge Rd&mode=d",
                route.getDataString());
        assertNull(route.getPackage());
    }

    @Test
    public void streetViewWithoutMapsAppSaysItFailed() {
        PlaceDetailActivity activity = open(PlaceDetailActivity.class);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertNull(click(activity, R.id.fabStreetView));
        assertEquals("Failed to open", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newDetailSharesTheAddressAndShowsTheNativeAd() {
        NewPlaceDetailActivity activity = open(NewPlaceDetailActivity.class);
        assertEquals("Tower Bridge", ((TextView) activity.findViewById(R.id.nameText)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.nativeAdView).getVisibility());
        Intent chooser = click(activity, R.id.shareButton);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("Tower Bridge Rd", share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
