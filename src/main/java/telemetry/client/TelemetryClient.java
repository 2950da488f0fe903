package telemetry.client;

import android.content.Context;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.TaskApiCall;

import client.TelemetryData;
import client.TelemetryLogger;

import tasks.Task;

public final class TelemetryClient extends
    com.google.android.gms.common.api.GoogleApi<Api.ApiOptions.NoOptions> implements
    TelemetryLogger {

  private static final Api.ClientKey<TelemetryServiceClient> CLIENT_KEY = new Api.ClientKey<>();
  private static final Api.AbstractClientBuilder<TelemetryServiceClient, Api.ApiOptions.NoOptions> CLIENT_BUILDER =
      new TelemetryClientBuilder();

  /**
   * API adapting TelemetryService as Google Api.
   */
  private static final Api<Api.ApiOptions.NoOptions> API =
      new Api<>("ClientTelemetry.API", CLIENT_BUILDER,
          CLIENT_KEY);

  public TelemetryClient(Context context) {
    super(context, API, Api.ApiOptions.NO_OPTIONS,
        com.google.android.gms.common.api.GoogleApi.Settings.DEFAULT_SETTINGS);
  }

  /**
   * Sends data about telemetry requests to the service.
   *
   * @param requests data about telemetry requests.
   * @return a task to identify the completion of this work.
   */
  @Override
  public final Task<Void> sendData(TelemetryData requests) {
    // The returned task completes as soon as the binder call has been dispatched, not when the
    // service has processed the data.
    return b(TaskApiCall.<TelemetryServiceClient, Void>builder()
        .setFeatures(base.Features.CLIENT_TELEMETRY)
        .setAutoResolveMissingFeatures(false)
        .run((client, taskCompletionSource) -> {
          ((TelemetryService) client.getService()).sendData(requests);
          // Completing with null is the only result this task gives; Void carries no value.
          taskCompletionSource.setResult(null);
        })
        .build());
  }
}
