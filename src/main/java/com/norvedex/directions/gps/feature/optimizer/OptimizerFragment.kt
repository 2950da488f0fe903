/*
 * Shows a route's origin, destination and stops on a Google map and, on request, asks the
 * Directions service for an optimized stop order, which it draws as colored legs and lists below
 * the map. Each step reads the route from a new RouteRepository; the fragment keeps its own copy
 * of origin, destination and stops only so that updateRoute can skip a redraw when nothing
 * changed. Before a result exists, updateRoute draws plain markers, keeps the map full height and
 * shows the optimize button. After a successful answer, showOptimizedResult redraws markers and
 * polylines in leg order, fills the adapter and halves the map. updateRoute runs when a last known
 * location arrives after the map is ready, and whenever EditRouteActivity returns.
 */
package com.norvedex.directions.gps.feature.optimizer

import android.content.Intent
import android.location.Location
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.PopupMenu
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ads.AdManager
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.norvedex.directions.gps.feature.optimizer.edit.EditRouteActivity
import com.norvedex.directions.gps.feature.optimizer.model.Leg
import com.norvedex.directions.gps.feature.optimizer.model.OptimizedResult
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import network.DirectionsClient
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import places.PlaceItem
import places.StopItem
import places.StopKind
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolylineOptions
import realtime.gps.maps.mapas.navigation.traffic.directions.online.R
import route.MarkerColors
import route.RouteRepository
import route.StopAdapter
import route.StopListener
import app.prefs.DimensUtil
import app.prefs.PermissionHelper
import app.prefs.RemoteConfigHelper

/**
 * Serves as map-ready callback, map-type menu listener and the StopListener handed to the adapter,
 * so row clicks and menu picks all come back to this one instance.
 */
class OptimizerFragment : Fragment(),
    OnMapReadyCallback,
    PopupMenu.OnMenuItemClickListener,
    StopListener {
    /**
     * Null until onMapReady, and every map call goes through ?., so drawing attempted before then
     * does nothing.
     */
    private var map: GoogleMap? = null

    private val adapter = StopAdapter(this)

    /**
     * Origin, destination and stops last drawn by updateRoute, kept only for its same-data check;
     * showOptimizedResult never changes them.
     */
    private var origin: PlaceItem? = null
    private var destination: PlaceItem? = null
    /**
     * Area last fitted by updateRoute or showOptimizedResult and reused by the zoom button; null
     * until one of them has run.
     */
    private var bounds: LatLngBounds? = null
    private val stops: MutableList<PlaceItem> = ArrayList()
    /**
     * MainScope dispatches on the main thread, so coroutines launched here can touch views and the
     * map.
     */
    private val scope = MainScope()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.optimize_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A new map fragment replaces whatever the container holds, and getMapAsync later calls
        // onMapReady on this fragment.
        val mapFragment = SupportMapFragment.newInstance()

        childFragmentManager
            .beginTransaction()
            .replace(R.id.mapContainer, mapFragment)
            .commit()

        mapFragment.getMapAsync(this)
        view.findViewById<FloatingActionButton>(R.id.locateButton).setOnClickListener { v ->
            onLocateClick(v)
        }
        view.findViewById<FloatingActionButton>(R.id.mapTypeButton).setOnClickListener { v ->
            showMapTypeMenu(v)
        }
        view.findViewById<AppCompatImageView>(R.id.editButton).setOnClickListener { v ->
            onEditClick(
                v
            )
        }
        view.findViewById<AppCompatButton>(R.id.optimizeButton).setOnClickListener { v ->
            onOptimizeClick(
                v
            )
        }
        view.findViewById<FloatingActionButton>(R.id.openEditButton).setOnClickListener { v ->
            openEditRoute(v)
        }
        view.findViewById<ImageView>(R.id.zoomButton).setOnClickListener { v ->
            zoomToRoute(
                v
            )
        }


        val rvStops = view.findViewById<RecyclerView>(R.id.rv_stops)
        rvStops.adapter = adapter
        rvStops.layoutManager = LinearLayoutManager(requireContext())
    }

    override fun onDestroy() {
        // A directions answer that arrives after the screen is gone is dropped.
        scope.cancel()
        super.onDestroy()
    }

    /**
     * This and openEditRoute both start EditRouteActivity with request code 11; onActivityResult
     * refreshes the route whatever code comes back.
     */
    private fun onEditClick(v: View?) {
        val intent = Intent(requireContext(), EditRouteActivity::class.java)
        startActivityForResult(intent, 11)
    }

    private fun onOptimizeClick(v: View?) {
        optimizeRoute()
        // enqueue returns at once, so the interstitial is shown before the directions answer
        // arrives.
        AdManager.showInterstitial(requireActivity(), true)
    }

    private fun optimizeRoute() {
        val repo = RouteRepository(requireContext().applicationContext)
        val stops = repo.stops
        val origin = repo.origin
        val destination = repo.destination

        // Without both ends there is nothing to route, so the list is hidden and no request is
        // sent.
        if (origin == null || destination == null) {
            setListVisible(false)
            return
        }

        // Each stop adds "|place_id:<id>"; stops with ids a and b give "|place_id:a|place_id:b",
        // sent as "optimize:true|place_id:a|place_id:b".
        val sbWaypoints = StringBuilder()
        for (stop in stops) {
            sbWaypoints.append("|")
                .append("place_id:${stop.id}")
        }

        // With no stops the waypoints value becomes "optimize:true|".
        if (sbWaypoints.isEmpty()) {
            sbWaypoints.append("|")
        }
        DirectionsClient.service().getDirections(
            origin = "place_id:${origin.id}",
            destination = "place_id:${destination.id}",
            waypoints = "optimize:true$sbWaypoints",
            apiKey = RemoteConfigHelper.INSTANCE.getEncodedKey()
        ).enqueue(object : Callback<OptimizedResult> {
            override fun onResponse(
                call: Call<OptimizedResult>,
                response: Response<OptimizedResult>
            ) {
                // A response without a body, or whose status is not OK (no route found), is
                // dropped, and the screen keeps its previous state.
                val data = response.body()?.takeIf { it.status == "OK" } ?: return
                scope.launch {
                    showOptimizedResult(data)
                }
            }

            override fun onFailure(call: Call<OptimizedResult>, t: Throwable) {
            }
        })

    }

    /**
     * Padding moves the map controls and every camera fit inward by 16 dp on three sides and 80 dp
     * at the top.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        map = googleMap
        map?.setTrafficEnabled(false)
        map?.uiSettings?.setMyLocationButtonEnabled(true)
        map?.uiSettings?.setCompassEnabled(false)
        map?.uiSettings?.setZoomControlsEnabled(true)
        map?.setPadding(
            DimensUtil.dpToPx(16),
            DimensUtil.dpToPx(80),
            DimensUtil.dpToPx(16),
            DimensUtil.dpToPx(16)
        )

        // 🔹 Auto move camera to current location
        enableMyLocation(false)
    }

    /**
     * Turns on the blue location dot when permission allows, then centers on the last known
     * location, which in turn redraws the route.
     */
    private fun enableMyLocation(request: Boolean) {
        var granted = true

        // Below API 23 permissions are granted at install, so granted stays true and the dot is
        // enabled directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            granted = PermissionHelper.INSTANCE.ensureLocationPermission(
                    requireActivity(),
                    789,
                    request
                )
            if (granted) {
                // Enabling the location layer without permission throws SecurityException, which
                // is why it waits on the check.
                map?.isMyLocationEnabled = true
            }
        } else {
            map?.isMyLocationEnabled = true
        }

        map?.uiSettings?.setZoomControlsEnabled(true)

        map?.uiSettings?.setMyLocationButtonEnabled(true)

        // Without the permission there is no location to read.
        if (!granted) return
        val provider =
            FusedLocationProviderClient(requireContext())

        // lastLocation can succeed with null; centerOnLocation ignores that, and updateRoute is
        // then not run from here.
        provider.lastLocation
            .addOnSuccessListener { loc ->
                centerOnLocation(loc)
            }
    }

    /**
     * Zooms to street level (15) on the location, then calls updateRoute, which may replace this
     * view with a fit of the whole route.
     */
    private fun centerOnLocation(location: Location?) {
        if (location != null) {
            val latLng =
                LatLng(location.latitude, location.longitude)
            map?.moveCamera(
                CameraUpdateFactory.newLatLngZoom(latLng, 15f)
            )
            updateRoute()
        }
    }

    private fun onLocateClick(view: View?) {
        enableMyLocation(true)
    }

    /**
     * Switches between the result layout (map at half height, list shown, optimize button hidden)
     * and the plain layout (list emptied, map full height, button shown).
     */
    private fun setListVisible(visible: Boolean) {
        val rvList = view?.findViewById<RecyclerView>(R.id.rv_stops)
        if (visible) {
            val mapSection = requireView().findViewById<View>(R.id.mapSection)

            val params = mapSection.layoutParams as ConstraintLayout.LayoutParams
            params.matchConstraintPercentHeight = 0.5f
            mapSection.layoutParams = params
            rvList?.visibility = View.VISIBLE
            requireView().findViewById<AppCompatButton>(R.id.optimizeButton).visibility =
                View.GONE
        } else {
            // Emptying the adapter makes updateRoute's item count zero, so a later unchanged
            // redraw keeps the list hidden.
            adapter.submitList(null)
            rvList?.visibility = View.GONE
            val mapSection = requireView().findViewById<View>(R.id.mapSection)
            val params = mapSection.layoutParams as ConstraintLayout.LayoutParams
            params.matchConstraintPercentHeight = 1f
            mapSection.layoutParams = params
            requireView().findViewById<AppCompatButton>(R.id.optimizeButton).visibility =
                View.VISIBLE
        }

        // Checked last, so a missing origin or destination hides the optimize button in both
        // layouts.
        val repo = RouteRepository(requireContext().applicationContext)
        val destination = repo.destination
        val origin = repo.origin
        if (origin == null || destination == null) {
            requireView().findViewById<AppCompatButton>(R.id.optimizeButton).visibility =
                View.GONE
        }
    }

    private fun showMapTypeMenu(view: View) {
        val popup = PopupMenu(requireContext(), view)
        popup.menuInflater.inflate(R.menu.menu_maptype, popup.menu)
        popup.setOnMenuItemClickListener(this)
        popup.show()
    }

    /**
     * Returns true for every item, unmatched ids included, so the menu treats each click as
     * handled.
     */
    override fun onMenuItemClick(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.normal -> map?.mapType = GoogleMap.MAP_TYPE_NORMAL
            R.id.satellite -> map?.mapType = GoogleMap.MAP_TYPE_SATELLITE
            R.id.terrain -> map?.mapType = GoogleMap.MAP_TYPE_TERRAIN
        }
        return true
    }

    /**
     * Redraws the map from a directions answer: start and end markers, one marker and colored
     * polyline per leg, and the ordered rows for the list, then fits the camera to all markers.
     */
    fun showOptimizedResult(result: OptimizedResult) {
        map?.clear()
        val repo = RouteRepository(requireContext().applicationContext)
        val stops = repo.stops
        val origin = repo.origin
        val destination = repo.destination
        val boundsBuilder = LatLngBounds.Builder()
        // Counts legs as they are drawn; it picks the stop, the marker icon and the route color.
        var stopIndex = 0

        if (origin == null || destination == null) {
            setListVisible(false)
            return
        }

        // A point at exactly (0.0, 0.0) counts as having no coordinates and gets no marker.
        if (origin.lat != 0.0 || origin.lng != 0.0) {
            val start = LatLng(origin.lat, origin.lng)
            val startMarker = addMarker(start, R.drawable.ic_opt_marker_start, origin.name)
            boundsBuilder.include(startMarker.position)
            // This zoom is overridden by the delayed fit to the route bounds further down.
            map?.animateCamera(CameraUpdateFactory.newLatLngZoom(start, 20f))
        }

        if (destination.lat != 0.0 || destination.lng != 0.0) {
            val endMarker = addMarker(
                LatLng(destination.lat, destination.lng),
                R.drawable.ic_opt_marker_end, destination.name
            )
            boundsBuilder.include(endMarker.position)
        }

        // The origin row comes first and carries empty duration and distance, since no leg ends
        // there.
        val orderedList: MutableList<StopItem> = ArrayList()

        orderedList.add(
            StopItem(
                origin.id,
                origin.lat,
                origin.lng,
                origin.name,
                origin.address,
                "",
                "",
                StopKind.Origin
            )
        )


        val firstRoute = result.routes?.firstOrNull()
        val firstRouteLegs = firstRoute?.legs
        if (firstRouteLegs != null) {
            val legs: MutableList<Leg> = ArrayList()
            legs.addAll(firstRouteLegs)
            // waypoint_order holds indexes into stops in the optimized order; with three stops it
            // could be [2, 0, 1].
            val waypointOrder = result.routes.first().waypoint_order
            for (leg in legs) {

                // Every leg except the last ends at a stop, where its marker goes.
                if (stopIndex != legs.size - 1) {
                    // With waypoint_order [2, 0, 1], leg 0 ends at stops[2], leg 1 at stops[0],
                    // leg 2 at stops[1], and leg 3 at the destination.
                    val stop = stops[waypointOrder[stopIndex]]

                    val action = StopItem(
                        stop.id,
                        stop.lat,
                        stop.lng,
                        stop.name,
                        stop.address,
                        leg.duration.text,
                        leg.distance.text,
                        StopKind.Stop
                    )
                    // 🔵 Markers (Router: exclude starting/origin)
                    val label = getStopLabel(action, leg)
                    // The marker sits at the leg's end_location from the answer, not at the stop's
                    // stored coordinates.
                    val marker = addMarker(
                        LatLng(leg.end_location.lat, leg.end_location.lng),
                        MarkerColors.markerIcons().get(stopIndex % MarkerColors.markerIcons().size),
                        label
                    )
                    boundsBuilder.include(marker.position)
                    // 📄 Adapter
                    orderedList.add(action)
                } else {

                    // The last leg's row takes the destination's own data but this leg's duration
                    // and distance.
                    val action = StopItem(
                        destination.id,
                        destination.lat,
                        destination.lng,
                        destination.name,
                        destination.address,
                        leg.duration.text,
                        leg.distance.text,
                        StopKind.Destination
                    )


                    // 🔵 Markers (Router: exclude starting/origin)
                    val label = getStopLabel(action, leg)
                    val marker = addMarker(
                        LatLng(leg.end_location.lat, leg.end_location.lng),
                        MarkerColors.markerIcons().get(stopIndex % MarkerColors.markerIcons().size),
                        label
                    )
                    boundsBuilder.include(marker.position)
                    // 📄 Adapter
                    orderedList.add(action)
                }
                // 🟠 Polyline
                for (step in leg.steps) {
                    // All steps of one leg share a color, and colors cycle by leg index like the
                    // icons.
                    val color = MarkerColors.routeColors().get(stopIndex % MarkerColors.routeColors().size)

                    addPolyline(
                        step.polyline.points,
                        color
                    )
                }
                stopIndex++
            }
        }
        // Rows are origin, stops in optimized order, then destination: one more row than there are
        // legs.
        adapter.submitList(orderedList)
        setListVisible(true)

        // 🔥 Bounds save
        val routeBounds = boundsBuilder.build()
        bounds = routeBounds
        // The fit is queued on the view for 1000 ms, so it runs after the map section has been set
        // to half height; with no view it is skipped.
        view?.postDelayed({
            animateToBounds(routeBounds)
        }, 1000)

    }

    /**
     * Returns the leg's end_address when the stop has no address, otherwise the stop's name;
     * baseName is the name whenever it is used.
     */
    private fun getStopLabel(
        stop: StopItem,
        matchedLeg: Leg
    ): String {
        val baseName = if (stop.address.isEmpty()) stop.address else stop.name
        return when (stop.address.isEmpty()) {
            true -> matchedLeg.end_address
            false -> baseName
        }
    }

    /**
     * Decodes one step's encoded points and draws them as a 15 px line; colorRes is a color
     * resource id, resolved to ARGB here.
     */
    private fun addPolyline(
        encoded: String,
        colorRes: Int
    ) {

        val points = decodePolyline(encoded)

        // A step with no points draws nothing rather than an empty line.
        if (points.isEmpty()) return

        val options = PolylineOptions()
        options.addAll(points)
        options.width(15f)

        val color = ContextCompat.getColor(
            requireActivity(),
            colorRes
        )
        options.color(color)
        map?.addPolyline(options)
    }


    /**
     * Row click moves the camera, without animation, to the stop's stored coordinates at zoom 15.
     */
    override fun onStopClick(stop: StopItem) {
        map?.moveCamera(
            CameraUpdateFactory.newLatLngZoom(
                LatLng(stop.lat, stop.lng),
                15f
            )
        )
    }

    /**
     * For name "Cafe" and address "Main St 1" the URI is
     * google.navigation:q=Cafe%2C%20Main%20St%201&mode=d, sent only to the Google Maps app.
     */
    override fun onNavigateClick(stop: StopItem) {
        // The name and address go into the URI encoded. The catch also covers a missing
        // navigation app, where startActivity throws ActivityNotFoundException.
        try {
            val uri =
                "google.navigation:q=${Uri.encode("${stop.name}, ${stop.address}")}&mode=d"
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
            intent.setPackage("com.google.android.apps.maps")
            startActivity(intent)
        } catch (e: Exception) {

        }
    }

    /**
     * Decodes Google's encoded polyline format: each point is two signed deltas in 1e-5 degrees,
     * added to the running lat and lng.
     */
    private fun decodePolyline(encoded: String): MutableList<LatLng> {
        val poly: MutableList<LatLng> = ArrayList()
        if (encoded.isEmpty()) return poly
        // Strings of only spaces or control characters also give an empty list.
        if (encoded.trim { it <= ' ' }.isEmpty()) return poly

        val len = encoded.length
        var index = 0
        var lat = 0
        var lng = 0

        while (index < len) {
            var result = 0
            var shift = 0
            var b: Int

            do {
                // Each character minus 63 carries 5 data bits, lowest first; a value of 0x20 or
                // more means another chunk follows.
                b = encoded[index++].code - 63
                result = result or ((b and 0x1f) shl shift)
                shift += 5
            } while (b >= 0x20)

            // The lowest bit holds the sign: "A" (65 - 63 = 2) gives +1, "B" (3) gives (3 shr
            // 1).inv() = -2.
            val dLat = if ((result and 1) != 0) (result shr 1).inv() else (result shr 1)
            lat += dLat

            result = 0
            shift = 0

            do {
                b = encoded[index++].code - 63
                result = result or ((b and 0x1f) shl shift)
                shift += 5
            } while (b >= 0x20)

            val dLng = if ((result and 1) != 0) (result shr 1).inv() else (result shr 1)
            lng += dLng

            // Deltas accumulate, so "AB" alone decodes to the point (0.00001, -0.00002).
            poly.add(LatLng(lat / 1E5, lng / 1E5))
        }
        return poly
    }

    /**
     * Jumps, with no animation and no extra padding beyond the map's own, to show the whole
     * bounds.
     */
    private fun animateToBounds(bounds: LatLngBounds) {

        val cameraUpdate =
            CameraUpdateFactory.newLatLngBounds(
                bounds,
                0
            )
        map?.moveCamera(cameraUpdate)
    }

    /**
     * Draws a marker and returns its options, whose position callers read back to extend the
     * bounds.
     */
    private fun addMarker(
        position: LatLng,
        icon: Int,
        label: String
    ): MarkerOptions {
        val marker: MarkerOptions = MarkerOptions()
            .position(position)
            .icon(BitmapDescriptorFactory.fromResource(icon))
            .title(label)
        map?.addMarker(marker)
        return marker
    }

    /**
     * Draws the stored route without directions: start, end and stop markers, then a fit to them,
     * leaving the list hidden so the optimize button shows.
     */
    private fun updateRoute() {
        val repo = RouteRepository(requireContext().applicationContext)
        val newStops = repo.stops
        val newOrigin = repo.origin
        val newDestination = repo.destination

        // Without both ends the map is left as is and only the list and button are updated.
        if (newOrigin == null || newDestination == null) {
            setListVisible(false)
            return
        }

        val rvList = view?.findViewById<RecyclerView>(R.id.rv_stops)
        // 🔥 SAME DATA CHECK
        if (this.origin == newOrigin
            && this.destination == newDestination
            && this.stops == newStops
        ) {

            // Unchanged input: show the list only if it already holds a result
            val hasResult = rvList?.adapter?.getItemCount() ?: 0 > 0
            setListVisible(hasResult)

            return
        }

        // ------ UPDATE STATE ------
        this.origin = newOrigin
        this.destination = newDestination

        // clear and addAll refill the same list, which is a val.
        this.stops.clear()
        this.stops.addAll(newStops)

        // ------ MAP UPDATE ------
        map?.clear()

        val builder = LatLngBounds.Builder()

        if (newOrigin.lat != 0.0 || newOrigin.lng != 0.0) {
            val start = LatLng(newOrigin.lat, newOrigin.lng)
            val marker =
                addMarker(start, R.drawable.ic_opt_marker_start, newOrigin.name)
            builder.include(marker.position)

            map?.animateCamera(
                CameraUpdateFactory.newLatLngZoom(start, 20f)
            )
        }

        if (newDestination.lat != 0.0 || newDestination.lng != 0.0) {
            val marker =
                addMarker(
                    LatLng(newDestination.lat, newDestination.lng),
                    R.drawable.ic_opt_marker_end,
                    newDestination.name
                )
            builder.include(marker.position)
        }

        // Stop markers
        for (s in newStops) {
            // Stops without coordinates, at exactly (0.0, 0.0), are left off the map and out of
            // the bounds.
            if (s.lat == 0.0 && s.lng == 0.0) continue

            val marker =
                addMarker(
                    LatLng(s.lat, s.lng),
                    R.drawable.ic_opt_marker_stop,
                    s.name
                )
            builder.include(marker.position)
        }

        // ------ FIT BOUNDS (ZOOM TO ROUTE) ------
        val bounds = builder.build()
        val update =
            CameraUpdateFactory.newLatLngBounds(bounds, 16)
        map?.moveCamera(update)

        this.bounds = bounds
        setListVisible(false)
    }

    /**
     * Reapplies the last saved bounds with no padding; before any route has been drawn it does
     * nothing.
     */
    private fun zoomToRoute(view: View?) {
        val bounds = this.bounds
        if (bounds != null) {
            val update =
                CameraUpdateFactory.newLatLngBounds(bounds, 0)
            map?.moveCamera(update)
        }
    }

    private fun openEditRoute(view: View?) {
        val intent = Intent(
            requireContext(),
            EditRouteActivity::class.java
        )
        startActivityForResult(intent, 11)
    }

    /**
     * Every result from EditRouteActivity, cancelled ones too, triggers updateRoute, which redraws
     * only when the stored route differs.
     */
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        updateRoute()
    }
}
