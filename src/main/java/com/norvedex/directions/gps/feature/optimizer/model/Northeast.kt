/*
 * Holds the latitude and longitude of the northeast corner used by Bounds.
 */
package com.norvedex.directions.gps.feature.optimizer.model

import androidx.annotation.Keep

@Keep
data class Northeast(
    val lat: Double,
    val lng: Double
)
