/*
 * Handles the station fragment's search dialog. Picking a station saves the fragment's station as
 * the search origin and the picked one as the destination, then asks the fragment's callbacks to
 * reload the search. Closing the dialog asks them to refresh.
 */
package app.listeners;

import com.weldalin.uztrains.data.STN;

import app.callbacks.StationMenuDialog;

public final class StationSearchCallback implements StationMenuDialog.Listener {
    public final StationFragment fragment;

    public StationSearchCallback(StationFragment f) {
        fragment = f;
    }


    @Override
    public final void onStationSelected(STN station) {
        // Nothing is saved or navigated when getActivity() returns null.
        if (fragment.getActivity() != null) {
            // The origin is saved before the destination, and both are saved before the reload is
            // requested.
            fragment.station.saveSearchFrom();
            station.saveSearchTo();
            fragment.callbacks.onSearchReload();
        }
    }

    @Override
    public final void onClose() {
        // Unlike onStationSelected, this has no activity check.
        fragment.callbacks.onRefresh();
    }
}
