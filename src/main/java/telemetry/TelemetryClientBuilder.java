/*
 * Factory the telemetry API uses to create its client: it builds a TelemetryServiceClient from the
 * given context, looper, settings and callbacks, and casts the options object to TelemetryOptions,
 * so any other options type fails with ClassCastException.
 */
package telemetry;

import android.content.Context;
import android.os.Looper;

import apiinternal.ConnectionCallbacks;
import apiinternal.ConnectionFailedListener;

import com.google.android.gms.common.api.Api;

import gmsinternal.ClientSettings;
import gmsinternal.TelemetryOptions;

public final class TelemetryClientBuilder extends Api.AbstractClientBuilder {
    @Override
    public Api.Client buildClient(Context context, Looper looper, ClientSettings clientSettings, Object obj, ConnectionCallbacks connectionCallbacks, ConnectionFailedListener connectionFailedListener) {
        return new TelemetryServiceClient(context, looper, clientSettings, (TelemetryOptions) obj, connectionCallbacks, connectionFailedListener);
    }
}
