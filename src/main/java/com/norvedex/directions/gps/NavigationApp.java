/*
 * Sets up the Places SDK, app services and Mobile Ads when the process starts, then shows an
 * app-open ad each time the process comes back to the foreground. The class registers itself
 * twice: as activity lifecycle callbacks, where onActivityStarted records the last activity
 * started while no ad is on screen, and as a process lifecycle observer, whose ON_START handler
 * hands that activity to the ad manager. Both paths share currentActivity and adManager, and both
 * expect adManager to have been built in onCreate.
 */
package com.norvedex.directions.gps;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;

import ads.AdViewLoader;
import ads.AppOpenAdManager;

import com.google.android.gms.ads.initialization.InitializationStatus;

import androidx.multidex.MultiDex;

import com.google.android.libraries.places.api.Places;

import services.AppServices;

import kotlin.jvm.internal.Intrinsics;

import realtime.gps.maps.mapas.navigation.traffic.directions.online.R;

public final class NavigationApp extends Application implements Application.ActivityLifecycleCallbacks, LifecycleObserver {
    /**
     * Built in onCreate; the lifecycle handlers throw an uninitialized-property exception if it is
     * still null.
     */
    private AppOpenAdManager adManager;
    /**
     * Set only in onActivityStarted and read by onMoveToForeground; null until the first activity
     * starts.
     */
    private Activity currentActivity;

    // Nothing to do once the ad SDK reports its state.
    private static final void onInitialized(InitializationStatus initState) {
    }

    @Override
    protected void attachBaseContext(Context context) {
        Intrinsics.checkNotNullParameter(context, "base");
        super.attachBaseContext(context);
        // MultiDex needs the base context, so it must run after super.attachBaseContext and
        // before onCreate.
        MultiDex.install(this);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(bundle, "outState");
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        if (this.adManager == null) {
            // An activity starting before onCreate builds the manager fails here.
            Intrinsics.throwUninitializedPropertyAccessException("appOpenAdManager");
        }
        // Leaving the field alone while an ad is showing keeps it on the activity that was in
        // front before the ad.
        if (!this.adManager.isShowingAd()) {
            this.currentActivity = activity;
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Places.initialize has to come before createClient, which fails on an uninitialized SDK;
        // the API key is read from string resources.
        Places.initialize(getApplicationContext(), getString(R.string.google_maps_key));
        Places.createClient(this);
        AppServices.initialize(this);
        registerActivityLifecycleCallbacks(this);
        MobileAds.initialize(this, initState -> onInitialized(initState));
        // Through ProcessLifecycleOwner, ON_START fires when the app as a whole comes to the
        // foreground, not on every switch between its activities.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        this.adManager = new AppOpenAdManager();
        // The test device ids go into the global request configuration, so they apply to every ad
        // request made after this call.
        MobileAds.setRequestConfiguration(new RequestConfiguration.Builder().setTestDeviceIds(AdViewLoader.getTestDeviceIds()).build());
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public final void onMoveToForeground() {
        Activity activity = this.currentActivity;
        // With no activity recorded yet there is nothing to show the ad over, so the call is
        // skipped.
        if (activity != null) {
            if (this.adManager == null) {
                Intrinsics.throwUninitializedPropertyAccessException("appOpenAdManager");
            }
            this.adManager.showAdIfAvailable(activity);
        }
    }

    public interface ReadyCallback {
        void onReady();
    }
}
