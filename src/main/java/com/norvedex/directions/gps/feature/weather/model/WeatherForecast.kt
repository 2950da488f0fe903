package com.norvedex.directions.gps.feature.weather.model

import androidx.annotation.Keep

/**
 * Forecast entries in time order, for the city the API matched.
 */
@Keep
data class WeatherForecast(
    val list: List<ForecastItem>,
    val city: City?
)
