/*
 * Wraps a MapReadyCallback as an OnMapReadyCallbackStub; MapFragmentDelegate passes one to
 * getMapAsync.
 */
package app.maps.wrapper;

import maps.OnMapReadyCallbackStub;

public final class CameraIdleStub extends OnMapReadyCallbackStub {
    public final MapReadyCallback listener;

    public CameraIdleStub(MapReadyCallback callback) {
        this.listener = callback;
    }

}
