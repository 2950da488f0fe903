package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.libraries.places.api.model.Place;

import java.lang.reflect.Field;
import java.util.List;

import org.robolectric.RuntimeEnvironment;

import realtime.gps.maps.mapas.navigation.traffic.directions.online.R;

/** What a map screen shows (read through the map stand-in), the place search's answer and a location fix. */
public final class Maps {
    private Maps() {
    }

    /** The map in the fragment's mapContainer. */
    public static GoogleMap map(Fragment fragment) {
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) fragment.getChildFragmentManager().findFragmentById(R.id.mapContainer)).getMapAsync(m -> map[0] = m);
        shadowOf(Looper.getMainLooper()).idle();
        return map[0];
    }

    /** The markers drawn on the map, oldest first. */
    @SuppressWarnings("unchecked")
    public static List<Marker> markers(GoogleMap map) throws ReflectiveOperationException {
        Field markers = GoogleMap.class.getDeclaredField("markers");
        markers.setAccessible(true);
        return (List<Marker>) markers.get(map);
    }

    /** Grants location and makes (lat, lng) the last known GPS fix. */
    public static void lastFix(double lat, double lng) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    /** The place search screen's result for a chosen place (the extra Autocomplete.getPlaceFromIntent reads). */
    public static Intent placeResult(String id, String name, double lat, double lng) {
        return new Intent().putExtra("places.widget.PLACE", new Place(id, name, name + " address", new LatLng(lat, lng), null));
    }
}
