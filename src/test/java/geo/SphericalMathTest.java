/*
 * Checks SphericalMath against hand-worked values on a sphere of radius 6371009 m: distances in
 * metres, and polygon areas in square metres that ignore winding direction and are zero below
 * three points.
 */
package geo;

import static org.junit.Assert.assertEquals;

import com.google.android.gms.maps.model.LatLng;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class SphericalMathTest {

    @Test
    public void distanceIsGreatCircleMetres() {
        // 0.01 degrees of arc is 0.01 × π/180 × 6371009 ≈ 1111.95 m.
        assertEquals(1111.95, SphericalMath.distanceBetween(new LatLng(0, 0), new LatLng(0.01, 0)), 0.01);
        assertEquals(Math.PI * 6371009, SphericalMath.distanceBetween(new LatLng(0, 0), new LatLng(0, 180)), 1e-6);
    }

    @Test
    public void areaOfAPolygonInEitherDirectionAndNoneBelowThreePoints() {
        List<LatLng> square = Arrays.asList(
                new LatLng(0, 0), new LatLng(0, 0.01), new LatLng(0.01, 0.01), new LatLng(0.01, 0));
        // Each side is about 1111.95 m near the equator, so the area is about 1111.95² ≈ 1.2364e6
        // m².
        assertEquals(1.2364e6, SphericalMath.area(square), 100);
        Collections.reverse(square);
        assertEquals(1.2364e6, SphericalMath.area(square), 100);
        assertEquals(0, SphericalMath.area(square.subList(0, 2)), 0);
    }
}
