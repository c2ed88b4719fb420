/*
 * Client-side proxy that turns each camera-update factory call into a binder transaction on the
 * interface descriptor given to the superclass. Every method obtains a parcel, writes its
 * arguments, runs transactAndRead with a per-method code and converts the returned parcel into a
 * WrappedObject.
 */
package maps;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import dynamic.WrappedObject;

import mapsinternal.MapsProxy;
import mapsinternal.ParcelHelper;

public final class CameraUpdateFactoryProxy extends MapsProxy implements CameraUpdateFactoryDelegate {
    public CameraUpdateFactoryProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate", 0);
    }

    @Override
    public final WrappedObject newCameraPosition(CameraPosition cameraPosition) throws RemoteException {
        Parcel parcel = obtainParcel();
        ParcelHelper.writeParcelable(parcel, cameraPosition);
        // The code passed here (7) must match the one the remote side assigns to this call, or a
        // different remote method would run.
        return androidx.recyclerview.widget.b_2.a(transactAndRead(parcel, 7));
    }

    @Override
    public final WrappedObject newLatLngBounds(LatLngBounds latLngBounds, int i) throws RemoteException {
        Parcel parcel = obtainParcel();
        ParcelHelper.writeParcelable(parcel, latLngBounds);
        // The int is written after the bounds, so the receiving side must read them in that same
        // order.
        parcel.writeInt(i);
        return androidx.recyclerview.widget.b_2.a(transactAndRead(parcel, 10));
    }

    @Override
    public final WrappedObject newLatLngZoom(LatLng latLng, float f) throws RemoteException {
        Parcel parcel = obtainParcel();
        ParcelHelper.writeParcelable(parcel, latLng);
        // As with the bounds call, the float follows the LatLng, and code 9 selects this call.
        parcel.writeFloat(f);
        return androidx.recyclerview.widget.b_2.a(transactAndRead(parcel, 9));
    }
}
