/*
 * Pairs a Fragment with the RemoteMapFragmentDelegate created for it, and only the fragment goes
 * through Checks.checkNotNull. MapFragmentDelegate reads the delegate field to call getMapAsync.
 */
package app.maps.wrapper;

import androidx.fragment.app.Fragment;

import common.Checks;
import dynamic.LifecycleDelegate;
import maps.RemoteMapFragmentDelegate;

public final class FragmentMapDelegate implements LifecycleDelegate {
    public final RemoteMapFragmentDelegate delegate;
    public final Fragment              fragment;

    public FragmentMapDelegate(Fragment fragment, RemoteMapFragmentDelegate remote) {
        this.delegate = remote;
        Checks.checkNotNull(fragment);
        this.fragment = fragment;
    }
}
