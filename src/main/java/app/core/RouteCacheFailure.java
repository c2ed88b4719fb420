/*
 * Handles a failed read of a "trns" document. It clears the origin station's cache, then either
 * reads the document again with the source from TrainLoader.cacheMode or gives up through
 * setStationCodes. The new source is written into the shared AtomicReference before the read, so
 * later handlers in the chain see the changed value.
 */
package app.core;

import com.weldalin.uztrains.data.STN;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.concurrent.atomic.AtomicReference;

import com.google.firebase.firestore.Source;
import com.google.android.gms.tasks.OnFailureListener;

public final class RouteCacheFailure implements OnFailureListener {
    public final TrainLoader owner;
    public final STN                 origin;
    public final AtomicReference<Source> sourceRef;
    public final String                      tripId;
    public final STN                 destination;
    public final AtomicReference fetchedRoute;

    public RouteCacheFailure(
        TrainLoader owner, STN origin, AtomicReference<Source> sourceRef, String tripId,
        STN destination, AtomicReference fetchedRoute
    ) {
        super();
        this.owner = owner;
        this.origin = origin;
        this.sourceRef = sourceRef;
        this.tripId = tripId;
        this.destination = destination;
        this.fetchedRoute = fetchedRoute;
    }

    @Override
    public final void onFailure(Exception error) {
        TrainLoader loader = this.owner;
        STN from = this.origin;
        AtomicReference source = this.sourceRef;
        String id = this.tripId;
        STN to = this.destination;
        AtomicReference routeRef = this.fetchedRoute;

        TrainLoader.clearCache(from);
        // The read is repeated only when the failed one came from the cache. A failure from any
        // other source calls setStationCodes(from, to), which keeps origin first, unlike
        // RouteFetchFailure and RouteFailureFallback.
        if (source.get() == Source.CACHE) {
            source.set(TrainLoader.cacheMode(from));
            FirebaseFirestore.getInstance().collection("trns").document(id).get((Source)source.get()).addOnSuccessListener(new TrainFetchListener(loader, from, to, routeRef)).addOnFailureListener(new FetchFailureHandler(loader, from, to));
        } else
            loader.setStationCodes(from, to);
    }
}
