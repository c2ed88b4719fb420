/*
 * Binds a MapWrapper.OnMarkerClickListener, set once at construction, to an
 * OnInfoWindowClickListenerStub subclass.
 */
package app.maps.wrapper;

import maps.OnInfoWindowClickListenerStub;

public final class InfoWindowStub extends OnInfoWindowClickListenerStub {
    public final MapWrapper.OnMarkerClickListener listener;

    public InfoWindowStub(MapWrapper.OnMarkerClickListener listener) {
        this.listener = listener;
    }
}
