/*
 * Receives map-click transactions and notifies the listener held by the MapClickAdapter this stub
 * is cast to.
 */
package maps;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

import app.maps.wrapper.MapClickAdapter;

import mapsinternal.BinderStub;
import mapsinternal.ParcelHelper;

public abstract class OnMapClickListenerStub extends BinderStub {
    public OnMapClickListenerStub() {
        super("com.google.android.gms.maps.internal.IOnMapClickListener");
    }

    @Override
    public final boolean dispatchTransaction(int i, Parcel parcel, Parcel parcel2) {
        if (i != 1) {
            return false;
        }
        Parcelable.Creator<LatLng> creator = LatLng.CREATOR;
        int marker = ParcelHelper.marker;
        // An int presence flag precedes the position: 0 means null, any other value means a LatLng
        // follows and is built by LatLng.CREATOR, which reads the rest of the argument.
        LatLng latLng = (LatLng) (parcel.readInt() == 0 ? null : (Parcelable) creator.createFromParcel(parcel));
        ParcelHelper.checkFullyRead(parcel);
        ((MapClickAdapter) this).listener.onMapClick();
        parcel2.writeNoException();
        return true;
    }
}
