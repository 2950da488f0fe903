/*
 * Hosts a map with the traffic layer on, plus place search, a locate button, a map-type menu and a
 * banner ad. onViewCreated adds a SupportMapFragment as a child, wires up the autocomplete
 * fragment from the layout and the buttons, and loads the ad. When the map arrives, onMapReady
 * stores it, styles it and centres on the last known position if permission is already granted.
 * Picking a place adds a marker, animates the camera and fills the place card, whose tag carries
 * the Place to PlaceDetailActivity on tap.
 */
package com.norvedex.directions.gps.feature.traffic

import android.content.Intent
import android.location.Location
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.RatingBar
import android.widget.TextView
import androidx.appcompat.widget.PopupMenu
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import ads.AdViewLoader
import com.google.android.gms.ads.AdView
import com.google.android.gms.common.api.Status
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.libraries.places.api.model.AutocompleteSessionToken
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.widget.AutocompleteSupportFragment
import com.google.android.libraries.places.widget.listener.PlaceSelectionListener
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.norvedex.directions.gps.feature.detail.PlaceDetailActivity
import realtime.gps.maps.mapas.navigation.traffic.directions.online.R
import app.prefs.DimensUtil
import app.prefs.PermissionHelper

class TrafficFragment : Fragment(), OnMapReadyCallback, PlaceSelectionListener,
    PopupMenu.OnMenuItemClickListener {

    /**
     * Set only in onMapReady and never cleared. Until then every map call through ?. does nothing.
     */
    private var googleMap: GoogleMap? = null

    private fun loadAdView() {
        val adView = view?.findViewById<AdView>(R.id.adView)
        // Throws if the layout has no adView. It is called from onViewCreated, where view is
        // already set.
        AdViewLoader.loadBanner(adView!!)
    }

    private fun openPlaceDetail(view: View) {
        // The cast expects the Place stored by onPlaceSelected; a card without that tag makes it
        // throw.
        val place = view.findViewById<CardView>(R.id.placeCard).tag as Place
        val intent = Intent(context, PlaceDetailActivity::class.java)
        // Place is Parcelable, so the whole object travels as an extra under KEY_PLACE.
        intent.putExtra("KEY_PLACE", place)
        startActivity(intent)
    }

    private fun onLocateClick(view: View) {
        // Passing true lets the helper prompt for permission, unlike the silent check from
        // onMapReady. The place card is hidden either way.
        enableMyLocation(true)
        requireView().findViewById<CardView>(R.id.placeCard).visibility = View.GONE
    }

    private fun showMapTypeMenu(view: View) {
        val popup = PopupMenu(requireContext(), view)
        popup.menuInflater.inflate(R.menu.menu_maptype, popup.menu)
        popup.setOnMenuItemClickListener(this)
        popup.show()
    }

    /**
     * When enable is true the permission helper may ask for permission using request code 789.
     * With the permission the last known position is fetched and, if one exists, the camera moves
     * there.
     */
    private fun enableMyLocation(enable: Boolean) {
        var isPermissionGranted = true
        // Before Android 6.0 permissions are granted at install, so the location dot is enabled
        // without a check and isPermissionGranted stays true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            isPermissionGranted =
                PermissionHelper.INSTANCE.ensureLocationPermission(requireActivity(), 789, enable)
            if (isPermissionGranted) {
                googleMap?.isMyLocationEnabled = true
            }
        } else {
            googleMap?.isMyLocationEnabled = true
        }

        // The zoom and my-location controls are enabled even when permission is missing.
        googleMap?.uiSettings?.setZoomControlsEnabled(true)
        googleMap?.uiSettings?.setMyLocationButtonEnabled(true)

        if (!isPermissionGranted) return
        // A new client is made on each call. lastLocation can deliver null when no position is
        // cached, and moveCameraToLocation ignores that case.
        val locationProvider = FusedLocationProviderClient(requireContext())
        locationProvider.lastLocation.addOnSuccessListener {
            moveCameraToLocation(it)
        }
    }

    private fun moveCameraToLocation(location: Location?) {
        location?.let {
            val latLng = LatLng(it.latitude, it.longitude)
            // Zoom 15 is closer than the 14 used for a searched place.
            val cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, 15f)
            googleMap?.moveCamera(cameraUpdate)
        }
    }

    override fun onMapReady(googleMap: GoogleMap) {
        this.googleMap = googleMap
        googleMap?.apply {
            isTrafficEnabled = true
            uiSettings.setMyLocationButtonEnabled(true)
            uiSettings.setCompassEnabled(false)
            uiSettings.setZoomControlsEnabled(true)
            // The top padding of 80dp, against 16dp on the other sides, moves the map's controls
            // and its camera centre down.
            setPadding(
                DimensUtil.dpToPx(16),
                DimensUtil.dpToPx(80),
                DimensUtil.dpToPx(16),
                DimensUtil.dpToPx(16)
            )
        }
        // false means no prompt here, so the camera moves only if permission already exists.
        enableMyLocation(false)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.traffic_fragment, container, false)
    }

    /**
     * Search errors are ignored, and the map and card stay as they were.
     */
    override fun onError(status: Status) {
    }

    /**
     * Every item, even an unknown id, is reported as handled by returning true.
     */
    override fun onMenuItemClick(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.normal -> {
                googleMap?.mapType = GoogleMap.MAP_TYPE_NORMAL
            }
            R.id.satellite -> {
                googleMap?.mapType = GoogleMap.MAP_TYPE_SATELLITE
            }
            R.id.terrain -> {
                googleMap?.mapType = GoogleMap.MAP_TYPE_TERRAIN
            }
            else -> {}
        }
        return true
    }

    override fun onPlaceSelected(place: Place) {
        // The card is hidden while it is refilled and shown again at the end. Each !! throws if
        // the fragment has no view.
        view?.findViewById<CardView>(R.id.placeCard)!!.visibility = View.GONE
        // Without a position only the card is updated. With one, the marker is added to any
        // earlier markers, which are never removed.
        place.latLng?.let {
            val marker = MarkerOptions()
                .position(it)
                .title(place.name.toString())
            googleMap?.addMarker(marker)
            val cameraUpdate = CameraUpdateFactory.newLatLngZoom(it, 14f)
            googleMap?.animateCamera(cameraUpdate)
        }

        view?.findViewById<CardView>(R.id.placeCard)!!.tag = place
        view?.findViewById<TextView>(R.id.placeName)!!.text = place.name
        view?.findViewById<TextView>(R.id.placeAddress)!!.text = place.address

        // RATING is not among the fields requested in onViewCreated. When rating is null, the bar
        // keeps its previous value.
        place.rating?.let {
            view?.findViewById<RatingBar>(R.id.placeRating)!!.rating = it.toFloat()
        }
        view?.findViewById<CardView>(R.id.placeCard)!!.visibility = View.VISIBLE
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val childFragmentManager = getChildFragmentManager()
        val mapFragment = SupportMapFragment.newInstance()

        AutocompleteSessionToken.newInstance()

        childFragmentManager.beginTransaction()
            .replace(R.id.mapContainer, mapFragment)
            .commit()
        // The map is delivered later on the main thread, after the committed transaction has
        // created the map fragment.
        mapFragment.getMapAsync(this)

        // The autocomplete fragment must be declared in this layout as a child; otherwise the cast
        // throws.
        val searchFragment = childFragmentManager.findFragmentById(R.id.autocomplete_fragment)
        val autocompleteSupportFragment = searchFragment as AutocompleteSupportFragment
        autocompleteSupportFragment.setPlaceFields(listOf(
            Place.Field.ID,
            Place.Field.NAME,
            Place.Field.LAT_LNG,
            Place.Field.ADDRESS))
        autocompleteSupportFragment.setOnPlaceSelectedListener(this)

        view.findViewById<CardView>(R.id.placeCard).setOnClickListener { openPlaceDetail(it) }
        view.findViewById<FloatingActionButton>(R.id.locateButton).setOnClickListener { onLocateClick(it) }
        view.findViewById<FloatingActionButton>(R.id.mapTypeButton).setOnClickListener {showMapTypeMenu(it) }
        loadAdView()
    }
}
