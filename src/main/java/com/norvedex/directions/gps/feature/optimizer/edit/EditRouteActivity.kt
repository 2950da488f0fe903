/*
 * Each of three buttons opens the full-screen Places autocomplete with its own request code.
 * onActivityResult turns the chosen Place into a PlaceItem and writes it to RouteRepository as the
 * origin, the destination or an appended stop. showRoute then redraws the screen from the
 * repository. The repository is the only state: the screen re-reads it on create and after each
 * change. Done returns RESULT_OK with no data.
 */
package com.norvedex.directions.gps.feature.optimizer.edit

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.widget.Autocomplete
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode
import places.PlaceItem
import realtime.gps.maps.mapas.navigation.traffic.directions.online.R
import route.RouteRepository

/**
 * Picks the route's origin, destination and stops with the place search and saves each choice.
 */
class EditRouteActivity : AppCompatActivity() {
    private lateinit var repo: RouteRepository

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_route)
        // The application context keeps the repository from holding this activity.
        repo = RouteRepository(applicationContext)
        findViewById<Button>(R.id.originButton).setOnClickListener { searchPlace(REQUEST_ORIGIN) }
        findViewById<Button>(R.id.destinationButton).setOnClickListener { searchPlace(REQUEST_DESTINATION) }
        findViewById<Button>(R.id.addStopButton).setOnClickListener { searchPlace(REQUEST_STOP) }
        findViewById<Button>(R.id.doneButton).setOnClickListener {
            setResult(RESULT_OK)
            finish()
        }
        showRoute()
    }

    private fun searchPlace(requestCode: Int) {
        val fields = listOf(Place.Field.ID, Place.Field.NAME, Place.Field.ADDRESS, Place.Field.LAT_LNG)
        // Only these four fields are filled in the returned Place, and they are exactly the ones
        // the PlaceItem below reads.
        startActivityForResult(Autocomplete.IntentBuilder(AutocompleteActivityMode.FULLSCREEN, fields).build(this), requestCode)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled search arrives with another result code and changes nothing.
        if (resultCode != RESULT_OK || data == null) return
        val place = Autocomplete.getPlaceFromIntent(data)
        // A place without an id is dropped by the early return. A missing latLng gives (0, 0), and
        // a missing name or address becomes an empty string.
        val item = PlaceItem(
            place.id ?: return,
            place.latLng?.latitude ?: 0.0,
            place.latLng?.longitude ?: 0.0,
            place.name ?: "",
            place.address ?: ""
        )
        when (requestCode) {
            REQUEST_ORIGIN -> repo.origin = item
            REQUEST_DESTINATION -> repo.destination = item
            // Appending builds a new list and assigns it through the repository, so choosing the
            // same place twice adds it twice.
            REQUEST_STOP -> repo.stops = repo.stops + item
        }
        showRoute()
    }

    private fun showRoute() {
        findViewById<Button>(R.id.originButton).text = repo.origin?.name ?: getString(R.string.route_choose_origin)
        findViewById<Button>(R.id.destinationButton).text =
            repo.destination?.name ?: getString(R.string.route_choose_destination)
        val list = findViewById<LinearLayout>(R.id.stopsList)
        // The rows are rebuilt from scratch on each call, so old rows must go first.
        list.removeAllViews()
        for (stop in repo.stops) {
            val row = layoutInflater.inflate(R.layout.item_route_stop, list, false)
            row.findViewById<TextView>(R.id.stopName).text = stop.name
            row.findViewById<TextView>(R.id.stopAddress).text = stop.address
            row.findViewById<View>(R.id.removeButton).setOnClickListener {
                // Minus removes only the first element equal to stop, and PlaceItem equality
                // compares all fields. For stops [A, B, A], tapping either A row gives [B, A].
                repo.stops = repo.stops - stop
                showRoute()
            }
            list.addView(row)
        }
    }

    /**
     * These codes tell onActivityResult which button started the search.
     */
    private companion object {
        const val REQUEST_ORIGIN = 1
        const val REQUEST_DESTINATION = 2
        const val REQUEST_STOP = 3
    }
}
