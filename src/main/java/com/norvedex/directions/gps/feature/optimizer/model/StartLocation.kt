/*
 * A step's start coordinates; the field names must match the JSON keys.
 */
package com.norvedex.directions.gps.feature.optimizer.model

import androidx.annotation.Keep

@Keep
data class StartLocation(
    val lat: Double,
    val lng: Double
)
