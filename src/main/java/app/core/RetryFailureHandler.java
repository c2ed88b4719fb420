/*
 * On a failed fetch, clears the cached data of fromStation and then calls
 * repository.setStationCodes with the two stations swapped.
 */
package app.core;

import com.google.android.gms.tasks.OnFailureListener;
import com.weldalin.uztrains.data.STN;

public final class RetryFailureHandler implements OnFailureListener {
    public final TrainLoader repository;
    public final STN fromStation;
    public final STN toStation;

    public RetryFailureHandler(TrainLoader repository, STN fromStation, STN toStation) {
        this.repository = repository;
        this.fromStation = fromStation;
        this.toStation = toStation;
    }

    @Override
    public final void onFailure(Exception e) {
        TrainLoader.clearCache(fromStation);
        // FetchFailureHandler passes them in the original order and clears nothing.
        repository.setStationCodes(toStation, fromStation);
    }
}
