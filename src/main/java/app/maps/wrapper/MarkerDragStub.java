/*
 * Binds a MapWrapper.OnMarkerDragListener, set once at construction, to an
 * OnMarkerClickListenerStub subclass.
 */
package app.maps.wrapper;

import maps.OnMarkerClickListenerStub;

public final class MarkerDragStub extends OnMarkerClickListenerStub {
    public final MapWrapper.OnMarkerDragListener listener;

    public MarkerDragStub(MapWrapper.OnMarkerDragListener listener) {
        this.listener = listener;
    }
}
