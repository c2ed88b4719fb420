package app.core;

import com.weldalin.uztrains.data.STN;

public final class FetchFailureHandler implements e6.d_2 {
    public final TrainLoader repository;
    public final STN fromStation;
    public final STN toStation;

    public FetchFailureHandler(TrainLoader repository, STN fromStation, STN toStation) {
        this.repository = repository;
        this.fromStation = fromStation;
        this.toStation = toStation;
    }

    @Override
    public final void e(Exception e) {
        // Unlike RetryFailureHandler, the pair keeps its order and no station is reset.
        repository.setStationCodes(fromStation, toStation);
    }
}
