/*
 * On a failed fetch, hands the two stations to repository.setStationCodes in their original order,
 * without clearing any cache.
 */
package app.core;

import com.google.android.gms.tasks.OnFailureListener;
import com.weldalin.uztrains.data.STN;

public final class FetchFailureHandler implements OnFailureListener {
    public final TrainLoader repository;
    public final STN fromStation;
    public final STN toStation;

    public FetchFailureHandler(TrainLoader repository, STN fromStation, STN toStation) {
        this.repository = repository;
        this.fromStation = fromStation;
        this.toStation = toStation;
    }

    @Override
    public final void onFailure(Exception e) {
        // RetryFailureHandler makes the same call with the stations swapped.
        repository.setStationCodes(fromStation, toStation);
    }
}
