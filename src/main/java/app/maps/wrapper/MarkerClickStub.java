/*
 * Stores a MapOwnerHolder as a MapWrapper.MapOptionsHolder in a subclass of
 * CancelableCallbackStub.
 */
package app.maps.wrapper;

import app.callbacks2.MapOwnerHolder;
import maps.CancelableCallbackStub;

public final class MarkerClickStub extends CancelableCallbackStub {
    public final MapWrapper.MapOptionsHolder listener;

    public MarkerClickStub(MapOwnerHolder holder) {
        this.listener = holder;
    }
}
