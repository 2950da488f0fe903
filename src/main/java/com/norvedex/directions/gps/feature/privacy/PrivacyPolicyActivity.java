package com.norvedex.directions.gps.feature.privacy;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.norvedex.directions.gps.feature.SplashActivity;

import com.google.android.ump.UserMessagingPlatform;

import app.prefs.AppData;

import ads.AdHelper;

import realtime.gps.maps.mapas.navigation.traffic.directions.online.R;

public final class PrivacyPolicyActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The policy screen is shown only while consent status is 2 and the policy has not been accepted yet.
        if (UserMessagingPlatform.getConsentInformation(this).getConsentStatus() != 2 || AppData.Companion.getInstance(this).isPolicyAccepted()) {
            returnToSplash();
            // returnToSplash already finished this activity, so no layout is set up.
            return;
        }
        setContentView(R.layout.activity_privacy_policy);
        TextView policyDescView = (AppCompatTextView) findViewById(R.id.policy_desc);
        View continueButton = (AppCompatButton) findViewById(R.id.btnContinue);
        // Without this movement method, links inside the policy text would render but not respond
        // to taps.
        policyDescView.setMovementMethod(LinkMovementMethod.getInstance());
        PrivacyPolicyActivity activity = this;
        continueButton.setOnClickListener(it -> onContinueClicked(activity, it));
        new AdHelper(this).initialize();
    }

    private static final void onContinueClicked(PrivacyPolicyActivity this$0, View it) {
        // The acceptance must be saved before returning to splash, so the check in onCreate sends
        // any later launch of this screen straight back.
        AppData.Companion.getInstance(this$0).markPolicyAccepted();
        this$0.returnToSplash();
    }

    private final void returnToSplash() {
        startActivity(new Intent(this, SplashActivity.class));
        // Finishing takes this screen off the back stack, so Back from splash does not reopen it.
        finish();
    }
}
