package com.weldalin.uztrains.ui;

import android.os.RemoteException;

import a5.RemoteWrapper;

import com.google.android.gms.maps.model.RuntimeRemoteException;

import v5.MapLine;

/**
 * Kept out of the build: the polyline delegate call that R8 inlined into Map's polyline loop (the
 * Maps SDK's Polyline.setTag wrapped in a RemoteException/RuntimeRemoteException try block). Map
 * now calls Polyline.setTag; these lines stand here unchanged and do not compile.
 */
final class MapLibraryParts {

    static void setTag(MapLine polyline, Object tag) {
                    try {
                        polyline.delegate.setTag(new RemoteWrapper<>(tag));
                    } catch (RemoteException e) {
                        throw new RuntimeRemoteException(e);
                    }
    }
}
