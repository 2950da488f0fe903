/*
 * Describes one stretch of a route by its distance and duration, its start and end addresses and
 * points, and its list of steps.
 */
package com.norvedex.directions.gps.feature.optimizer.model

import androidx.annotation.Keep

@Keep
data class Leg(
    val distance: Distance,
    val duration: Duration,
    val end_address: String,
    val end_location: EndLocation,
    val start_address: String,
    val start_location: StartLocation,
    val steps: List<Step>
)
