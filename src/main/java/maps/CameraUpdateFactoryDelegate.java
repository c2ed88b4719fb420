/*
 * Declares the binder interface for building camera updates: each method takes a camera target in
 * some form, returns the resulting update as a WrappedObject, and any call may fail with
 * RemoteException.
 */
package maps;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import dynamic.WrappedObject;

public interface CameraUpdateFactoryDelegate extends IInterface {
    WrappedObject newCameraPosition(CameraPosition cameraPosition) throws RemoteException;

    WrappedObject newLatLngBounds(LatLngBounds latLngBounds, int i) throws RemoteException;

    WrappedObject newLatLngZoom(LatLng latLng, float f) throws RemoteException;
}
