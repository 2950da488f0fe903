/*
 * Shows the privacy policy only while the consent platform reports consent as required and no
 * acceptance is stored; otherwise it goes straight to the splash screen. Tapping Continue stores
 * acceptance, then starts the splash screen and closes this one.
 */
package com.norvedex.directions.gps.feature.privacy;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.norvedex.directions.gps.feature.SplashActivity;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

import app.prefs.AppData;

import ads.AdHelper;

import realtime.gps.maps.mapas.navigation.traffic.directions.online.R;

public final class PrivacyPolicyActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The policy screen is shown only while consent is required and the policy has not been accepted yet.
        if (UserMessagingPlatform.getConsentInformation(this).getConsentStatus() != ConsentInformation.ConsentStatus.REQUIRED || AppData.Companion.getInstance(this).isPolicyAccepted()) {
            returnToSplash();
            // Returning here skips the layout, listeners and ad setup for a screen that is already
            // leaving.
            return;
        }
        setContentView(R.layout.activity_privacy_policy);
        TextView policyDescView = findViewById(R.id.policy_desc);
        View continueButton = findViewById(R.id.btnContinue);
        // Without this movement method, links in the policy text would not respond to taps.
        policyDescView.setMovementMethod(LinkMovementMethod.getInstance());
        continueButton.setOnClickListener(it -> onContinueClicked(this, it));
        new AdHelper(this).initialize();
    }

    private static final void onContinueClicked(PrivacyPolicyActivity activity, View it) {
        // Storing acceptance first means the onCreate check will redirect at once if this screen
        // opens again.
        AppData.Companion.getInstance(activity).markPolicyAccepted();
        activity.returnToSplash();
    }

    private final void returnToSplash() {
        startActivity(new Intent(this, SplashActivity.class));
        // Finishing removes the policy screen from the back stack, so Back from the splash screen
        // cannot reopen it.
        finish();
    }
}
