package telemetry.client;

import android.os.IInterface;

import client.TelemetryData;

/**
 * Binder interface for the telemetry service, with one call that sends a batch of data.
 */
public interface TelemetryService extends IInterface {

  /**
   * Sends telemetry data to the service.
   * @param requests telemetry data to send.
   */
  void sendData(TelemetryData requests);
}
