/*
 * Creates the remote map fragment delegate only once an activity and a DelegateCreatedListener are
 * both set and no delegate exists yet. When creation succeeds, each callback held in
 * pendingCallbacks is wrapped in a CameraIdleStub and sent through getMapAsync, and the list is
 * then emptied. Failures that leave creation incomplete keep the callbacks queued.
 */
package app.maps.wrapper;

import android.app.Activity;
import android.os.RemoteException;

import androidx.fragment.app.Fragment;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.maps.model.RuntimeRemoteException;

import java.util.ArrayList;

import dynamic.LifecycleHelper;
import dynamic.ObjectWrapper;
import listeners.DelegateCreatedListener;
import maps.CreatorLoader;
import maps.MapsCreator;
import maps.RemoteMapFragmentDelegate;

public final class MapFragmentDelegate extends LifecycleHelper {
    public final ArrayList<MapReadyCallback> pendingCallbacks;
    public DelegateCreatedListener mapsInitializer;
    public Activity activity;
    public final Fragment fragment;

    public MapFragmentDelegate(Fragment fragment) {
        this.pendingCallbacks = new ArrayList<>();
        this.fragment = fragment;
    }

    public final void createMapIfReady() {
        Activity current = this.activity;
        if (current != null)
            if (this.mapsInitializer != null)
                if (this.delegate == null) {
                    try {
                        boolean initialized = GoogleMapsInitializer.initialized;
                        synchronized (GoogleMapsInitializer.class) {
                            // Initialization runs under the GoogleMapsInitializer class lock
                            // before a creator is fetched.
                            GoogleMapsInitializer.initialize(current);
                        }
                        MapsCreator creator = CreatorLoader.getCreator(this.activity);
                        Activity activity = this.activity;
                        RemoteMapFragmentDelegate remote = creator.newMapFragmentDelegate(new ObjectWrapper<>(activity));
                        // A null remote delegate ends the call and leaves the pending callbacks
                        // queued.
                        if (remote == null) return;
                        DelegateCreatedListener mapsInitializer = this.mapsInitializer;
                        mapsInitializer.onDelegateCreated(new FragmentMapDelegate(this.fragment, remote));

                        for (MapReadyCallback callback : this.pendingCallbacks) {
                            // This reads the inherited delegate field, not the local remote, so
                            // onDelegateCreated is expected to have stored the new
                            // FragmentMapDelegate there.
                            FragmentMapDelegate fragmentMapDelegate = (FragmentMapDelegate)this.delegate;

                            try {
                                fragmentMapDelegate.delegate.getMapAsync(new CameraIdleStub(callback));
                            } catch (RemoteException e) {
                                throw new RuntimeRemoteException(e);
                            }
                        }

                        // The list is cleared only after every callback has been sent; a
                        // RemoteException partway through is rethrown unchecked and leaves the
                        // list intact.
                        this.pendingCallbacks.clear();
                        return;
                    } catch (RemoteException e) {
                        throw new RuntimeRemoteException(e);
                    } catch (GooglePlayServicesNotAvailableException e) {
                        // Without Play services the call returns quietly, and the pending
                        // callbacks stay queued for a later call.
                        return;
                    }
                }
    }
}
