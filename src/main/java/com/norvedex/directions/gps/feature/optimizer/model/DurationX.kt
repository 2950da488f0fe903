/*
 * Same text and integer pair as Duration, declared as its own type.
 */
package com.norvedex.directions.gps.feature.optimizer.model

import androidx.annotation.Keep

@Keep
data class DurationX(
    val text: String,
    val value: Int
)
