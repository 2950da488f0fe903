/*
 * Supplies ten numbered marker drawables and ten route colour resources as two parallel lists, so
 * index i of one belongs with index i of the other.
 */
package route

import realtime.gps.maps.mapas.navigation.traffic.directions.online.R

/**
 * Numbered marker icons and route leg colours, in the same order.
 */
object MarkerColors {
    /**
     * A new list is built on each call; the first stop's marker is marker_1 at index 0.
     */
    @JvmStatic
    fun markerIcons(): List<Int> = listOf(
        R.drawable.marker_1, R.drawable.marker_2, R.drawable.marker_3, R.drawable.marker_4, R.drawable.marker_5,
        R.drawable.marker_6, R.drawable.marker_7, R.drawable.marker_8, R.drawable.marker_9, R.drawable.marker_10
    )

    @JvmStatic
    fun routeColors(): List<Int> = listOf(
        R.color.route_1, R.color.route_2, R.color.route_3, R.color.route_4, R.color.route_5,
        R.color.route_6, R.color.route_7, R.color.route_8, R.color.route_9, R.color.route_10
    )
}
