package app.core;

import app.schedule.UzdCache;
import com.weldalin.uztrains.data.STN;

/**
 * Holds the loader and a from/to station pair for a cache load callback.
 */
public final class StationPair implements UzdCache.LoadCallback {
    public final TrainLoader repository;
    public final STN fromStation;
    public final STN toStation;

    /**
     * All fields are final, so the pair is fixed once the load callback is created.
     */
    public StationPair(TrainLoader repository, STN fromStation, STN toStation) {
        this.repository = repository;
        this.fromStation = fromStation;
        this.toStation = toStation;
    }
}
