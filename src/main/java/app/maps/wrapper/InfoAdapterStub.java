/*
 * Holds a MapWrapper.InfoWindowAdapter in a final field of an InfoWindowAdapterStub subclass.
 */
package app.maps.wrapper;

import maps.InfoWindowAdapterStub;

public final class InfoAdapterStub extends InfoWindowAdapterStub {
    public final MapWrapper.InfoWindowAdapter listener;

    public InfoAdapterStub(MapWrapper.InfoWindowAdapter adapter) {
        this.listener = adapter;
    }
}
