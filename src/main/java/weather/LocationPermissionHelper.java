/*
 * Checks the fine-location runtime permission for an Activity through one shared instance, and
 * requests it when asked.
 */
package weather;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import kotlin.jvm.internal.Intrinsics;

public final class LocationPermissionHelper {
    public static final LocationPermissionHelper instance = new LocationPermissionHelper();

    private LocationPermissionHelper() {
    }

    /**
     * Returns true only when the permission is already granted. When it is missing and
     * requestIfMissing is set, a system request is started under requestCode and false is still
     * returned. The user's answer reaches the Activity later through its permission-result
     * callback, not through this return value.
     */
    public final boolean ensureLocationPermission(Activity activity, int requestCode, boolean requestIfMissing) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        int permissionState = ContextCompat.checkSelfPermission(activity, "android.permission.ACCESS_FINE_LOCATION");
        boolean granted = true;
        // Any state but granted counts as not granted.
        if (permissionState != PackageManager.PERMISSION_GRANTED) {
            granted = false;
            if (!requestIfMissing) {
                return false;
            }
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, "android.permission.ACCESS_FINE_LOCATION")) {
                ActivityCompat.requestPermissions(activity, new String[]{"android.permission.ACCESS_FINE_LOCATION"}, requestCode);
            } else {
                ActivityCompat.requestPermissions(activity, new String[]{"android.permission.ACCESS_FINE_LOCATION"}, requestCode);
            }
        }
        return granted;
    }
}
