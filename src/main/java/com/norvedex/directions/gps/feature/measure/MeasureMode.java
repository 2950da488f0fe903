/*
 * Two measuring modes: one for distance and one for area.
 */
package com.norvedex.directions.gps.feature.measure;

public enum MeasureMode {
    DISTANCE,
    AREA
}
