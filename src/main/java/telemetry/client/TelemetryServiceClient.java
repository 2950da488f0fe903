/*
 * Supplies the ServiceClient base with the telemetry service's start action, its binder
 * descriptor, a minimum APK version, a feature list and a conversion from binder to
 * TelemetryService. An in-process implementation found on the binder is used directly, while a
 * remote binder is wrapped in TelemetryServiceProxy. Dynamic lookup is turned on.
 */
package telemetry.client;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;

import client.ClientSettings;
import client.ServiceClient;

import common.Feature;

public final class TelemetryServiceClient extends
    ServiceClient {

  public TelemetryServiceClient(
      Context context,
      Looper looper,
      ClientSettings clientSettings,
      ConnectionCallbacks connectionCallbacks,
      OnConnectionFailedListener onConnectionFailedListener) {
    super(context, looper, 270, clientSettings, connectionCallbacks,
        onConnectionFailedListener);
  }

  /**
   * Interface name for service binding.
   */
  @Override
  protected final String getServiceDescriptor() {
    // Must be the same string that createServiceInterface passes to queryLocalInterface, or the
    // local lookup misses.
    return "com.google.android.gms.common.internal.service.IClientTelemetryService";
  }

  /**
   * Action used to start the service.
   */
  @Override
  protected final String getStartServiceAction() {
    return "com.google.android.gms.common.telemetry.service.START";
  }

  @Override
  protected final android.os.IInterface createServiceInterface(IBinder iBinder) {
    // A null binder yields null instead of a proxy around nothing.
    if (iBinder == null) {
      return null;
    }
    IInterface queriedLocalInterface = iBinder
        .queryLocalInterface("com.google.android.gms.common.internal.service.IClientTelemetryService");
    // queryLocalInterface returns an object only when the binder lives in this process, so
    // same-process calls skip Parcel marshalling.
    if (queriedLocalInterface instanceof TelemetryService) {
      return (TelemetryService) queriedLocalInterface;
    }
    // Remote binder: calls are marshalled through the proxy under the same descriptor.
    return new TelemetryServiceProxy(iBinder);
  }

  /**
   * Returns the minimum APK version.
   */
  @Override
  public final int getMinApkVersion() {
    return 203390000;
  }

  @Override
  protected final boolean getUseDynamicLookup() {
    return true;
  }

  /**
   * Returns the features supported by the {@link TelemetryService}.
   */
  @Override
  public final Feature[] getApiFeatures() {
    return base.Features.ALL;
  }
}
