package com.norvedex.directions.gps.feature.weather.model

import androidx.annotation.Keep

/**
 * One weather condition; icon is the code that builds the icon URL.
 */
@Keep
data class Weather(
    val description: String,
    val icon: String
)
