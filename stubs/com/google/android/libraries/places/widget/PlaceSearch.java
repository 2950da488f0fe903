// Stand-in for the Places SDK's backend: an HTTP text search (Places text-search JSON) on a background thread.
package com.google.android.libraries.places.widget;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;

import org.json.*;

import java.io.IOException;
import java.net.*;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BiConsumer;

final class PlaceSearch {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(task -> {
        Thread thread = new Thread(task, "place-search");
        thread.setDaemon(true);
        return thread;
    });

    private PlaceSearch() {
    }

    /** Calls done on the main thread with the matches, or with null and the failure. */
    static void searchAsync(String query, BiConsumer<List<Place>, Exception> done) {
        Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(() -> {
            try {
                List<Place> places = search(query);
                main.post(() -> done.accept(places, null));
            } catch (Exception e) {
                main.post(() -> done.accept(null, e));
            }
        });
    }

    /** GET {base}maps/api/place/textsearch/json; base from system property places.base.url. */
    static List<Place> search(String query) throws IOException, JSONException {
        String key = Places.getApiKey();
        // A missing key reaches done as an IOException, whereas the SDK throws
        // IllegalStateException when a client is made before Places.initialize.
        if (key == null) throw new IOException("Places.initialize was not called");
        String base = System.getProperty("places.base.url", "https://maps.googleapis.com/");
        URL url = new URL(base + (base.endsWith("/") ? "" : "/") + "maps/api/place/textsearch/json?query="
                + URLEncoder.encode(query, "UTF-8") + "&key=" + URLEncoder.encode(key, "UTF-8"));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setConnectTimeout(10_000);
        connection.setReadTimeout(10_000);
        try (Scanner body = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            return parse(new JSONObject(body.hasNext() ? body.next() : ""));
        } finally {
            connection.disconnect();
        }
    }

    private static List<Place> parse(JSONObject response) throws IOException, JSONException {
        String status = response.optString("status", "OK");
        if (!status.equals("OK") && !status.equals("ZERO_RESULTS")) {
            throw new IOException("Places search failed: " + status + " " + response.optString("error_message"));
        }
        List<Place> places = new ArrayList<>();
        JSONArray results = response.optJSONArray("results");
        // Only the first page is read: next_page_token, which the text-search service returns for
        // more results, is ignored.
        for (int i = 0; results != null && i < results.length(); i++) {
            JSONObject r = results.getJSONObject(i);
            JSONObject geometry = r.optJSONObject("geometry");
            JSONObject location = geometry != null ? geometry.optJSONObject("location") : null;
            places.add(new Place(r.optString("place_id", null), r.optString("name", null),
                    r.optString("formatted_address", null),
                    location != null ? new LatLng(location.getDouble("lat"), location.getDouble("lng")) : null,
                    r.has("rating") ? Double.valueOf(r.getDouble("rating")) : null));
        }
        return places;
    }

    /** The place with only the requested fields set (all of them when fields is null). */
    static Place keep(Place place, List<Place.Field> fields) {
        if (fields == null) return place;
        return new Place(fields.contains(Place.Field.ID) ? place.getId() : null,
                fields.contains(Place.Field.NAME) ? place.getName() : null,
                fields.contains(Place.Field.ADDRESS) ? place.getAddress() : null,
                fields.contains(Place.Field.LAT_LNG) ? place.getLatLng() : null,
                fields.contains(Place.Field.RATING) ? place.getRating() : null);
    }
}
