/*
 * Declares the binder interface that mirrors a map fragment's lifecycle, from inflation and
 * creation through view creation, start, resume, pause, stop and destroy, plus state saving and
 * low-memory notices. getMapAsync takes a MapReadyAdapter, the type OnMapReadyCallbackStub casts
 * itself to when the map arrives.
 */
package maps;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.GoogleMapOptions;

import dynamic.ObjectWrapper;
import dynamic.WrappedObject;

import gmaps.MapReadyAdapter;

public interface MapFragmentDelegate extends IInterface {
    void getMapAsync(MapReadyAdapter mapReadyAdapter);

    void onCreate(Bundle bundle) throws RemoteException;

    WrappedObject onCreateView(ObjectWrapper objectWrapper, ObjectWrapper objectWrapper2, Bundle bundle) throws RemoteException;

    void onInflate(ObjectWrapper objectWrapper, GoogleMapOptions googleMapOptions, Bundle bundle);

    void onDestroy();

    void onLowMemory();

    void onPause();

    void onReady();

    void onResume();

    void onSaveInstanceState(Bundle bundle);

    void onStart();

    void onStop();
}
