/*
 * Describes a rectangular area by its northeast and southwest corner points.
 */
package com.norvedex.directions.gps.feature.optimizer.model

import androidx.annotation.Keep

@Keep
data class Bounds(
    val northeast: Northeast,
    val southwest: Southwest
)
