/*
 * Same text and integer pair as Distance, declared as its own type.
 */
package com.norvedex.directions.gps.feature.optimizer.model

import androidx.annotation.Keep

@Keep
data class DistanceX(
    val text: String,
    val value: Int
)
