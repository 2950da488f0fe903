/*
 * Checks whether fine location permission is held and, when asked, starts the system request for
 * it; the singleton keeps no state between calls.
 */
package app.prefs;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import kotlin.jvm.internal.Intrinsics;

public final class PermissionHelper {

    public static final PermissionHelper INSTANCE = new PermissionHelper();

    private PermissionHelper() {
    }

    /**
     * Returns true only when fine location is already granted. With request set, a missing grant
     * also launches the system request, and this call still returns false; the user's answer
     * arrives later through the activity's permission result callback under requestCode.
     */
    public final boolean ensureLocationPermission(Activity activity, int requestCode, boolean request) {
        Intrinsics.checkNotNullParameter(activity, "activity");

        boolean granted;
        // Anything other than granted counts as not granted.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            if (request) {
                String permission = Manifest.permission.ACCESS_FINE_LOCATION;
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                    ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
                } else {
                    ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
                }
            }
            granted = false;
        } else {
            granted = true;
        }
        return granted;
    }
}
