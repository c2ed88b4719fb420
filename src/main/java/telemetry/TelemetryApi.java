/*
 * Client entry point for sending TelemetryData to the client telemetry service. The static API
 * pairs its name with a TelemetryClientBuilder and a client key. sendTelemetry wraps the data in a
 * TelemetryCallback whose accept method makes the binder call on the built client.
 */
package telemetry;

import android.content.Context;

import apiinternal.BuiltTaskCall;
import apiinternal.TaskApiCall;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApi;

import gmsbase.Features;

import gmscommon.Feature;

import gmsinternal.TelemetryData;
import gmsinternal.TelemetryOptions;

import tasks.Task;

public final class TelemetryApi extends GoogleApi {
    public static final Api API;

    static {
        Api.ClientKey clientKey = new Api.ClientKey();
        API = new Api("ClientTelemetry.API", new TelemetryClientBuilder(), clientKey);
    }

    public TelemetryApi(Context context) {
        super(context, API, TelemetryOptions.DEFAULT, GoogleApi.Settings.DEFAULT_SETTINGS);
    }

    public final Task sendTelemetry(TelemetryData telemetryData) {
        TaskApiCall.Builder builder = new TaskApiCall.Builder();
        builder.features = new Feature[]{Features.clientTelemetry};
        builder.resolveFeatures = false;
        // Kind 0 sends this callback down its telemetry path in accept, while dispatch does
        // nothing for kind 0.
        builder.call = new TelemetryCallback(0, telemetryData);
        return d(2, new BuiltTaskCall(builder, builder.features, builder.resolveFeatures, builder.key));
    }
}
