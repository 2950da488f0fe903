/*
 * Top-level result holding the waypoint entries, the list of routes and a status string.
 */
package com.norvedex.directions.gps.feature.optimizer.model

import androidx.annotation.Keep

@Keep
data class OptimizedResult(
    val geocoded_waypoints: List<GeocodedWaypoint>,
    val routes: List<Route>,
    val status: String
)
