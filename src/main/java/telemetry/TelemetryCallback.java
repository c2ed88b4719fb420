/*
 * Multi-purpose callback whose behaviour depends on kind, an integer set by the constructor, and
 * whose payload type must match that kind. Each interface method casts payload to the type it
 * needs without checking kind, so a mismatched pair fails with ClassCastException. accept sends
 * TelemetryData over binder, dispatch forwards payloads to ad and track listeners, onSuccess and
 * onFailure clear a pending request, applyTo sets a component value, and execute schedules a
 * delayed load.
 */
package telemetry;

import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Pair;

import ads.AdComponent;
import ads.AdEventData;
import ads.AdEventListener;
import ads.AdEventSource;
import ads.AdLoadCallback;
import ads.AsyncCallback;
import ads.ComponentCallback;
import ads.DelayedCallback;
import ads.DelayedLoadTask;
import ads.EventCallback;
import ads.ListenerCallback;
import ads.ObjectTriple;
import ads.RequestHandle;
import ads.RequestRegistry;
import ads.StateCallback;
import ads.TaskListener;
import ads.TaskOwner;
import ads.TaskParams;
import ads.TrackListener;
import ads.TrackSource;
import ads.TrackUpdate;
import ads.ValueHolder;

import adsclient.AdLoadInfo;
import adsclient.AppEventListener;

import adsinternal.PendingCallback;

import adsutil.MainThread;

import apiinternal.RemoteCall;

import com.google.android.gms.common.api.Api;

import gmsbase.ParcelCodec;

import gmsinternal.TelemetryData;

import tasks.TaskCompletionSource;

public final class TelemetryCallback implements RemoteCall, ListenerCallback, PendingCallback, AsyncCallback, EventCallback, ComponentCallback, DelayedCallback, StateCallback {
    public final int kind;
    public Object payload;

    public TelemetryCallback(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    public TelemetryCallback(int kind, Object payload, int ignored) {
        this.kind = kind;
        this.payload = payload;
    }

    public TelemetryCallback(ObjectTriple triple) {
        this.kind = 1;
        this.payload = triple;
    }

    public TelemetryCallback(AdEventSource source) {
        this.kind = 10;
        this.payload = source;
    }

    /**
     * Kind 14 carries a Handler bound to the main looper, so work posted through it runs on the
     * main thread.
     */
    public TelemetryCallback() {
        this.kind = 14;
        this.payload = new Handler(Looper.getMainLooper());
    }

    @Override
    public void dispatch(Object obj) {
        // Only kinds 4, 5, 7, 8 and 9 act; kind 0, the other listed kinds and any unlisted kind
        // return without touching obj.
        switch (kind) {
            case 0:
                break;
            case 1:
            case 2:
            case 3:
            case 6:
            case 10:
            default:
                break;
            case 4:
                ((AdLoadCallback) obj).onAdLoaded((AdLoadInfo) payload);
                break;
            case 5:
                ((AdEventListener) obj).onEvent((AdEventData) payload);
                break;
            case 7:
                ((AppEventListener) obj).onAppEvent((String) ((Pair) payload).first, (String) ((Pair) payload).second);
                break;
            case 8: {
                TrackUpdate trackUpdate = (TrackUpdate) payload;
                TrackListener trackListener = (TrackListener) obj;
                int version = TrackSource.version;
                trackListener.handleUpdate(trackUpdate);
                break;
            }
            case 9: {
                ValueHolder valueHolder = (ValueHolder) payload;
                TrackListener trackListener = (TrackListener) obj;
                int version = TrackSource.version;
                trackListener.handleValue(valueHolder.value);
                break;
            }
        }
    }

    @Override
    public void onFailure(Throwable th) {
        // Both outcomes remove the same RequestHandle, so the registry entry is dropped whether
        // the request succeeds or fails.
        RequestRegistry.pending.remove((RequestHandle) payload);
    }

    @Override
    public void onSuccess(Object obj) {
        RequestRegistry.pending.remove((RequestHandle) payload);
    }

    @Override
    public void accept(Api.Client client, TaskCompletionSource taskCompletionSource) {
        TelemetryData telemetryData = (TelemetryData) payload;
        TelemetryServiceClient telemetryServiceClient = (TelemetryServiceClient) client;
        Api api = TelemetryApi.API;
        TelemetryServiceProxy telemetryServiceProxy = (TelemetryServiceProxy) telemetryServiceClient.getService();
        Parcel obtain = Parcel.obtain();
        obtain.writeInterfaceToken(telemetryServiceProxy.descriptor);
        int marker = ParcelCodec.marker;
        // An int presence flag precedes the data: 0 alone for null, or 1 followed by the written
        // TelemetryData.
        if (telemetryData == null) {
            obtain.writeInt(0);
        } else {
            obtain.writeInt(1);
            telemetryData.writeToParcel(obtain, 0);
        }
        try {
            // Code 1 is sent with flags 1, IBinder.FLAG_ONEWAY, so the call does not wait and no
            // reply parcel is passed.
            telemetryServiceProxy.remote.transact(1, obtain, null, 1);
        } catch (RemoteException e) {
            // A RemoteException is rethrown unchecked through sneakyThrow and setResult is
            // skipped, while the finally block still recycles the parcel.
            throw sneakyThrow(e);
        } finally {
            obtain.recycle();
        }
        // The task completes with null only after the one-way transaction has been handed off.
        taskCompletionSource.setResult(null);
    }

    @Override
    public void applyTo(AdComponent adComponent) {
        adComponent.setValue((String) payload);
    }

    @Override
    public void execute() {
        ObjectTriple triple = (ObjectTriple) payload;
        // The load task is posted on MainThread.handler with a 10000 ms delay, which is ten
        // seconds, and the triple supplies the owner, listener and params in that order.
        MainThread.handler.postDelayed(new DelayedLoadTask((TaskOwner) triple.first, (TaskListener) triple.second, (TaskParams) triple.third), 10000L);
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
