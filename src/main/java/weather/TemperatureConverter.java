/*
 * Converts Kelvin readings to Celsius or Fahrenheit and formats them as whole degrees with a unit
 * suffix.
 */
package weather;

import kotlin.math.MathKt;

public final class TemperatureConverter {
    public static final double kelvinToCelsius(double kelvin) {
        return kelvin - 273.15d;
    }

    public static final double kelvinToFahrenheit(double kelvin) {
        return ((kelvin - 273.15d) * 1.8d) + 32;
    }

    public static final String formatCelsius(double kelvin) {
        return MathKt.roundToInt(kelvinToCelsius(kelvin)) + "°C";
    }

    /**
     * For 300 K: 26.85 °C times 1.8 plus 32 is 80.33, which rounds to "80°F".
     */
    public static final String formatFahrenheit(double kelvin) {
        return MathKt.roundToInt(kelvinToFahrenheit(kelvin)) + "°F";
    }
}
