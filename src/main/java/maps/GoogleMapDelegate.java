/*
 * Declares the binder interface for driving a remote map: adding markers and polylines, moving or
 * animating the camera, reading its position, choosing the map type and installing event
 * listeners. Camera calls take the same WrappedObject type the camera-update factory returns. Each
 * listener setter takes an adapter, and the listener stubs in this package cast themselves to
 * these adapter types, so the adapter is what receives the service's callbacks.
 */
package maps;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.model.CameraPosition;

import dynamic.WrappedObject;

import gmaps.CameraChangeAdapter;
import gmaps.CancelableCallbackAdapter;
import gmaps.InfoWindowClickAdapter;
import app.maps.wrapper.MapClickAdapter;
import gmaps.MapLoadedAdapter;
import gmaps.MapLongClickAdapter;
import gmaps.MarkerClickAdapter;
import gmaps.PolylineClickAdapter;

import mapmodel.MarkerOptions;
import mapmodel.MarkerTarget;
import mapmodel.PolylineStyle;

import mapsinternal.MarkerDelegate;
import mapsinternal.PolylineDelegate;

public interface GoogleMapDelegate extends IInterface {
    MarkerDelegate addMarker(MarkerOptions markerOptions) throws RemoteException;

    PolylineDelegate addPolyline(PolylineStyle polylineStyle) throws RemoteException;

    void animateCamera(WrappedObject wrappedObject);

    /**
     * The adapter passed here is the type CancelableCallbackStub casts itself to when the
     * animation reports back.
     */
    void animateCameraWithCallback(WrappedObject wrappedObject, CancelableCallbackAdapter cancelableCallbackAdapter);

    CameraPosition getCameraPosition() throws RemoteException;

    boolean removeMarker(MarkerTarget markerTarget) throws RemoteException;

    void moveCamera(WrappedObject wrappedObject);

    void setMapType(int i);

    void setOnCameraChangeListener(CameraChangeAdapter cameraChangeAdapter);

    void setOnInfoWindowClickListener(InfoWindowClickAdapter infoWindowClickAdapter);

    void setOnMapClickListener(MapClickAdapter mapClickAdapter);

    void setOnMapLoadedCallback(MapLoadedAdapter mapLoadedAdapter);

    void setOnMapLongClickListener(MapLongClickAdapter mapLongClickAdapter);

    void setOnMarkerClickListener(MarkerClickAdapter markerClickAdapter);

    void setOnPolylineClickListener(PolylineClickAdapter polylineClickAdapter);
}
