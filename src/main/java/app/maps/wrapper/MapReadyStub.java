/*
 * Stores a CallbackAdapter as a MapWrapper.OnMapReadyListener in a subclass of
 * OnPolylineClickListenerStub.
 */
package app.maps.wrapper;

import app.callbacks2.CallbackAdapter;
import maps.OnPolylineClickListenerStub;

public final class MapReadyStub extends OnPolylineClickListenerStub {
    public final MapWrapper.OnMapReadyListener listener;

    public MapReadyStub(CallbackAdapter adapter) {
        this.listener = adapter;
    }
}
