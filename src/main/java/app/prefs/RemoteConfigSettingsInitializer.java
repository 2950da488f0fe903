/*
 * Single-argument function object that configures a Remote Config settings builder;
 * RemoteConfigHelper passes its INSTANCE to remoteConfigSettings.
 */
package app.prefs;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class RemoteConfigSettingsInitializer extends Lambda implements Function1 {
  public static final RemoteConfigSettingsInitializer INSTANCE = new RemoteConfigSettingsInitializer();

  RemoteConfigSettingsInitializer() {
    super(1);
  }

  public final void configure(FirebaseRemoteConfigSettings.Builder builder) {
    Intrinsics.checkNotNullParameter(builder, "$this$remoteConfigSettings");

    // A one-second minimum interval means nearly every fetchAndActivate call can go to the server
    // instead of using cached values.
    builder.setMinimumFetchIntervalInSeconds(1L);
  }

  @Override
  public Object invoke(Object obj) {
    configure((FirebaseRemoteConfigSettings.Builder) obj);
    return Unit.INSTANCE;
  }
}
