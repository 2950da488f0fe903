/*
 * One step of a route; the snake_case names match the JSON keys, so renaming a field breaks
 * parsing.
 */
package com.norvedex.directions.gps.feature.optimizer.model

import androidx.annotation.Keep

@Keep
data class Step(
    val distance: DistanceX,
    val duration: DurationX,
    val end_location: EndLocationX,
    val polyline: Polyline,
    val start_location: StartLocation,
    val travel_mode: String
)
