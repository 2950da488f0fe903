package app.prefs;

import android.app.Activity;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import kotlin.jvm.internal.Intrinsics;

public final class PermissionHelper {

    public static final PermissionHelper INSTANCE = new PermissionHelper();

    private PermissionHelper() {
    }

    /**
     * Returns true only if fine location is already granted. When a request is made, the answer
     * arrives later through the activity's permission callback with requestCode, and this call
     * still returns false.
     */
    public final boolean ensureLocationPermission(Activity activity, int requestCode, boolean request) {
        Intrinsics.checkNotNullParameter(activity, "activity");

        boolean granted;
        // Anything other than 0 (granted) counts as not granted.
        if (ContextCompat.checkSelfPermission(activity, "android.permission.ACCESS_FINE_LOCATION") != 0) {
            if (request) {
                String str = "android.permission.ACCESS_FINE_LOCATION";
                // Both branches send the same request.
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, str)) {
                    ActivityCompat.requestPermissions(activity, new String[]{str}, requestCode);
                } else {
                    ActivityCompat.requestPermissions(activity, new String[]{str}, requestCode);
                }
            }
            granted = false;
        } else {
            granted = true;
        }
        return granted;
    }
}
