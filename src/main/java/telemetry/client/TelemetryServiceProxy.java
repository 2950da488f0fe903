package telemetry.client;

import android.os.IBinder;
import android.os.Parcel;

import base.ParcelHelper;

import client.TelemetryData;

/**
 * Client-side binder proxy, used when the service lives in another process.
 */
public final class TelemetryServiceProxy extends base.BaseProxy implements TelemetryService {

  /**
   * Create a proxy to be used by a client to talk to a remote service.
   */
  TelemetryServiceProxy(IBinder iBinder) {
    // This descriptor must match the one in TelemetryServiceClient and the one the remote service
    // expects.
    super(iBinder, "com.google.android.gms.common.internal.service.IClientTelemetryService");
  }

  @Override
  public final void sendData(TelemetryData requests) {
    Parcel parcel = obtainData();
    ParcelHelper.writeParcelable(parcel, requests);
    // Transaction code 1 is the sendData call; the service must use the same code.
    transact(1, parcel);
  }
}
