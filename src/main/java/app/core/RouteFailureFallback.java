package app.core;

import com.weldalin.uztrains.data.STN;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.concurrent.atomic.AtomicReference;

import firestore.DataSource;
import firestore.RouteSnapshot;
import tasks.FailureCallback;

/**
 * Failure of the second route fetch in RouteLoadCallback. That callback passes its destination as
 * origin here and its destination code as tripId, and fetchedRoute is the route already loaded.
 */
public final class RouteFailureFallback implements FailureCallback {
    public final TrainLoader owner;
    public final STN                 origin;
    public final AtomicReference<DataSource> sourceRef;
    public final String                    tripId;
    public final RouteSnapshot             fetchedRoute;
    public final STN                 destination;

    public RouteFailureFallback(TrainLoader owner, STN origin, AtomicReference<DataSource> sourceRef, String tripId, RouteSnapshot fetchedRoute, STN destination) {
        super();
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
        // Only a failure while the shared source is CACHE retries, and the reference is switched
        // first. The retry keeps the already loaded route.
        if (source.get() == DataSource.CACHE) {
            source.set(TrainLoader.cacheMode(from));
            FirebaseFirestore.getInstance().a("trns").a(id).a((DataSource)source.get()).f(new FetchSuccessHandler(loader, from, route, to)).d(new RetryFailureHandler(loader, from, to));
        } else
            loader.setStationCodes(to, from);
    }

}
