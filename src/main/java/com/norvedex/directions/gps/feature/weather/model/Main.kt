package com.norvedex.directions.gps.feature.weather.model

import androidx.annotation.Keep

/**
 * Temperature in the units of the request: Kelvin when none are sent.
 */
@Keep
data class Main(
    val temp: Double
)
