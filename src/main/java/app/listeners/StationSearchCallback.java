package app.listeners;

import com.weldalin.uztrains.data.STN;

import app.callbacks.StationMenuDialog;

public final class StationSearchCallback implements StationMenuDialog.SearchListener {
    public final StationFragment fragment;

    public StationSearchCallback(StationFragment f) {
        fragment = f;
    }


    @Override
    public final void onStationPicked(STN station) {
        // Nothing is saved or navigated when d0() returns null.
        if (fragment.d0() != null) {
            // The current station is saved as the search origin and the picked one as the
            // destination, before going back.
            fragment.station.saveSearchFrom();
            station.saveSearchTo();
            fragment.callbacks.onBackPressed();
        }
    }

    @Override
    public final void onSearchCancelled() {
        fragment.callbacks.onRefresh();
    }
}
