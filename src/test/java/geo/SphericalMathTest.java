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
        assertEquals(1111.95, SphericalMath.distanceBetween(new LatLng(0, 0), new LatLng(0.01, 0)), 0.01);
        assertEquals(0, SphericalMath.distanceBetween(new LatLng(51.5, -0.1), new LatLng(51.5, -0.1)), 0);
        // Half the earth's circumference between antipodes.
        assertEquals(Math.PI * 6371009, SphericalMath.distanceBetween(new LatLng(0, 0), new LatLng(0, 180)), 1e-6);
    }

    @Test
    public void areaOfAPolygonOnTheSphereInEitherDirection() {
        List<LatLng> square = Arrays.asList(
                new LatLng(0, 0), new LatLng(0, 0.01), new LatLng(0.01, 0.01), new LatLng(0.01, 0));
        assertEquals(1.2364e6, SphericalMath.area(square), 100);
        Collections.reverse(square);
        assertEquals(1.2364e6, SphericalMath.area(square), 100);
        // One eighth of the sphere: 4 pi R^2 / 8.
        List<LatLng> octant = Arrays.asList(new LatLng(0, 0), new LatLng(0, 90), new LatLng(90, 0));
        assertEquals(Math.PI * 6371009.0 * 6371009.0 / 2, SphericalMath.area(octant), 1);
    }

    @Test
    public void fewerThanThreePointsHaveNoArea() {
        assertEquals(0, SphericalMath.area(Arrays.asList(new LatLng(0, 0), new LatLng(1, 1))), 0);
        assertEquals(0, SphericalMath.area(Collections.<LatLng>emptyList()), 0);
    }
}
