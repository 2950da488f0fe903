/*
 * Each property reads and parses its stored string on every get, and serializes and saves on every
 * set, so nothing is held in memory between calls. Origin and destination share read and write,
 * while stops goes through an array type.
 */
package route

import android.content.Context
import com.google.gson.Gson
import places.PlaceItem

/**
 * The route being edited, kept as JSON in shared preferences so it outlives the screens.
 */
class RouteRepository(context: Context) {
    private val prefs = context.getSharedPreferences("route", Context.MODE_PRIVATE)
    private val gson = Gson()

    var origin: PlaceItem?
        get() = read("origin")
        set(value) = write("origin", value)

    var destination: PlaceItem?
        get() = read("destination")
        set(value) = write("destination", value)

    /**
     * A missing key gives an empty list; otherwise the JSON is parsed as an array and copied into
     * a list.
     */
    var stops: List<PlaceItem>
        get() = prefs.getString("stops", null)?.let { gson.fromJson(it, Array<PlaceItem>::class.java).toList() } ?: emptyList()
        set(value) = prefs.edit().putString("stops", gson.toJson(value)).apply()

    private fun read(key: String): PlaceItem? =
        prefs.getString(key, null)?.let { gson.fromJson(it, PlaceItem::class.java) }

    /**
     * Setting null passes a null string to putString, which removes the key, so a later read
     * returns null.
     */
    private fun write(key: String, place: PlaceItem?) =
        prefs.edit().putString(key, place?.let { gson.toJson(it) }).apply()
}
