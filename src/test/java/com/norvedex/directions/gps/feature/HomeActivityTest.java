/*
 * Robolectric tests that drive HomeActivity through its real dialogs: the native ad and a tile
 * launch, the rating flow ending in a store question or a feedback box, the exit dialog on back,
 * and the app-open ad on return to the foreground. Helpers drain the main looper after each step,
 * since dialogs and ads arrive through posted work. They take the newest dialog from ShadowDialog,
 * click its buttons and check outcomes through log lines under the NavigationApp tag. The last
 * test reads the application's private adManager by reflection and samples isShowingAd from a
 * callback posted just after Home starts again.
 */
package com.norvedex.directions.gps.feature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import ads.AppOpenAdManager;

import com.norvedex.directions.gps.NavigationApp;

import com.norvedex.directions.gps.feature.compass.CompassActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import realtime.gps.maps.mapas.navigation.traffic.directions.online.R;


@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * setup runs create, start and resume; the idle afterwards runs what those posted, such as the
     * first rating prompt.
     */
    private static HomeActivity startHome() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
        return home;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * The looper is drained after the click, so any dialog the button opens is already the latest
     * when the caller reads it.
     */
    private static void press(int button) {
        latestDialog().getButton(button).performClick();
        idle();
    }

    /** The view a dialog of the app sets as its content (the stars, the feedback box). */
    private static <T extends View> T content(Class<T> type) {
        // androidx.appcompat.R.id.custom is the frame where AlertDialog holds a custom view, and
        // its first child is the view the app set.
        return type.cast(((ViewGroup) latestDialog().findViewById(androidx.appcompat.R.id.custom)).getChildAt(0));
    }

    private static boolean logged(String message) {
        // True when any log line under that tag has exactly this text.
        return ShadowLog.getLogsForTag("NavigationApp").stream().anyMatch(item -> item.msg.equals(message));
    }

    @Test
    public void tileOpensItsScreenAndTheNativeAdShows() {
        HomeActivity home = startHome();
        View ad = home.findViewById(R.id.nativeAdView);
        // The native ad is filled and visible right after startup, with the headline text "Test
        // Ad".
        assertEquals(View.VISIBLE, ad.getVisibility());
        assertEquals("Test Ad", ((TextView) ad.findViewById(R.id.ad_headline)).getText().toString());

        home.findViewById(R.id.compass).performClick();
        // getNextStartedActivity returns the intent the shadow recorded from the tile's click.
        assertEquals(CompassActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void goodRatingAsksForTheStoreAndLowRatingAsksForFeedback() {
        HomeActivity home = startHome();
        // Not yet rated: Home asks at once.
        assertNotNull(content(RatingBar.class));

        // The test shows the split between 3 and 4: a rating of 4 logs rating_positive and brings
        // the store question, while 3 logs rating_negative and brings a feedback box.
        home.findViewById(R.id.rating).performClick();
        content(RatingBar.class).setRating(4);
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(logged("rating_positive"));
        assertEquals("Would you rate us in the store?", ((TextView) latestDialog().findViewById(android.R.id.message)).getText().toString());

        // The rating tile opens a new rating dialog after the first answer.
        home.findViewById(R.id.rating).performClick();
        content(RatingBar.class).setRating(3);
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(logged("rating_negative"));
        // The typed feedback comes back in the log after "feedback: ".
        content(EditText.class).setText("More maps");
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(logged("feedback: More maps"));
    }

    @Test
    public void backAsksBeforeLeavingWithTheExitAd() {
        HomeActivity home = startHome();
        // Back does not finish Home at once; it shows a dialog that carries the exit ad.
        home.onBackPressed();
        idle();
        assertEquals("Test Ad", ((TextView) latestDialog().findViewById(R.id.ad_headline)).getText().toString());
        // The negative button only closes the dialog, and Home stays open.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(latestDialog().isShowing());
        assertFalse(home.isFinishing());

        home.onBackPressed();
        idle();
        // The positive button finishes Home.
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(home.isFinishing());
    }

    @Test
    public void returnToTheForegroundShowsTheAppOpenAdOverHome() throws Exception {
        // The device's part: it creates the manifest's lifecycle provider; Robolectric does not.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        // Keeping the controller lets the test move Home through stop and restart, as when the app
        // goes to the background and back.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        idle();
        NavigationApp app = (NavigationApp) RuntimeEnvironment.getApplication();
        // adManager is private, so reflection fetches the manager the application holds.
        Field field = NavigationApp.class.getDeclaredField("adManager");
        field.setAccessible(true);
        AppOpenAdManager manager = (AppOpenAdManager) field.get(app);
        AtomicBoolean showingOnReturn = new AtomicBoolean();
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityPostStarted(Activity activity) {
                // Runs after the ad has loaded and before it reports its dismissal.
                new Handler(Looper.getMainLooper()).post(() -> showingOnReturn.set(manager.isShowingAd()));
            }
            @Override public void onActivityCreated(Activity activity, Bundle state) {}
            @Override public void onActivityStarted(Activity activity) {}
            @Override public void onActivityResumed(Activity activity) {}
            @Override public void onActivityPaused(Activity activity) {}
            @Override public void onActivityStopped(Activity activity) {}
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle state) {}
            @Override public void onActivityDestroyed(Activity activity) {}
        });

        // idleFor moves the looper clock two seconds forward, running work posted while the app is
        // in the background.
        controller.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        controller.restart().start().resume();
        idle();
        // The ad was showing just after Home started again, and by the end of the idle it had been
        // dismissed, so isShowingAd now reads false.
        assertTrue(showingOnReturn.get());
        assertFalse(manager.isShowingAd());
    }
}
