/*
 * Same latitude and longitude pair as EndLocation, under a separate type.
 */
package com.norvedex.directions.gps.feature.optimizer.model

import androidx.annotation.Keep

@Keep
data class EndLocationX(
    val lat: Double,
    val lng: Double
)
