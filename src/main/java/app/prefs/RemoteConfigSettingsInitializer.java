package app.prefs;

import lang.Unit;

import functions.Function1;

import config.ConfigSettings;

import intrinsics.Checks;
import intrinsics.Lambda;

/**
 * Settings block passed to remoteConfigSettings; it takes one argument, the builder.
 */
final class RemoteConfigSettingsInitializer extends Lambda implements Function1 {
  public static final RemoteConfigSettingsInitializer INSTANCE = new RemoteConfigSettingsInitializer();

  RemoteConfigSettingsInitializer() {
    super(1);
  }

  public final void configure(ConfigSettings.Builder $this$remoteConfigSettings) {
    Checks.checkParameterNotNull($this$remoteConfigSettings, "$this$remoteConfigSettings");

    // A 1-second minimum interval lets almost every fetch reach the server.
    $this$remoteConfigSettings.setMinimumFetchIntervalInSeconds(1L);
  }

  @Override
  public Object invoke(Object obj) {
    // A non-Builder argument throws ClassCastException.
    configure((ConfigSettings.Builder) obj);
    return Unit.INSTANCE;
  }
}
