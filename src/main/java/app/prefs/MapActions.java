/*
 * Defines the fixed list of place categories offered on the map. Each entry pairs a label string
 * resource, an icon drawable and a lowercase key. The list is built once when the class loads, and
 * getPlaces hands out that same instance every time. Ten of the 33 entries have a null key, so
 * code that reads the key must handle its absence.
 */
package app.prefs;

import kotlin.collections.CollectionsKt;

import java.util.List;

import realtime.gps.maps.mapas.navigation.traffic.directions.online.R;

public final class MapActions {

	/**
	 * List order is the order callers receive. A key does not always match its label, e.g. coffee
	 * uses "cafe", movies uses "movie_theater" and temple uses "hindu_temple".
	 */
	private static final List<MapAction> MAP_PLACES = CollectionsKt.listOf(new MapAction[]{
		    new MapAction(R.string.places_atm, R.drawable.atm, "atm"),
			new MapAction(R.string.places_bank, R.drawable.bank, "bank"),
			new MapAction(R.string.places_bar, R.drawable.bar, "bar"),
			new MapAction(R.string.places_beach, R.drawable.beach, null),
			new MapAction(R.string.places_breakfast, R.drawable.breakfast, null),
			new MapAction(R.string.places_bus_stop, R.drawable.bus_stop, "bus_station"),
			new MapAction(R.string.places_carwash, R.drawable.carwash, "car_wash"),
			new MapAction(R.string.places_church, R.drawable.church, "church"),
			new MapAction(R.string.places_coffee, R.drawable.coffee, "cafe"),
			new MapAction(R.string.places_dinner, R.drawable.dinner, null),
			new MapAction(R.string.places_florist, R.drawable.florist, "florist"),
			new MapAction(R.string.places_gas, R.drawable.gas, "gas_station"),
			new MapAction(R.string.places_golf, R.drawable.golf, null),
			new MapAction(R.string.places_grocery, R.drawable.grocery, null),
			new MapAction(R.string.places_gym, R.drawable.gym, "gym"),
			new MapAction(R.string.places_hospital, R.drawable.hospital, "hospital"),
			new MapAction(R.string.places_hotel, R.drawable.hotel, null),
			new MapAction(R.string.places_park, R.drawable.park, "park"),
			new MapAction(R.string.places_icecream, R.drawable.icecream, null),
			new MapAction(R.string.places_laundry, R.drawable.laundry, "laundry"),
			new MapAction(R.string.places_library, R.drawable.library, "library"),
			new MapAction(R.string.places_lunch, R.drawable.lunch, null),
			new MapAction(R.string.places_mosque, R.drawable.mosque, "mosque"),
			new MapAction(R.string.places_movies, R.drawable.movies, "movie_theater"),
			new MapAction(R.string.places_parking, R.drawable.parking, "parking"),
			new MapAction(R.string.places_pizza, R.drawable.pizza, null),
			new MapAction(R.string.places_postoffice, R.drawable.post_office, "post_office"),
			new MapAction(R.string.places_restaurant, R.drawable.restaurant, "restaurant"),
			new MapAction(R.string.places_spa, R.drawable.spa, "spa"),
			new MapAction(R.string.places_swimming_pool, R.drawable.swimming_pool, null),
			new MapAction(R.string.places_taxi, R.drawable.taxi, "taxi_stand"),
			new MapAction(R.string.places_temple, R.drawable.temple, "hindu_temple"),
			new MapAction(R.string.places_train_station, R.drawable.train_station, "train_station")
		});

	/**
	 * Returns the stored field itself, so every caller shares the same 33-entry list.
	 */
	public final static List<MapAction> getPlaces() {
		return MAP_PLACES;
    }
}
