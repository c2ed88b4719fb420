/*
 * Binds a MapWrapper.OnMapLoadedListener, set once at construction, to an OnMapLoadedCallbackStub
 * subclass.
 */
package app.maps.wrapper;

import maps.OnMapLoadedCallbackStub;

public final class MapClickStub extends OnMapLoadedCallbackStub {
    public final MapWrapper.OnMapLoadedListener listener;

    public MapClickStub(MapWrapper.OnMapLoadedListener listener) {
        this.listener = listener;
    }
}
