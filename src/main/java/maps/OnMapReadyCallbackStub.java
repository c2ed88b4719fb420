/*
 * Receives the map-ready transaction, resolves the map binder into a GoogleMapDelegate and hands
 * it, wrapped in a MapWrapper, to the listener held by the MapReadyAdapter this stub is cast to.
 */
package maps;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import gmaps.MapReadyAdapter;
import app.maps.wrapper.MapWrapper;

import mapsinternal.BinderStub;
import mapsinternal.ParcelHelper;

public abstract class OnMapReadyCallbackStub extends BinderStub {
    public OnMapReadyCallbackStub() {
        super("com.google.android.gms.maps.internal.IOnMapReadyCallback");
    }

    @Override
    public final boolean dispatchTransaction(int i, Parcel parcel, Parcel parcel2) {
        if (i != 1) {
            return false;
        }
        IBinder binder = parcel.readStrongBinder();
        GoogleMapDelegate googleMapDelegate;
        // A null binder yields a null delegate, which is still wrapped and delivered.
        if (binder == null) {
            googleMapDelegate = null;
        } else {
            IInterface queryLocalInterface = binder.queryLocalInterface("com.google.android.gms.maps.internal.IGoogleMapDelegate");
            // A binder from this process returns its local object, which is used directly;
            // otherwise a GoogleMapDelegateProxy carries calls across processes.
            googleMapDelegate = queryLocalInterface instanceof GoogleMapDelegate ? (GoogleMapDelegate) queryLocalInterface : new GoogleMapDelegateProxy(binder);
        }
        ParcelHelper.checkFullyRead(parcel);
        ((MapReadyAdapter) this).listener.onMapReady(new MapWrapper(googleMapDelegate));
        parcel2.writeNoException();
        return true;
    }
}
