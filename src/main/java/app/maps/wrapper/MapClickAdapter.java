/*
 * Binds a MapWrapper.OnMapClickListener, set once at construction, to an OnMapClickListenerStub
 * subclass.
 */
package app.maps.wrapper;

import maps.OnMapClickListenerStub;

public final class MapClickAdapter extends OnMapClickListenerStub {
    public final MapWrapper.OnMapClickListener listener;

    public MapClickAdapter(MapWrapper.OnMapClickListener listener) {
        this.listener = listener;
    }
}
