/*
 * Handles a failed fetch of a train document. The station's cache is cleared, and a read that used
 * the cached source is repeated once with the source from TrainLoader.cacheMode. Any other failure
 * is handed to a ConnectivityChecker.
 */
package app.core;

import android.content.Context;

import app.events.ViewActionHandler;
import app.schedule.ConnectivityChecker;
import com.google.firebase.firestore.Source;
import com.google.android.gms.tasks.OnFailureListener;
import com.weldalin.uztrains.data.STN;
import core.FallbackSuccessHandler;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.concurrent.atomic.AtomicReference;

public final class FallbackFailureHandler implements OnFailureListener {
    public final TrainLoader repository;
    public final STN station;
    /**
     * Holds the Firestore Source of the current query; it may be shared with the code that built
     * this handler, so set() here is seen there too.
     */
    public final AtomicReference queryRef;
    public final String trainId;
    public final Context context;

    public FallbackFailureHandler(TrainLoader repository, STN station, AtomicReference queryRef, String trainId, Context context) {
        this.repository = repository;
        this.station = station;
        this.queryRef = queryRef;
        this.trainId = trainId;
        this.context = context;
    }

    @Override
    public final void onFailure(Exception e) {
        TrainLoader.clearCache(station);
        // a failed cache read is retried once with the station's own source
        if (queryRef.get() == Source.CACHE) {
            queryRef.set(TrainLoader.cacheMode(station));
            // The retry's failure goes to FetchErrorHandler, not back here, so this handler starts
            // at most one retry.
            FirebaseFirestore.getInstance().collection("trns").document(trainId).get((Source) queryRef.get())
                    .addOnSuccessListener(new FallbackSuccessHandler(repository, station, context))
                    .addOnFailureListener(new FetchErrorHandler(repository));
        } else {
            new ConnectivityChecker(new ViewActionHandler(4, repository));
        }
    }
}
