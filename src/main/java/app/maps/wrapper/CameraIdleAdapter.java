/*
 * Keeps a MapWrapper.OnCameraIdleListener in a final field of an OnCameraIdleListenerStub
 * subclass.
 */
package app.maps.wrapper;

import maps.OnCameraIdleListenerStub;

public final class CameraIdleAdapter extends OnCameraIdleListenerStub {
    public final MapWrapper.OnCameraIdleListener listener;

    public CameraIdleAdapter(MapWrapper.OnCameraIdleListener listener) {
        this.listener = listener;
    }
}
