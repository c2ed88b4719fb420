/*
 * Works like RouteFailureFallback, but its retry feeds CachedRouteSuccess and CachedRouteFailure.
 * After the origin station's cache is cleared, a failed cache read is repeated with the source
 * from TrainLoader.cacheMode, which is written into the shared reference first. A failed read from
 * any other source goes straight to setStationCodes with destination first.
 */
package app.core;

import com.weldalin.uztrains.data.STN;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.concurrent.atomic.AtomicReference;

import com.google.firebase.firestore.Source;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.android.gms.tasks.OnFailureListener;

public final class RouteFetchFailure implements OnFailureListener {
    public final TrainLoader owner;
    public final STN                 origin;
    /**
     * The reference is shared with the code that made the failed read, so the value set here is
     * seen by every holder of it.
     */
    public final AtomicReference<Source> sourceRef;
    public final String                    tripId;
    public final DocumentSnapshot             fetchedRoute;
    public final STN                         destination;

    public RouteFetchFailure(
        TrainLoader owner, STN origin, AtomicReference<Source> sourceRef,
        String tripId, DocumentSnapshot fetchedRoute, STN destination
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
        DocumentSnapshot route = this.fetchedRoute;
        STN to = this.destination;

        TrainLoader.clearCache(from);
        if (source.get() == Source.CACHE) {
            source.set(TrainLoader.cacheMode(from));
            // Both stations and the earlier snapshot go on to CachedRouteSuccess, which starts the
            // TrainLoadTask; if this read fails too, CachedRouteFailure calls setStationCodes
            // without another read.
            FirebaseFirestore.getInstance().collection("trns").document(id).get((Source)source.get()).addOnSuccessListener(new CachedRouteSuccess(loader, from, route, to)).addOnFailureListener(new CachedRouteFailure(loader, from, to));
        } else
            loader.setStationCodes(to, from);
    }
}
