/*
 * Binder proxy for the client telemetry service, holding the remote binder and interface
 * descriptor that TelemetryCallback writes into its transactions.
 */
package telemetry;

import android.os.IBinder;

import gmsbase.BaseProxy;

public final class TelemetryServiceProxy extends BaseProxy {
    public TelemetryServiceProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.common.internal.service.IClientTelemetryService", 0);
    }
}
