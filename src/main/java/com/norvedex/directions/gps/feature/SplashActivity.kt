package com.norvedex.directions.gps.feature

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.prefs.AppData
import com.google.android.ump.ConsentInformation
import com.google.android.ump.UserMessagingPlatform
import com.norvedex.directions.gps.feature.privacy.PrivacyPolicyActivity

/**
 * Launcher: the privacy policy while consent is required and the policy is not yet accepted,
 * else the home screen.
 */
class SplashActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val policyPending = UserMessagingPlatform.getConsentInformation(this).consentStatus ==
            ConsentInformation.ConsentStatus.REQUIRED && !AppData.getInstance(this).isPolicyAccepted()
        val next = if (policyPending) PrivacyPolicyActivity::class.java else HomeActivity::class.java
        startActivity(Intent(this, next))
        finish()
    }
}
