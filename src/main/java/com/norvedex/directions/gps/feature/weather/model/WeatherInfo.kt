package com.norvedex.directions.gps.feature.weather.model

import androidx.annotation.Keep

/**
 * Current weather as the weather API returns it; only the parts that the screen shows.
 */
@Keep
data class WeatherInfo(
    val name: String?,
    val weather: List<Weather>,
    val main: Main,
    val sys: Sys
)
