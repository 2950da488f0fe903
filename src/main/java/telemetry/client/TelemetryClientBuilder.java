/*
 * Client builder registered with the telemetry API that creates the service connection object. It
 * ignores the options argument, because the API takes NoOptions, and passes the context, looper,
 * settings and callbacks on to TelemetryServiceClient.
 */
package telemetry.client;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;

import client.ClientSettings;

final class TelemetryClientBuilder extends Api.AbstractClientBuilder<TelemetryServiceClient, Api.ApiOptions.NoOptions> {

  @Override
  public final TelemetryServiceClient buildClient(Context context, Looper looper, ClientSettings clientSettings,
      Api.ApiOptions.NoOptions options, ConnectionCallbacks connectionCallbacks,
      OnConnectionFailedListener onConnectionFailedListener) {
    return new TelemetryServiceClient(context, looper, clientSettings, connectionCallbacks,
        onConnectionFailedListener);
  }
}
