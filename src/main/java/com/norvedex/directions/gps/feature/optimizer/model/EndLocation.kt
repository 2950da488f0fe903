/*
 * Holds one point as a latitude and longitude pair of doubles.
 */
package com.norvedex.directions.gps.feature.optimizer.model

import androidx.annotation.Keep

@Keep
data class EndLocation(
    val lat: Double,
    val lng: Double
)
