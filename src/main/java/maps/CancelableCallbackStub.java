/*
 * Receives cancelable-callback transactions from the map service and forwards them to the schedule
 * screen. Codes 1 and 2 take the same path: the stub casts itself to CancelableCallbackAdapter,
 * takes the MapOwnerHolder held as its listener, and asks that holder's ScheduleMap to show the
 * stored entry.
 */
package maps;

import android.os.Parcel;

import app.callbacks2.MapOwnerHolder;

import com.weldalin.uztrains.ui.ScheduleMap;

import gmaps.CancelableCallbackAdapter;

import mapsinternal.BinderStub;

import app.trains.ScheduleMapViewModel;

public abstract class CancelableCallbackStub extends BinderStub {
    public CancelableCallbackStub() {
        super("com.google.android.gms.maps.internal.ICancelableCallback");
    }

    @Override
    public final boolean dispatchTransaction(int i, Parcel parcel, Parcel parcel2) {
        if (i != 1) {
            if (i != 2) {
                return false;
            }
            // Any concrete subclass must be a CancelableCallbackAdapter whose listener is a
            // MapOwnerHolder, or this cast throws ClassCastException.
            MapOwnerHolder holder = (MapOwnerHolder) ((CancelableCallbackAdapter) this).listener;
            ScheduleMap map = holder.map;
            ScheduleMapViewModel.Entry entry = holder.entry;
            int instanceMarker = ScheduleMap.instanceMarker;
            map.showEntry(entry);
        } else {
            MapOwnerHolder holder = (MapOwnerHolder) ((CancelableCallbackAdapter) this).listener;
            ScheduleMap map = holder.map;
            ScheduleMapViewModel.Entry entry = holder.entry;
            int instanceMarker = ScheduleMap.instanceMarker;
            map.showEntry(entry);
        }
        parcel2.writeNoException();
        return true;
    }
}
