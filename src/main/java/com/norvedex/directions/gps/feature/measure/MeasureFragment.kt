/*
 * A map screen where the user taps points to measure the length of a path or the area it encloses,
 * with the result shown in metric or imperial units. Each map or marker tap goes to addPoint,
 * which grows three parallel stacks (points, markers, polylines) and a running distance.
 * removeLastPoint pops them again in reverse. refreshDisplay asks buildResultText for the text,
 * and in area mode that call also redraws the filled polygon. onViewCreated wires the controls and
 * requests the map, and onMapReady stores it, restores the saved map type and enables location;
 * until then every map?. call does nothing.
 */
package com.norvedex.directions.gps.feature.measure

import android.content.Context
import android.graphics.Color
import android.location.Location
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.PopupMenu
import androidx.fragment.app.Fragment
import ads.AdViewLoader
import com.google.android.gms.ads.AdView
import com.google.android.gms.common.api.Status
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.UiSettings
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polygon
import com.google.android.gms.maps.model.PolygonOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.libraries.places.api.model.AutocompleteSessionToken
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.widget.AutocompleteSupportFragment
import com.google.android.libraries.places.widget.listener.PlaceSelectionListener
import com.google.android.material.floatingactionbutton.FloatingActionButton
import geo.SphericalMath
import realtime.gps.maps.mapas.navigation.traffic.directions.online.R
import java.text.NumberFormat
import java.util.Locale
import java.util.Stack
import app.prefs.DimensUtil
import app.prefs.PermissionHelper

class MeasureFragment : Fragment(), OnMapReadyCallback, PlaceSelectionListener, PopupMenu.OnMenuItemClickListener {
    private var map: GoogleMap? = null
    private var areaOverlay: Polygon? = null
    /**
     * Running sum of the segment lengths between consecutive points. buildResultText treats it as
     * meters. Undo subtracts segments again, and float rounding can leave a tiny residue instead
     * of exactly zero.
     */
    private var totalDistance = 0.0f
    /**
     * Null until onViewCreated calls setMode. buildResultText returns "not yet supported" for
     * null.
     */
    private var mode: MeasureMode? = null
    /**
     * Starts false, so imperial units are shown first. Flipping it only changes how the stored
     * meters are formatted.
     */
    var metric = false
    private var markerIcon: BitmapDescriptor? = null
    /**
     * Every point added, including a null one. markers gets an entry only for non-null points, and
     * polylines gets one for every point after the first.
     */
    private val points = Stack<LatLng?>()
    private val polylines = Stack<Polyline?>()
    private val markers = Stack<Marker?>()
    /**
     * Half-transparent black, used as the polyline colour rather than as a fill.
     */
    private val fillColor = Color.argb(128, 0, 0, 0)
    private val areaFillColor = Color.argb(128, 255, 0, 0)
    private val lineWidth = 5f
    /**
     * Both formats use the default locale. distanceFormat also formats km² and mi² values, and
     * areaFormat formats m² and ft².
     */
    private val distanceFormat = NumberFormat.getInstance(Locale.getDefault())
    private val areaFormat = NumberFormat.getInstance(Locale.getDefault())

    /**
     * Any mode other than DISTANCE, including null, switches to DISTANCE.
     */
    private fun onModeFabClick(view: View) {
        if (mode === MeasureMode.DISTANCE) {
            setMode(MeasureMode.AREA)
        } else {
            setMode(MeasureMode.DISTANCE)
        }
    }

    private fun onUnitToggle(view: View) {
        metric = !metric
        refreshDisplay()
    }

    private fun onTextClick(view: View) {
        if (mode === MeasureMode.DISTANCE) {
            setMode(MeasureMode.AREA)
        } else {
            setMode(MeasureMode.DISTANCE)
        }
    }

    private fun onUndoClick(view: View) {
        removeLastPoint()
    }

    /**
     * This marker uses the default icon and is not pushed on markers, so undo never removes it.
     * Tapping it reaches onMarkerClick, which adds its position as a measuring point.
     */
    override fun onPlaceSelected(place: Place) {
        place.latLng?.let { latLng ->
            map?.addMarker(
                MarkerOptions()
                    .position(latLng)
                    .title(place.name.toString())
            )

            map?.animateCamera(
                CameraUpdateFactory.newLatLngZoom(latLng, 14f)
            )
        }
    }
    /**
     * Place lookup errors are ignored.
     */
    override fun onError(status: Status) {
    }
    /**
     * On API 23 and later, PermissionHelper decides whether permission is held, asking for it with
     * request code 789 only when askForPermission is true. Below that level, granted stays true.
     * Zoom controls and the location button are enabled either way.
     */
    private fun enableMyLocation(askForPermission: Boolean) {
        var granted = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            granted = PermissionHelper.INSTANCE.ensureLocationPermission(
                    requireActivity(),
                    789,
                    askForPermission
                )
            if (granted) {
                map?.isMyLocationEnabled = true
            }
        } else {
            map?.isMyLocationEnabled = true
        }
        val uiSettings: UiSettings? = map?.getUiSettings()
        uiSettings?.setZoomControlsEnabled(true)
        uiSettings?.setMyLocationButtonEnabled(true)
        // Without the permission there is no location to read.
        // The last known location can be null, for example when no fix has been cached yet, and
        // centerOnLocation ignores that case.
        if (granted) FusedLocationProviderClient(requireContext()).getLastLocation().addOnSuccessListener { location: Location? ->
            this.centerOnLocation(
                location
            )
        }
    }

    /**
     * A null location leaves the camera as it is. A non-null one jumps at zoom 15 without
     * animation.
     */
    private fun centerOnLocation(location: Location?) {
        if (location != null) {
            val latLng = LatLng(location.getLatitude(), location.getLongitude())
            map?.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15f))
        }
    }

    /**
     * Empty stacks make undo a no-op. The point is popped before peek, so peek returns the new
     * last point. With A, B and C where AB = 100 and BC = 50, the total goes from 150 to 100.
     */
    private fun removeLastPoint() {
        if (points.isEmpty()) {
            return
        }

        markers.pop()!!.remove()
        val lastPoint = points.pop()
        if (points.isNotEmpty()) {
            totalDistance -=
                SphericalMath.distanceBetween(
                    lastPoint,
                    points.peek()
                )
                    .toFloat()
        }
        // A lone first point has no polyline, so this guard keeps undo of it from popping an empty
        // stack.
        if (polylines.isNotEmpty()) {
            polylines.pop()!!.remove()
        }
        refreshDisplay()
    }

    /**
     * requireView throws if called before the view exists or after it is destroyed.
     */
    private fun refreshDisplay() {
        val text = buildResultText()
        val textView = requireView().findViewById<TextView>(R.id.resultText)
        textView.text = text
    }

    /**
     * refreshDisplay runs first, so entering area mode draws the polygon at once. Leaving area
     * mode removes the polygon here, because buildResultText does not touch it in distance mode.
     */
    private fun setMode(mode: MeasureMode) {
        this.mode = mode
        refreshDisplay()
        if (mode != MeasureMode.AREA) {
            areaOverlay?.remove()
        }

        val icon = if (this.mode === MeasureMode.AREA) {
            R.drawable.ic_measure_area
        } else {
            R.drawable.ic_measure_distance
        }
        requireView().findViewById<FloatingActionButton>(R.id.modeButton).setImageResource(icon)
    }

    /**
     * commit writes synchronously. onMapReady reads this key back, so the choice survives a
     * restart.
     */
    private fun setMapType(type: Int) {
        map?.mapType = type
        val sharedPrefs = requireContext().getSharedPreferences("settings", Context.MODE_PRIVATE)
        sharedPrefs.edit().putInt("mapView", type).commit()
    }

    /**
     * Markers are centred on the point. markerIcon is only set in onMapReady, which is the source
     * of the taps that call this method.
     */
    private fun addMarker(latLng: LatLng): Marker? {
        return map?.addMarker(
            MarkerOptions()
                .position(latLng)
                .draggable(true)
                .anchor(0.5f, 0.5f)
                .icon(markerIcon)
        )
    }

    /**
     * Distance in meters, metric: above 1000 it shows km (1500 gives 1.5 km), otherwise m.
     * Imperial: above 1609 it shows mi. Above 30 m it returns miles and feet on two lines, so 500
     * m gives about 0.311 mi and 1,640.42 ft. At 30 m or less it shows feet only, so 20 m gives
     * about 65.617 ft.
     */
    private fun buildResultText(): String? {
        var displayVal: String
        var displayUnit: String

        if (mode == MeasureMode.DISTANCE) {
            if (metric) {
                if (totalDistance > 1000f) {
                    displayVal = distanceFormat.format((totalDistance / 1000).toDouble())
                    displayUnit = " km"
                } else {
                    // Ensure non-negative meters
                    val meters = kotlin.math.max(0f, totalDistance)
                    displayVal = distanceFormat.format(meters.toDouble())
                    displayUnit = " m"
                }
            } else {
                // Imperial units
                if (totalDistance > 1609f) { // Use 1609 (approx 1 mile in meters)
                    displayVal = distanceFormat.format((totalDistance / 1609.344f).toDouble())
                    displayUnit = " mi"
                } else {
                    // Convert to Feet if it's less than a mile
                    if (totalDistance > 30f) {
                        displayVal = distanceFormat.format((totalDistance / 1609.344f).toDouble())
                        // Add second line for ft
                        val dualUnit = displayVal + " mi\n" + distanceFormat.format(kotlin.math.max(0f, (totalDistance / 0.3048f)).toDouble()) + " ft"
                        return dualUnit
                    } else {
                        // Show ONLY feet for very small distances (up to 30 m)
                        displayVal = distanceFormat.format(kotlin.math.max(0f, (totalDistance / 0.3048f)).toDouble())
                        displayUnit = " ft"
                    }
                }
            }
        } else if (mode == MeasureMode.AREA) {
            // Every refresh in area mode replaces the overlay. With fewer than three points the
            // area stays 0 and no polygon is drawn.
            areaOverlay?.remove()
            var area = 0.0
            if (points.size >= 3) {
                area = SphericalMath.area(points)
                areaOverlay = map?.addPolygon(
                    PolygonOptions().addAll(points).strokeWidth(0f).fillColor(areaFillColor)
                )
            }

            if (metric) {
                // For example, 2,500,000 m² shows as 2.5 km², while 250,000 m² stays in m².
                if (area > 1000000) { // Greater than 1 sq km
                    displayVal = distanceFormat.format(kotlin.math.max(0.0, area / 1000000))
                    displayUnit = " km²"
                } else {
                    displayVal = areaFormat.format(kotlin.math.max(0.0, area))
                    displayUnit = " m²"
                }
            } else {
                // Imperial area units
                if (area >= 2589989.0) { // About 1 square mile in square meters
                    displayVal = distanceFormat.format(kotlin.math.max(0.0, (area / 2589988.110336)))
                    displayUnit = " mi²"
                } else {
                    // Convert to square feet
                    displayVal = areaFormat.format(kotlin.math.max(0.0, (area / 0.09290304)))
                    displayUnit = " ft²"
                }
            }
        } else {
            // Reached only while mode is still null.
            return "not yet supported"
        }

        // Combine and return
        return displayVal + displayUnit
    }

    /**
     * Uses requireView, so it runs last in onViewCreated, after the layout is in place.
     */
    private fun loadAd() {
        val adView = requireView().findViewById<AdView>(R.id.adView)
        AdViewLoader.loadBanner(adView)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.measure_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val fm = this.childFragmentManager
        // A new map fragment replaces whatever is in mapContainer. getMapAsync calls onMapReady
        // later, so map stays null until then.
        val mapFragment: SupportMapFragment = SupportMapFragment.newInstance()

        AutocompleteSessionToken.newInstance()
        fm.beginTransaction().replace(R.id.mapContainer, mapFragment).commit()
        mapFragment.getMapAsync(this)
        // The autocomplete fragment comes from the inflated layout, so the cast throws if the
        // layout lacks it. LAT_LNG and NAME are requested because onPlaceSelected reads both.
        val fragment = fm.findFragmentById(R.id.autocomplete_fragment) as AutocompleteSupportFragment
        fragment.setPlaceFields(listOf(Place.Field.ID, Place.Field.NAME, Place.Field.LAT_LNG, Place.Field.ADDRESS))
        fragment.setOnPlaceSelectedListener(this)
        requireView().findViewById<FloatingActionButton>(R.id.myLocationButton)
            .setOnClickListener { this.onEnableLocationClick(it) }


        // Sets the initial mode and the mode icon before the mode button gets its listener. It
        // needs resultText and modeButton to exist already.
        this.setMode(MeasureMode.DISTANCE)
        requireView().findViewById<FloatingActionButton>(R.id.mapTypeButton)
            .setOnClickListener { this.showMapTypeMenu(it) }
        requireView().findViewById<FloatingActionButton>(R.id.modeButton).setOnClickListener {
            this.onModeFabClick(
                it
            )
        }
        requireView().findViewById<FloatingActionButton>(R.id.unitToggleButton).setOnClickListener { this.onUnitToggle(it) }
        refreshDisplay()
        requireView().findViewById<TextView>(R.id.resultText).setOnClickListener {
            this.onTextClick(
                it
            )
        }
        requireView().findViewById<ImageView>(R.id.undoButton).setOnClickListener {
            this.onUndoClick(
                it
            )
        }
        this.loadAd()
    }

    /**
     * Passes true, so a tap on the button may show the permission request, unlike the silent check
     * in onMapReady.
     */
    private fun onEnableLocationClick(view: View) {
        this.enableMyLocation(true)
    }

    /**
     * Menu choices go through setMapType, so the map type is saved for the next start.
     */
    override fun onMenuItemClick(item: MenuItem): Boolean {
        // Unknown item ids fall through, and true is still returned, so the click is always
        // consumed.
        when (item.itemId) {
            R.id.normal -> {
                setMapType(GoogleMap.MAP_TYPE_NORMAL)
            }

            R.id.satellite -> {
                setMapType(GoogleMap.MAP_TYPE_SATELLITE)
            }

            R.id.terrain -> {
                setMapType(GoogleMap.MAP_TYPE_TERRAIN)
            }
        }
        return true
    }

    private fun showMapTypeMenu(view: View) {
        val popup = PopupMenu(requireContext(), view)

        popup.menuInflater.inflate(R.menu.menu_maptype, popup.menu)
        popup.setOnMenuItemClickListener(this)
        popup.show()
    }

    override fun onMapReady(googleMap: GoogleMap) {
        map = googleMap
        // The icon is created here, after the map is available, instead of when the fragment is
        // built.
        markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.maps_measure_marker)
        val sharedPrefs = requireContext().getSharedPreferences("settings", Context.MODE_PRIVATE)
        // Reapplies the saved type and writes the same value back through setMapType.
        setMapType(sharedPrefs.getInt("mapView", GoogleMap.MAP_TYPE_NORMAL))
        googleMap.setOnMarkerClickListener(GoogleMap.OnMarkerClickListener { marker: Marker ->
            this.onMarkerClick(
                marker
            )
        })
        googleMap.setOnMapClickListener(GoogleMap.OnMapClickListener { latLng: LatLng ->
            this.onMapClick(
                latLng
            )
        })
        googleMap.setIndoorEnabled(false)
        googleMap.getUiSettings().setMyLocationButtonEnabled(true)
        googleMap.getUiSettings().setCompassEnabled(false)
        googleMap.getUiSettings().setZoomControlsEnabled(true)
        // The 80 dp top padding moves the map controls and camera centre down from the top edge.
        googleMap.setPadding(
            DimensUtil.dpToPx(16),
            DimensUtil.dpToPx(80),
            DimensUtil.dpToPx(16),
            DimensUtil.dpToPx(16)
        )
        // false means no permission prompt at startup. Location is only shown if permission is
        // already held.
        this.enableMyLocation(false)
    }

    private fun onMapClick(latLng: LatLng) {
        addPoint(latLng)
    }

    /**
     * Returning true consumes the tap, so the default marker behaviour does not run. Tapping an
     * existing marker adds its position again, which can close a loop back to the first point.
     */
    private fun onMarkerClick(marker: Marker): Boolean {
        addPoint(marker.getPosition())
        return true
    }

    fun addPoint(latLng: LatLng?) {
        // The previous point is read with peek before the new one is pushed. A segment and its
        // length are added only when a previous point exists. With A then B 120 m apart, one
        // polyline is drawn and totalDistance becomes 120.
        if (!points.isEmpty()) {
            polylines.push(
                map?.addPolyline(
                    PolylineOptions()
                        .color(fillColor)
                        .width(lineWidth)
                        .add(points.peek())
                        .add(latLng)
                )
            )
            val distToLast = SphericalMath.distanceBetween(latLng, points.peek()).toFloat()
            totalDistance += distToLast
        }
        if (latLng != null) {
            markers.push(addMarker(latLng))
        }
        points.push(latLng)
        refreshDisplay()
    }
}
