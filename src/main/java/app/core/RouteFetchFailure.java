package app.core;

import com.weldalin.uztrains.data.STN;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.concurrent.atomic.AtomicReference;

import firestore.DataSource;
import firestore.RouteSnapshot;
import tasks.FailureCallback;

/**
 * Failure callback for a route fetch. It may retry once with another source or give up through
 * setStationCodes.
 */
public final class RouteFetchFailure implements FailureCallback {
    public final TrainLoader owner;
    public final STN                 origin;
    public final AtomicReference<DataSource> sourceRef;
    public final String                    tripId;
    public final RouteSnapshot             fetchedRoute;
    public final STN                         destination;

    public RouteFetchFailure(
        TrainLoader owner, STN origin, AtomicReference<DataSource> sourceRef,
        String tripId, RouteSnapshot fetchedRoute, STN destination
    ) {
        this.owner = owner;
        this.origin = origin;
        this.sourceRef = sourceRef;
        this.tripId = tripId;
        this.fetchedRoute = fetchedRoute;
        this.destination = destination;
    }

    @Override
    public final void onFailure(Exception error) {
        TrainLoader loader = this.owner;
        STN from = this.origin;
        AtomicReference source = this.sourceRef;
        String id = this.tripId;
        RouteSnapshot route = this.fetchedRoute;
        STN to = this.destination;

        TrainLoader.clearCache(from);
        // Only a failure while the shared source is CACHE retries. The reference is switched
        // before the fetch, so everything sharing it sees the new mode. A failed retry ends in
        // CachedRouteFailure, which never retries.
        if (source.get() == DataSource.CACHE) {
            source.set(TrainLoader.cacheMode(from));
            FirebaseFirestore.getInstance().a("trns").a(id).a((DataSource)source.get()).f(new CachedRouteSuccess(loader, from, route, to)).d(new CachedRouteFailure(loader, from, to));
        } else
            loader.setStationCodes(to, from);
    }
}
