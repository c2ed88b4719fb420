package app.schedule;

import android.graphics.Bitmap;
import android.os.RemoteException;

import com.google.android.gms.maps.model.RuntimeRemoteException;

/**
 * Kept out of the build: the BitmapDescriptorFactory internals that R8 inlined into
 * MapMarkers.createStationMarker (the Maps SDK's factory delegate behind fromBitmap and
 * defaultMarker). MapMarkers now calls BitmapDescriptorFactory; these lines stand here unchanged
 * and do not compile.
 */
final class MapMarkersLibraryParts {

    static v5.a_2 fromBitmap(Bitmap b) {
                        try {
                            m5.j_2 factory = androidx.activity.k_2.J;
                            s4.o_2.j(factory, "IBitmapDescriptorFactory is not initialized");
                            return new v5.a_2(factory.C1(b));
                        } catch (RemoteException e) {
                            // RuntimeRemoteException is unchecked, so the outer catch turns it
                            // into the default icon as well.
                            throw new RuntimeRemoteException(e);
                        }
    }

    static v5.a_2 defaultMarker() {
            try {
                m5.j_2 factory = androidx.activity.k_2.J;
                s4.o_2.j(factory, "IBitmapDescriptorFactory is not initialized");
                return new v5.a_2(factory.b());
            } catch (RemoteException e) {
                throw new RuntimeRemoteException(e);
            }
    }

    static v5.a_2 defaultMarkerAfterFailure() {
            try {
                m5.j_2 factory = androidx.activity.k_2.J;
                s4.o_2.j(factory, "IBitmapDescriptorFactory is not initialized");
                return new v5.a_2(factory.b());
            } catch (RemoteException e1) {
                // Only a failure of this last fallback leaves the method.
                throw new RuntimeRemoteException(e1);
            }
    }
}
