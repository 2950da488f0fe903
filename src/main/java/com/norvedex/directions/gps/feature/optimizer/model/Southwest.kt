/*
 * A latitude/longitude pair; @Keep preserves the field names that Gson matches.
 */
package com.norvedex.directions.gps.feature.optimizer.model

import androidx.annotation.Keep

@Keep
data class Southwest(
    val lat: Double,
    val lng: Double
)
