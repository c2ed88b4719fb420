/*
 * Receives info-window click transactions and hands the clicked marker to the listener held by the
 * InfoWindowClickAdapter this stub is cast to.
 */
package maps;

import android.os.Parcel;

import gmaps.InfoWindowClickAdapter;

import mapmodel.Marker;

import mapsinternal.BinderStub;
import mapsinternal.MarkerDelegate;
import mapsinternal.MarkerDelegateStub;
import mapsinternal.ParcelHelper;

public abstract class OnInfoWindowClickListenerStub extends BinderStub {
    public OnInfoWindowClickListenerStub() {
        super("com.google.android.gms.maps.internal.IOnInfoWindowClickListener");
    }

    @Override
    public final boolean dispatchTransaction(int i, Parcel parcel, Parcel parcel2) {
        // Only code 1 is handled; any other code returns false without writing a reply.
        if (i != 1) {
            return false;
        }
        // The marker arrives as a binder and is wrapped in a Marker before the listener sees it.
        MarkerDelegate markerDelegate = MarkerDelegateStub.asInterface(parcel.readStrongBinder());
        ParcelHelper.checkFullyRead(parcel);
        ((InfoWindowClickAdapter) this).listener.onInfoWindowClick(new Marker(markerDelegate));
        parcel2.writeNoException();
        return true;
    }
}
