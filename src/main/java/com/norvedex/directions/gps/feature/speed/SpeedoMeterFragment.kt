/*
 * Shows live speed, altitude and coordinates from raw GPS fixes. Once its view exists, the
 * fragment registers itself as a LocationListener on the GPS provider, but only if fine or coarse
 * location permission is already held. Each fix then moves the pointer speedometer and rewrites
 * two text views. Updates are removed when the view is destroyed, and turning the provider off
 * opens the system location settings screen.
 */
package com.norvedex.directions.gps.feature.speed

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat.checkSelfPermission
import androidx.fragment.app.Fragment
import com.github.anastr.speedviewlib.PointerSpeedometer
import realtime.gps.maps.mapas.navigation.traffic.directions.online.R
import kotlin.math.roundToInt

class SpeedoMeterFragment: Fragment(), LocationListener {

    /**
     * Created on first access in onViewCreated or onDestroyView, so requireContext() only runs
     * while the fragment is attached.
     */
    private val locationManager by lazy {
        requireContext().getSystemService(Context.LOCATION_SERVICE) as LocationManager
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.speedo_fragment, container, false)
    }

    /**
     * Updates are requested in onViewCreated and dropped here, so no fix reaches a fragment
     * without its view.
     */
    override fun onDestroyView() {
        locationManager.removeUpdates(this)
        super.onDestroyView()
    }


    @SuppressLint("SetTextI18n")
    override fun onLocationChanged(location: Location) {
        // m/s to km/h (rounded), then km/h to mph
        val currentSpeed = (location.speed * 18 / 5).roundToInt() * 0.621371f
        // view is null once the view is gone, so a fix that arrives then changes nothing.
        view?.findViewById<PointerSpeedometer>(R.id.speedometer)?.let {
            it.speedTo(currentSpeed)
        }

        view?.findViewById<TextView>(R.id.altitudeText)?.let {
            // String.format uses the default locale, so 123.456 may show as "123.46 m" or "123,46
            // m".
            it.text = "${String.format("%.2f", location.altitude)} m"
        }

        view?.findViewById<AppCompatTextView>(R.id.locationText)?.let {
            it.text = "${String.format("%.2f", location.latitude)} , ${String.format("%.2f", location.longitude)}"
        }
    }

    override fun onProviderDisabled(provider: String) {
        startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
    }


    override fun onProviderEnabled(provider: String) = Unit


    @Deprecated("Deprecated in Java")
    override fun onStatusChanged(provider: String, status: Int, extras: Bundle) = Unit


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Detached fragments return here, before requireContext() would throw.
        context?:return
        // Either permission is enough. With neither, no prompt is shown and the dials never
        // update.
        if (checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
            checkSelfPermission(requireContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
           return
        }

        // A minimum time of 0 and a distance of 0 ask for every fix the provider produces.
        locationManager.requestLocationUpdates(
            LocationManager.GPS_PROVIDER,
            0, 0f, this)
    }

}
