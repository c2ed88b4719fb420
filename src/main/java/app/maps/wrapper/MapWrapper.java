/*
 * Thin wrapper over a GoogleMapDelegate in which each method forwards one call and rethrows any
 * RemoteException as the unchecked RuntimeRemoteException. Marker, polyline and camera-move
 * arguments are checked for null before the remote call, and results come back wrapped in
 * MapMarker or MapPolyline. The nested interfaces are the listener types held by the stub classes
 * in this package.
 */
package app.maps.wrapper;

import android.os.RemoteException;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.RuntimeRemoteException;

import java.util.HashMap;

import app.model.TrainSummary;
import common.Checks;
import dynamic.RemoteObject;
import maps.GoogleMapDelegate;
import marker.MarkerDelegate;
import model.CameraChangeListener;
import model.MapMarker;
import model.MapPolyline;
import model.MarkerOptions;
import model.PolylineStyle;

public final class MapWrapper {
    public final GoogleMapDelegate delegate;

    /**
     * The delegate goes through Checks.checkNotNull before it is stored.
     */
    public MapWrapper(GoogleMapDelegate mapDelegate) {
        new HashMap<>();
        Checks.checkNotNull(mapDelegate);
        this.delegate = mapDelegate;
    }

    public final void setOnCameraChangeListener(CameraChangeListener listener) {
        try {
            GoogleMapDelegate googleMap = this.delegate;
            googleMap.setOnCameraChangeListener(listener);
            return;
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public final MapMarker addMarker(MarkerOptions options) {
        try {
            if (options == null) {
                throw new NullPointerException("MarkerOptions must not be null.");
            } else {
                GoogleMapDelegate googleMap = this.delegate;
                MarkerDelegate marker = googleMap.addMarker(options);
                // A null MarkerDelegate from the map gives a null result instead of a MapMarker
                // around null.
                return marker != null ? new MapMarker(marker) : null;
            }
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public final MapPolyline addPolyline(PolylineStyle style) {
        try {
            if (style == null)
                throw new NullPointerException("PolylineOptions must not be null");
            GoogleMapDelegate googleMap = delegate;
            // Whatever the delegate's addPolyline returns is wrapped directly in a MapPolyline.
            return new MapPolyline(googleMap.addPolyline(style));
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public final CameraPosition getCameraPosition() {
        try {
            GoogleMapDelegate googleMap = delegate;
            return googleMap.getCameraPosition();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public final void moveCamera(TrainSummary camUpdate) {
        try {
            if (camUpdate == null)
                throw new NullPointerException("CameraUpdate must not be null.");
            // Only the TrainSummary's value field reaches the map, cast to RemoteObject; a value
            // of any other type throws ClassCastException.
            delegate.moveCamera((RemoteObject)camUpdate.value);
            return;
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }


    public final void animateCamera(TrainSummary stops) {
        try {
            // Forwards the TrainSummary's value field as a RemoteObject, as moveCamera does.
            delegate.animateCamera((RemoteObject)stops.value);
            return;
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public final void setMapType(int mapType) {
        try {
            // The map type int is passed through unchanged, with no check here.
            delegate.setMapType(mapType);
            return;
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }


    public static interface OnMapClickListener {
        public void onMapClick();
    }

    public static interface OnMapLoadedListener {
        public void onMapLoaded();
    }

    /**
     * Declares no methods; MapReadyStub stores a CallbackAdapter in a field of this type.
     */
    public static interface OnMapReadyListener {
    }

    public static interface InfoWindowAdapter {

        public View getInfoWindow(MapMarker marker);

        public View getInfoContents(MapMarker marker);
    }

    public static interface OnMarkerDragListener {
        public void onMarkerDrag(MapMarker marker);
    }

    public static interface OnCameraIdleListener {
        public void onCameraIdle();
    }

    public static interface OnMarkerClickListener {
        public void onMarkerClick(MapMarker marker);
    }

    /**
     * Declares no methods; MarkerClickStub stores a MapOwnerHolder in a field of this type.
     */
    public static interface MapOptionsHolder {
    }
}
