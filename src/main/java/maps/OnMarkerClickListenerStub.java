package maps;

import android.os.Parcel;

import gmaps.MarkerClickAdapter;

import mapmodel.Marker;

import mapsinternal.BinderStub;
import mapsinternal.MarkerDelegate;
import mapsinternal.MarkerDelegateStub;
import mapsinternal.ParcelHelper;

public abstract class OnMarkerClickListenerStub extends BinderStub {
    public OnMarkerClickListenerStub() {
        super("com.google.android.gms.maps.internal.IOnMarkerClickListener");
    }

    @Override
    public final boolean dispatchTransaction(int i, Parcel parcel, Parcel parcel2) {
        // Only transaction code 1 is handled; other codes return false.
        if (i != 1) {
            return false;
        }
        MarkerDelegate markerDelegate = MarkerDelegateStub.asInterface(parcel.readStrongBinder());
        ParcelHelper.checkFullyRead(parcel);
        ((MarkerClickAdapter) this).listener.onMarkerClick(new Marker(markerDelegate));
        parcel2.writeNoException();
        // The reply always carries 1 after the no-exception header, whatever the listener does.
        parcel2.writeInt(1);
        return true;
    }
}
