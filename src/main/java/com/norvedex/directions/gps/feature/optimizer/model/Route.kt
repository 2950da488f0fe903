package com.norvedex.directions.gps.feature.optimizer.model

import androidx.annotation.Keep

/**
 * waypoint_order lists the sent stops' indexes in the optimized visiting order.
 */
@Keep
data class Route(
    val bounds: Bounds,
    val legs: List<Leg>,
    val overview_polyline: OverviewPolyline,
    val summary: String,
    val waypoint_order: List<Int>
)
