package app.core;

import com.weldalin.uztrains.data.STN;

public final class RetryFailureHandler implements e6.d_2 {
    public final TrainLoader repository;
    public final STN fromStation;
    public final STN toStation;

    public RetryFailureHandler(TrainLoader repository, STN fromStation, STN toStation) {
        this.repository = repository;
        this.fromStation = fromStation;
        this.toStation = toStation;
    }

    @Override
    public final void e(Exception e) {
        // fromStation is reset first. The codes are then set with the pair swapped, toStation
        // first.
        TrainLoader.resetStation(fromStation);
        repository.setStationCodes(toStation, fromStation);
    }
}
