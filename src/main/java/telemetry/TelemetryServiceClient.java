/*
 * Connection client for the client telemetry service. It supplies the service descriptor and start
 * action used to bind, turns the returned binder into a TelemetryServiceProxy, and passes the
 * configured API name as an extra argument.
 */
package telemetry;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import apiinternal.ConnectionCallbacks;
import apiinternal.ConnectionFailedListener;

import gmsbase.Features;

import gmscommon.Feature;

import gmsinternal.ClientSettings;
import gmsinternal.GmsServiceClient;
import gmsinternal.TelemetryOptions;

public final class TelemetryServiceClient extends GmsServiceClient {
    public final TelemetryOptions config;

    public TelemetryServiceClient(Context context, Looper looper, ClientSettings clientSettings, TelemetryOptions telemetryOptions, ConnectionCallbacks connectionCallbacks, ConnectionFailedListener connectionFailedListener) {
        super(context, looper, 270, clientSettings, connectionCallbacks, connectionFailedListener);
        this.config = telemetryOptions;
    }

    @Override
    public Bundle getExtraArgs() {
        TelemetryOptions telemetryOptions = this.config;
        // Calling getClass throws NullPointerException here if no options were supplied.
        telemetryOptions.getClass();
        Bundle bundle = new Bundle();
        String str = telemetryOptions.apiName;
        // The "api" key is added only when apiName is set; otherwise an empty bundle is returned.
        if (str != null) {
            bundle.putString("api", str);
        }
        return bundle;
    }

    @Override
    public IInterface createInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.common.internal.service.IClientTelemetryService");
        // A same-process binder that already is a TelemetryServiceProxy is reused; anything else
        // is wrapped in a new proxy over the binder.
        return queryLocalInterface instanceof TelemetryServiceProxy ? (TelemetryServiceProxy) queryLocalInterface : new TelemetryServiceProxy(iBinder);
    }

    @Override
    public Feature[] getApiFeatures() {
        return Features.all;
    }

    @Override
    public String getServiceDescriptor() {
        // This string must match the descriptor used in createInterface and TelemetryServiceProxy,
        // since it identifies the same interface in all three places.
        return "com.google.android.gms.common.internal.service.IClientTelemetryService";
    }

    @Override
    public String getStartAction() {
        return "com.google.android.gms.common.telemetry.service.START";
    }

    @Override
    public boolean usesDynamicLookup() {
        return true;
    }

    @Override
    public int getMinApkVersion() {
        return 203400000;
    }
}
