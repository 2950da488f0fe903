/*
 * Holds a line as a single string of points, shaped like OverviewPolyline.
 */
package com.norvedex.directions.gps.feature.optimizer.model

import androidx.annotation.Keep

@Keep
data class Polyline(
    val points: String
)
