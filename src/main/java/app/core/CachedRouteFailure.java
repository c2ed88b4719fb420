/*
 * Ends a cached route refetch that failed. It clears the origin station's cache and reports both
 * stations through setStationCodes, and it makes no further read.
 */
package app.core;

import com.weldalin.uztrains.data.STN;

import com.google.android.gms.tasks.OnFailureListener;

public final class CachedRouteFailure implements OnFailureListener {
    public final TrainLoader owner;
    public final STN                 origin;
    public final STN                       destination;

    public CachedRouteFailure(TrainLoader owner, STN origin, STN destination) {
        this.owner = owner;
        this.origin = origin;
        this.destination = destination;
    }

    @Override
    public final void onFailure(Exception error) {
        TrainLoader loader = this.owner;
        STN from = this.origin;
        STN to = this.destination;

        TrainLoader.clearCache(from);
        // Destination comes first, the same order RouteFetchFailure uses when it skips the retry.
        loader.setStationCodes(to, from);
    }
}
