package geo;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

/**
 * Distances and areas on a sphere of the earth's mean radius.
 */
public final class SphericalMath {

    private static final double EARTH_RADIUS = 6371009.0;

    private SphericalMath() {
    }

    /**
     * Great-circle distance in metres (haversine).
     */
    public static double distanceBetween(LatLng from, LatLng to) {
        double lat1 = Math.toRadians(from.latitude);
        double lat2 = Math.toRadians(to.latitude);
        double sinLat = Math.sin((lat2 - lat1) / 2);
        double sinLng = Math.sin(Math.toRadians(to.longitude - from.longitude) / 2);
        double h = sinLat * sinLat + Math.cos(lat1) * Math.cos(lat2) * sinLng * sinLng;
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    /**
     * Area in square metres of the closed polygon through the points; 0 for fewer than three.
     * Each edge adds the signed area of the spherical triangle it makes with the north pole.
     */
    public static double area(List<LatLng> path) {
        int size = path.size();
        if (size < 3) {
            return 0;
        }
        double total = 0;
        LatLng prev = path.get(size - 1);
        double prevTan = Math.tan((Math.PI / 2 - Math.toRadians(prev.latitude)) / 2);
        double prevLng = Math.toRadians(prev.longitude);
        for (LatLng point : path) {
            double tan = Math.tan((Math.PI / 2 - Math.toRadians(point.latitude)) / 2);
            double lng = Math.toRadians(point.longitude);
            double t = prevTan * tan;
            double deltaLng = lng - prevLng;
            total += 2 * Math.atan2(t * Math.sin(deltaLng), 1 + t * Math.cos(deltaLng));
            prevTan = tan;
            prevLng = lng;
        }
        return Math.abs(total * EARTH_RADIUS * EARTH_RADIUS);
    }
}
