/*
 * Holds a weather key that starts as a value decoded from an embedded string and can be replaced
 * by the WEATHER_KEY entry from Firebase Remote Config. fetchRemoteConfig applies the fetch
 * settings and then fetches and activates asynchronously. Its completion listener swaps in the
 * remote value only when the task succeeded and the value is non-empty. Until that callback runs,
 * getWeatherKey returns the decoded default. A second decoded string is exposed unchanged through
 * getEncodedKey.
 */
package app.prefs;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import kotlin.jvm.internal.Intrinsics;

import com.google.android.gms.tasks.Task;

public final class RemoteConfigHelper {
    public static final RemoteConfigHelper INSTANCE = new RemoteConfigHelper();

    /**
     * Both constants are decoded once, during class initialization, and each takes five Base64
     * passes.
     */
    private static final String ENCODED_KEY_FIRST = new Base64Decoder().decodeRepeatedly(
            "VmpGamVGbFhTbFpPV0VaV1YwZDRUMVZyVm1GaU1XUnpWVzA1YVZKdVFrbFZNVkpQVkdzeGNsWnFUbFZpV0VKSFdsWlZNVk5HWkZWU2JFSlhVbGhDZDFaR1kzaFVhekZXVGxWb1ZWWkVRVGs9"
    );
    private static final String ENCODED_KEY_SECOND = new Base64Decoder().decodeRepeatedly(
            "VmxaYVYyTXdOWE5pUm1SVllXeGFVMWxVU2pSa1JsWnhVVzFHVkZadFVqRldNalYzWVd4T1IxTnVTbGhpUm5BelZtdFZNVk5YUmtaVwpiRUpTWld0YWVWWkhlR0ZVTVUxM1RsWmFXZ3BsYkVwUVZtdGFZVkpzV2toT1Z6Vk9VVmM0T1VOblBUMEsK"
    );
    /**
     * Static state written by the completion listener and read by getWeatherKey.
     */
    private static String weatherKey = ENCODED_KEY_FIRST;

    private RemoteConfigHelper() {
    }

    private static final void onConfigFetched(FirebaseRemoteConfig remoteConfig, Task<Boolean> task) {
        Intrinsics.checkNotNullParameter(remoteConfig, "$remoteConfig");
        Intrinsics.checkNotNullParameter(task, "task");

        if (task.isSuccessful()) {
            String fetchedKey = remoteConfig.getString("WEATHER_KEY");
            Intrinsics.checkNotNullExpressionValue(fetchedKey, "remoteConfig.getString(\"WEATHER_KEY\")");
            // An unset parameter comes back from Remote Config as an empty string, so the check
            // keeps the previous key in that case.
            if (fetchedKey.length() > 0) {
                weatherKey = fetchedKey;
            }
        }
    }

    public final void fetchRemoteConfig() {
        FirebaseRemoteConfig remoteConfig = com.google.firebase.remoteconfig.RemoteConfigKt.getRemoteConfig(com.google.firebase.Firebase.INSTANCE);
        // RemoteConfigSettingsInitializer supplies these settings and sets a one-second minimum
        // fetch interval.
        FirebaseRemoteConfigSettings settings = com.google.firebase.remoteconfig.RemoteConfigKt.remoteConfigSettings(RemoteConfigSettingsInitializer.INSTANCE);
        remoteConfig.setConfigSettingsAsync(settings);
        // The fetch is not awaited, so the method returns before the key can change.
        remoteConfig.fetchAndActivate().addOnCompleteListener(task -> {
            onConfigFetched(remoteConfig, task);
        });
    }

    public final String getEncodedKey() {
        return ENCODED_KEY_SECOND;
    }

    public final String getWeatherKey() {
        return weatherKey;
    }
}
