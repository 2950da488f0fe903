package com.norvedex.directions.gps.feature.weather.model

import androidx.annotation.Keep

/**
 * One forecast entry; dt is in seconds since the epoch.
 */
@Keep
data class ForecastItem(
    val dt: Long,
    val main: Main,
    val weather: List<Weather>
)
