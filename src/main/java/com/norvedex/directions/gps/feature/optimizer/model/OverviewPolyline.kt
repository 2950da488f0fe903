/*
 * Holds a route's overview line as a single string of points.
 */
package com.norvedex.directions.gps.feature.optimizer.model

import androidx.annotation.Keep

@Keep
data class OverviewPolyline(
    val points: String
)
