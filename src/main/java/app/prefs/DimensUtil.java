/*
 * Converts dp to pixels by scaling with the system display density over the 160 dpi baseline and
 * rounding, e.g. 10 dp at 480 dpi gives 30 px.
 */
package app.prefs;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public final class DimensUtil {

    public static final int dpToPx(int dp) {
        int densityDpi = Resources.getSystem().getDisplayMetrics().densityDpi;
        return kotlin.math.MathKt.roundToInt((dp * ((float) densityDpi / DisplayMetrics.DENSITY_DEFAULT) ) );
    }
}
