package app.trains;

import android.os.RemoteException;

import com.google.android.gms.maps.model.RuntimeRemoteException;

import mapview.MapDelegate;
import mapview.MapMarker;

/**
 * Kept out of the build: the map and marker delegate calls that R8 inlined into TrainTracker from
 * the Maps SDK wrappers (each remote call wrapped in a RemoteException/RuntimeRemoteException
 * try block). TrainTracker now calls the public Maps API; these lines stand here unchanged and do
 * not compile.
 */
final class TrainTrackerLibraryParts {
    public MapDelegate map;

    public final void clearMap() {
        if (map != null) {
            try {
                map.delegate.clear();
            } catch (RemoteException e) {
                throw new RuntimeRemoteException(e);
            }
        }
    }

    /**
     * The previous map is cleared before switching. Remote exceptions are rethrown unchecked at
     * every call.
     */
    public final void initMap(MapDelegate _map, int mapType, int minZoomPref) {
        clearMap();
        map = _map;
        try {
            map.delegate.setMapType(mapType);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
        try {
            map.delegate.setTrafficEnabled();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
        try {
            map.delegate.setMinZoomPreference((float) minZoomPref);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    static boolean isVisible(MapMarker marker) {
            boolean markerVisible;
            try {
                markerVisible = marker.delegate.isVisible();
            } catch (RemoteException e) {
                throw new RuntimeRemoteException(e);
            }
        return markerVisible;
    }
}
