/*
 * Shows the compass screen, asks for an interstitial ad as it is created and fills the layout's
 * banner view.
 */
package com.norvedex.directions.gps.feature.compass;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import ads.AdManager;
import ads.AdViewLoader;


import com.google.android.gms.ads.AdView;

import kotlin.jvm.internal.Intrinsics;

import realtime.gps.maps.mapas.navigation.traffic.directions.online.R;

public final class CompassActivity extends AppCompatActivity {
    /**
     * Must run after setContentView, since adView is looked up in the inflated layout and the null
     * check throws if it is absent.
     */
    private final void loadBannerAd() {
        AdView adView = findViewById(R.id.adView);
        Intrinsics.checkNotNullExpressionValue(adView, "adView");
        AdViewLoader.loadBanner(adView);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_compass);
        AdManager.showInterstitial(this);
        loadBannerAd();
    }
}
