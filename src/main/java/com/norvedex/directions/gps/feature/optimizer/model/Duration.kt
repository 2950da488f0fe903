/*
 * Pairs a display text with an integer value for one duration.
 */
package com.norvedex.directions.gps.feature.optimizer.model

import androidx.annotation.Keep

@Keep
data class Duration(
    val text: String,
    val value: Int
)
