/*
 * Shows a single place handed in through the launching intent: its name, address, optional rating
 * and a map marker, plus buttons that pass the place to an external maps app for driving,
 * bicycling, walking or Street View. onCreate reads the place and stores its coordinates in fields
 * that onMapReady and the Street View button read later. Every button first shows an interstitial
 * ad and acts only in the ad's completion callback. openNavigation stamps the time of each route
 * handoff, and onResume uses that stamp to ask for a review once, trying the in-app review first
 * and falling back to a rating dialog. The coroutines run on a main-thread scope that onDestroy
 * cancels.
 */
package com.norvedex.directions.gps.feature.detail

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.RatingBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import ads.AdCompleteListener
import ads.AdManager
import ads.AdViewLoader
import com.google.android.gms.ads.AdView
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.libraries.places.api.model.Place
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.play.core.ktx.launchReview
import com.google.android.play.core.ktx.requestReview
import com.google.android.play.core.review.ReviewManagerFactory
import dialog.FeedbackDialog
import events.FeedbackEvent
import events.NegativeRatingEvent
import events.PositiveRatingEvent
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import app.prefs.AppData
import rating.RatingDialog
import realtime.gps.maps.mapas.navigation.traffic.directions.online.R

@Suppress("DEPRECATION")
class PlaceDetailActivity : AppCompatActivity(), OnMapReadyCallback,
    RatingDialog.Builder.RatingListener, RatingDialog.Builder.FeedbackListener {

    /**
     * Stays 0.0 when the intent carries no place or the place has no coordinates, so the map and
     * Street View then point at 0,0.
     */
    private var longitude: Double = 0.0
    private var latitude: Double = 0.0
    private var place: Place? = null
    /**
     * Zero means no route handoff since the last onResume, because onResume clears it every time.
     */
    private var lastIntentTime: Long = 0
    private val scope = MainScope()
    /**
     * Turned off before the first prompt runs, so one activity instance prompts at most once even
     * if the app is never marked as rated.
     */
    private var reviewAllowed = true

    /**
     * Suspends through the review request and then the launch of the flow, so the caller's next
     * line runs only after both have returned.
     */
    private suspend fun launchIAR(){

        // A failed request or launch throws on to the caller, which shows the rating dialog.
        val review = ReviewManagerFactory.create(this)
        val request = review.requestReview()
        review.launchReview(this, request)

    }

    /**
     * The mode arrives as "d", "b" or "w" from the buttons, and the destination is the name and
     * address joined by ", " and URI-encoded.
     */
    private fun openNavigation(mode : String, name: String?, address: String?){
        try {
            // Create a Uri from an intent string. Use the result to create an Intent.
            val gmmIntentUri = Uri.parse("google.navigation:q=${Uri.encode("$name, $address")}&mode=$mode")
            val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
            // Make the Intent explicit by setting the Google Maps package
            mapIntent.setPackage("com.google.android.apps.maps")
            startActivity(mapIntent)
        }catch (e: Exception){
            // Create a Uri from an intent string. Use the result to create an Intent.
            try {
                // Fallback for when the Maps app is missing: the same destination and travel mode
                // as a web URL opened by any handler. A failure here is ignored silently.
                val travelMode = when (mode) { "w" -> "walking"; "b" -> "bicycling"; else -> "driving" }
                val gmmIntentUri =
                    Uri.parse("https://www.google.com/maps/dir/?api=1&destination=${Uri.encode("$name, $address")}&travelmode=$travelMode")
               val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
                startActivity(mapIntent)
            }catch (_: Exception){}
        }
        // Stamped even when both launches failed, so a failed handoff still starts the 30-second
        // review timer.
        lastIntentTime = System.currentTimeMillis()
    }

    private fun loadAdView() {
        val adView = findViewById<AdView>(R.id.adView)
        AdViewLoader .loadBanner(adView)
    }

    /**
     * Hands off in mode "b", so this button routes for bicycling.
     */
    private fun onNavigateClick(activity: PlaceDetailActivity, place: Place, view: View?) {
        AdManager .showInterstitial(activity, callback = object : AdCompleteListener {
            override fun onComplete() {
                activity.openNavigation("b",place.name, place.address)
            }
        })
    }

    private fun onDriveClick(activity: PlaceDetailActivity, place: Place, view: View?) {
        AdManager .showInterstitial(activity, callback = object : AdCompleteListener {
            override fun onComplete() {
                activity.openNavigation("d",place.name, place.address)
            }
        })
    }

    private fun onWalkClick(activity: PlaceDetailActivity, place: Place, view: View?) {
        AdManager .showInterstitial(activity, callback = object : AdCompleteListener {
            override fun onComplete() {
                activity.openNavigation("w",place.name, place.address)
            }
        })
    }

    /**
     * Unlike the route buttons, this never sets lastIntentTime, so returning from Street View
     * never triggers a review prompt.
     */
    private fun onStreetViewClick(activity: PlaceDetailActivity, view: View?) {
        AdManager .showInterstitial(activity, callback = object : AdCompleteListener {
            override fun onComplete() {
                try {
                    val gmmIntentUri =
                        Uri.parse("google.streetview:cbll=${activity.latitude},${activity.longitude}")
                    val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
                    mapIntent.setPackage("com.google.android.apps.maps")
                    activity.startActivity(mapIntent)
                }catch (_: Exception){
                    // Fail Toast
                    Toast.makeText(activity,R.string.str_failed_to_open,Toast.LENGTH_SHORT ).show()
                }
            }
        })
    }

    private fun showFeedbackDialog(){
        FeedbackDialog(this ).show()
    }

    /**
     * The dialog library compares the chosen stars with 4.0 and reports the result as
     * thresholdCleared to onRatingSelected.
     */
    private fun showRatingDialog(){
        // Rating Dialog
        RatingDialog .Builder(this)

            .threshold(4.0f)
            .session(1)
            .onRatingListener(this)
            .onFeedbackListener(this)
            .build()
            .show()
    }

    /**
     * The app is marked as rated in both branches, so a low rating also stops onResume from
     * prompting again.
     */
    override fun onRatingSelected(rating: Float, thresholdCleared: Boolean) {
        if(thresholdCleared){
            PositiveRatingEvent().send()
            showFeedbackDialog()
        } else {
            NegativeRatingEvent().send()
        }
        AppData.getInstance(this).markAppAsRated()
    }

    /**
     * A null feedback sends nothing.
     */
    override fun onFeedbackSubmitted(feedback: String?) {
        if(feedback != null) {
            FeedbackEvent().send(feedback)
        }
    }

    /**
     * The coordinates are already set because onCreate fills them before it calls getMapAsync.
     * Zoom 15 frames the area around the single marker.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        val location = LatLng(latitude, longitude)
        googleMap .addMarker(MarkerOptions().position(location))

        googleMap .moveCamera(
            CameraUpdateFactory.newLatLngZoom(location, 15f)
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_place_detail)

        // Shown without a callback, so opening the screen does not wait on the ad.
        AdManager .showInterstitial(this)

        // The safe cast gives null for a missing extra or a different type. In that case no text
        // is filled and no button gets a listener.
        place = intent.getParcelableExtra<Parcelable>("KEY_PLACE") as? Place

        place?.let {
            latitude = it.latLng?.latitude ?: 0.0
            longitude = it.latLng?.longitude ?: 0.0

            it.rating?.let { rating ->
                findViewById<RatingBar>(R.id.locationRating).rating = rating.toFloat()
                findViewById<RatingBar>(R.id.locationRating).visibility = View.VISIBLE
            }

            findViewById<TextView>(R.id.locationName).text = it.name
            findViewById<TextView>(R.id.locationAddress).text = it.address

            findViewById<FloatingActionButton>(R.id.fabNavigate)
                .setOnClickListener { view ->
                    onNavigateClick(this, it, view)
                }

            findViewById<FloatingActionButton>(R.id.fabDrive)
                .setOnClickListener { view ->
                    onDriveClick(this, it, view)
                }
            findViewById<FloatingActionButton>(R.id.fabWalk)
                .setOnClickListener { view ->
                    onWalkClick(this, it, view)
                }
            findViewById<FloatingActionButton>(R.id.fabStreetView)
                .setOnClickListener { view ->
                    onStreetViewClick(this, view)
                }
        }

        // Load Map
        val mapFragment = supportFragmentManager
            .findFragmentById(R.id.map) as SupportMapFragment
        // The hard cast needs the layout's map view to be a SupportMapFragment, or onCreate
        // throws.
        mapFragment .getMapAsync(this)

        // Load Banner
        loadAdView()
    }

    override fun onResume() {
        super.onResume()

        val review = AppData.getInstance(this)
        // Checks this instance's one-time flag and the stored rated mark before looking at the
        // timer.
        if(reviewAllowed && !review.isAppRated()) {
            if (lastIntentTime != 0L) {
                // Trace: a handoff at t=0 and a return at 45000 ms gives 45000 ≥ 30000 and
                // prompts. A return at 10000 ms does not prompt, and the reset below means a later
                // resume cannot prompt either until another handoff happens.
                if (System.currentTimeMillis() - lastIntentTime >= 30000L) {
                    // Flipped before the coroutine starts, so a second resume while the review is
                    // still running cannot launch another one.
                    reviewAllowed = !reviewAllowed
                    scope.launch {
                        try{
                            // A failed in-app review is not recorded as rated; the rating dialog
                            // is shown instead.
                            launchIAR()
                            review.markAppAsRated()
                        } catch(_: Exception){
                            // Not when the screen is gone and the review was cancelled with it.
                            if (isActive) showRatingDialog()
                        }
                    }
                }
            }
        }

        // Runs on every resume, so only the gap between the latest handoff and the very next
        // resume is ever measured.
        lastIntentTime = 0L
    }

    override fun onDestroy() {
        // Cancelled before super so that a running review coroutine stops with the screen, and its
        // catch block skips the rating dialog.
        scope.cancel()
        super.onDestroy()
    }
}
