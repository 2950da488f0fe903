/*
 * The forecast's city; name is null when the response omits it.
 */
package com.norvedex.directions.gps.feature.weather.model

import androidx.annotation.Keep

@Keep
data class City(
    val name: String?
)
