package com.norvedex.directions.gps.feature.weather.model

import androidx.annotation.Keep

/**
 * Sunrise and sunset in seconds since the epoch.
 */
@Keep
data class Sys(
    val sunrise: Int,
    val sunset: Int
)
