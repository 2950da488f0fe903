/*
 * The home screen asks for location permission on API 23 and up, shows the app's own rating dialog
 * or falls back to the Play in-app review, and starts ad loading. It keeps one preloaded native
 * exit ad in a field. onResume loads that ad if none is held, and provideNativeAd hands it out
 * while starting a replacement load. Rating-dialog callbacks send event objects, and a positive
 * rating opens a FeedbackDialog.
 */
package com.norvedex.directions.gps.feature

import android.os.Build
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import ads.AdManager
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.play.core.ktx.launchReview
import com.google.android.play.core.ktx.requestReview
import com.google.android.play.core.review.ReviewManagerFactory
import dialog.FeedbackDialog
import ads.NativeAdProvider
import events.FeedbackEvent
import events.NegativeRatingEvent
import events.PositiveRatingEvent
import dialog.ExitDialog
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import realtime.gps.maps.mapas.navigation.traffic.directions.online.R
import rating.RatingDialog
import app.prefs.PermissionHelper
import rating.RatingManager

class HomeActivity : AppCompatActivity(), RatingDialog.Builder.RatingListener,
    RatingDialog.Builder.FeedbackListener, NativeAdProvider {
    /**
     * Runs the review coroutine on the main thread and is cancelled in onDestroy, so a pending
     * review request ends with the activity.
     */
    private val scope = MainScope()
    private var nativeAd: NativeAd? = null
    private fun checkRating() {
        if (RatingManager.get(this).shouldShowDialog()) {
            RatingManager.get(this).showDialog()
        } else scope.launch {
            // Otherwise fall back to the Play in-app review flow
            launchIAR()
        }
    }

    /**
     * requestReview suspends until review info arrives, then launchReview shows the flow;
     * exceptions from creating the manager are caught too.
     */
    private suspend fun launchIAR() {
        try {
            val reviewManager = ReviewManagerFactory.create(this)
            reviewManager.requestReview()
                .also { reviewManager.launchReview(this, it) }
        } catch (e: Exception) {
            // In-app review is optional; failures are ignored
        }
    }
    private fun loadExitAd() {
        AdLoader.Builder(this, getString(R.string.native_ads_exit))
            .forNativeAd(this::storeExitAd)
            .withAdListener(
                object : AdListener() {
                    override fun onAdFailedToLoad(error: LoadAdError) {
                        // Clearing the field lets the next onResume retry the load.
                        nativeAd = null
                    }
                })
            .build()
            .loadAd(AdRequest.Builder().build())
    }

    private fun storeExitAd(ad: NativeAd) {
        nativeAd = ad
    }

    private fun showPrompt() {
        FeedbackDialog(this).show()
    }

    /**
     * Returns the ad held before this call and starts a new load that later overwrites the field.
     * A first call returns null but still triggers loading.
     */
    override fun provideNativeAd(): NativeAd? {
        val ad = nativeAd
        loadExitAd()
        return ad
    }

    override fun onRatingSelected(rating: Float, positive: Boolean) {
        // Marked as rated for both positive and negative choices.
        RatingManager.get(this).markRated()
        if (positive) {
            PositiveRatingEvent().send()
            showPrompt()
        } else {
            NegativeRatingEvent().send()
        }
    }

    override fun onFeedbackSubmitted(feedback: String?) {
        if (feedback != null) FeedbackEvent().send(feedback)
    }
    /**
     * super is not called, so back press shows the exit dialog instead of finishing the activity.
     */
    override fun onBackPressed() {
        ExitDialog().show(supportFragmentManager, "EXIT_DIALOG")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PermissionHelper.INSTANCE.ensureLocationPermission(this, 999, true)
        }
        checkRating()
        AdManager.loadAds(this, true)
    }

    override fun onResume() {
        super.onResume()
        // Skipping the load when an ad is held keeps an already loaded ad from being replaced on
        // every resume.
        if (nativeAd == null) {
            loadExitAd()
        }
    }

    override fun onDestroy() {
        scope.cancel()
        super.onDestroy()
    }
}
