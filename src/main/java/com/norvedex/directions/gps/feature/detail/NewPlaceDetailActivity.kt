package com.norvedex.directions.gps.feature.detail

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.libraries.places.api.model.Place
import com.google.android.play.core.ktx.launchReview
import com.google.android.play.core.ktx.requestReview
import com.google.android.play.core.review.ReviewManagerFactory
import realtime.gps.maps.mapas.navigation.traffic.directions.online.R
import rating.RatingDialog
import dialog.FeedbackDialog
import app.prefs.AppData
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import ads.AdViewLoader
import events.FeedbackEvent
import events.NegativeRatingEvent
import events.PositiveRatingEvent
import databinding.NewPlaceDetailBinding

class NewPlaceDetailActivity : AppCompatActivity(), RatingDialog.Builder.RatingListener,
    RatingDialog.Builder.FeedbackListener {

    private lateinit var binding: NewPlaceDetailBinding

    private var place: Place? = null

    private var reviewAllowed: Boolean = true

    private var latitude: Double = 0.0
    private var longitude: Double = 0.0

    private var lastNavigationTime = 0L
    /**
     * Launched review work runs on the main thread; the scope is cancelled in onDestroy.
     */
    private val scope = MainScope()

    /** The native ad shown in this screen, destroyed with it. */
    private var nativeAd: NativeAd? = null

    private fun navigateBicycle(activity: NewPlaceDetailActivity, place: Place, view: View) {
        activity.launchNavigation("b", place.name, place.address)
    }

    private fun navigateDriving(activity: NewPlaceDetailActivity, place: Place, view: View) {
        activity.launchNavigation("d", place.name, place.address)
    }

    private fun navigateWalking(activity: NewPlaceDetailActivity, place: Place, view: View) {
        activity.launchNavigation("w", place.name, place.address)
    }

    private fun openStreetView(activity: NewPlaceDetailActivity, view: View) {
        try {
            val gmmIntentUri = Uri.parse("google.streetview:cbll=${activity.latitude},${activity.longitude}")
            val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
            // Restricted to the maps app; if it is absent, startActivity throws and the toast is
            // shown instead.
            mapIntent.setPackage("com.google.android.apps.maps")
            activity.startActivity(mapIntent)
        } catch (ex: Exception) {
            Toast.makeText(activity, R.string.str_failed_to_open, Toast.LENGTH_SHORT).show()
        }
    }

    private fun shareAddress(activity: NewPlaceDetailActivity, view: View) {
        // Does nothing when no place was passed in.
        activity.place?.let { p ->
            try {
                val shareIntent = Intent().apply {
                    action = Intent.ACTION_SEND
                    putExtra(Intent.EXTRA_TEXT, p.address)
                    type = "text/plain"
                }
                // A null chooser title lets the system use its default.
                activity.startActivity(Intent.createChooser(shareIntent, null))
            } catch (_: Exception) {}
        }
    }

    /**
     * Every submitted rating marks the app rated, so onResume will not prompt again; only a
     * positive rating goes on to the feedback dialog.
     */
    override fun onRatingSelected(rating: Float, isPositive: Boolean) {
        if (isPositive) {
            PositiveRatingEvent().send()
            showFeedbackDialog()
        } else {
            NegativeRatingEvent().send()
        }
        AppData.getInstance(this).markAppAsRated()
    }

    /**
     * A null feedback is not logged.
     */
    override fun onFeedbackSubmitted(feedback: String?) {
        feedback?.let {
            FeedbackEvent().send(it)
        }
    }

    private fun showFeedbackDialog() {
        FeedbackDialog(this).show()
    }

    private fun showRatingDialog() {
        RatingDialog.Builder(this)
            .threshold(4f)
            .session(1)
            .onRatingListener(this)
            .onFeedbackListener(this)
            .build()
            .show()
    }

    /** A failed request or launch throws on to the caller, which shows the rating dialog. */
    private suspend fun requestReview() {
        val manager = ReviewManagerFactory.create(this)
        val reviewInfo = manager.requestReview()
        manager.launchReview(this, reviewInfo)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = NewPlaceDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // A missing or non-Place extra leaves place null, so no buttons get listeners and only the
        // ad loads.
        place = intent.getParcelableExtra<Parcelable>("KEY_PLACE") as? Place

        place?.apply {
            // Without coordinates these stay 0.0, and street view opens at 0,0 rather than
            // failing.
            latitude = latLng?.latitude ?: 0.0
            longitude = latLng?.longitude ?: 0.0

            rating?.let {
                binding.locationRating.rating = it.toFloat()
                binding.locationRating.visibility = View.VISIBLE
            }

            binding.nameText.text = name
            binding.addressText.text = address

            binding.walkingButton.setOnClickListener {
                navigateWalking(this@NewPlaceDetailActivity, this@apply, it)
            }
            binding.drivingButton.setOnClickListener {
                navigateDriving(this@NewPlaceDetailActivity, this@apply, it)
            }
            binding.bicycleButton.setOnClickListener {
                navigateBicycle(this@NewPlaceDetailActivity, this@apply, it)
            }
            binding.streetViewButton.setOnClickListener {
                openStreetView(this@NewPlaceDetailActivity, it)
            }
            binding.shareButton.setOnClickListener {
                shareAddress(this@NewPlaceDetailActivity, it)
            }
        }

        loadNativeAd()
    }

    override fun onResume() {
        super.onResume()

        val store = AppData.getInstance(this)

        // Ask for a review once, when the user comes back at least 30 s after starting navigation.
        if (
            reviewAllowed &&
            !store.isAppRated() &&
            lastNavigationTime != 0L &&
            System.currentTimeMillis() - lastNavigationTime >= 30_000L
        ) {
            // Cleared before the coroutine runs, so later resumes of this activity never start a
            // second review request, even if the first has not finished.
            reviewAllowed = !reviewAllowed
            scope.launch {
                try {
                    // If requestReview fails, the app is not marked rated and the rating dialog
                    // is shown instead.
                    requestReview()
                    store.markAppAsRated()
                } catch (e: Exception) {
                    // Not when the screen is gone and the review was cancelled with it.
                    if (isActive) showRatingDialog()
                }
            }
        }

        // Reset on every resume, so only the first return after a navigation counts; a later
        // resume waits for the next navigation.
        lastNavigationTime = 0L
    }

    private fun launchNavigation(mode: String, name: String?, address: String?) {
        try {
            // Mode is "d", "w" or "b" from the buttons; a null name or address is interpolated as
            // the text "null". The query is encoded, so "&" or "#" in a name stays in it.
            val gmmIntentUri = Uri.parse("google.navigation:q=${Uri.encode("$name, $address")}&mode=$mode")
            val intent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
            intent.setPackage("com.google.android.apps.maps")
            startActivity(intent)
        } catch (e: Exception) {
            try {
                // Fallback when the maps app cannot take the intent, with the same destination and
                // travel mode; failures here are ignored and the user sees nothing.
                val travelMode = when (mode) { "w" -> "walking"; "b" -> "bicycling"; else -> "driving" }
                val webUri =
                    Uri.parse("https://www.google.com/maps/dir/?api=1&destination=${Uri.encode("$name, $address")}&travelmode=$travelMode")
                startActivity(Intent(Intent.ACTION_VIEW, webUri))
            } catch (ignored: Exception) {}
        }
        // Set even when both launches failed, so any return after 30 s can still trigger the
        // review prompt.
        lastNavigationTime = System.currentTimeMillis()
    }

    private fun loadNativeAd() {
        val adContainer = binding.root.findViewById<NativeAdView>(R.id.nativeAdView)
        // The ad unit id comes from a string resource; the loader is built per activity and loads
        // once from onCreate.
        val adLoader = AdLoader.Builder(this, getString(R.string.native_ads_home))
            .forNativeAd { ad -> populateNativeAd(adContainer, this, ad) }
            .build()
        adLoader.loadAd(AdRequest.Builder().build())
    }

    private fun populateNativeAd(adView: NativeAdView?, activity: NewPlaceDetailActivity, unifiedNativeAd: NativeAd) {
        adView?.apply {
            visibility = View.VISIBLE
            AdViewLoader.populateNativeAd(unifiedNativeAd, this)
        }
        // The ad is destroyed when there is no view to show it in or the activity is already gone;
        // otherwise it stays bound to the view until onDestroy.
        if (adView == null || activity.isDestroyed) unifiedNativeAd.destroy() else nativeAd = unifiedNativeAd
    }

    override fun onDestroy() {
        scope.cancel()
        nativeAd?.destroy()
        super.onDestroy()
    }
}
