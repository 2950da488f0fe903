/*
 * Pairs a display text with an integer value for one distance.
 */
package com.norvedex.directions.gps.feature.optimizer.model

import androidx.annotation.Keep

@Keep
data class Distance(
    val text: String,
    val value: Int
)
