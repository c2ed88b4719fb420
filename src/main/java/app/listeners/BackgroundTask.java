package app.listeners;

/**
 * Kind 0: the payload is a StationFragment, whose trains load again. (The library kinds R8
 * merged in stand in BackgroundTaskLibraryParts, out of the build.)
 */
public final class BackgroundTask implements Runnable {
    public final Object payload;
    public final int kind;

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                StationFragment fragment = (StationFragment) payload;
                // This reloads with the fragment's current query.
                fragment.stationViewModel.loadTrains(fragment.station, false, fragment.requireActivity());
            }
            break;
        }
    }

    public BackgroundTask(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }
}
