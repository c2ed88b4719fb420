package app.trains;

import android.content.Context;

import app.core.FallbackFailureHandler;
import core.FallbackSuccessHandler;
import app.core.TrainLoader;

import com.weldalin.uztrains.data.STN;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.concurrent.atomic.AtomicReference;

import u9.q_2;

/**
 * Publishes train search results for one station on trains.
 */
public final class TrainScheduleViewModel extends androidx.lifecycle.f0_2 {
    public final androidx.lifecycle.r_2<TrainLoader.SearchResult> trains = new androidx.lifecycle.r_2<>();
    public String lastStationId = "";

    public final void loadTrains(STN station, Context context) {
        if (station.getId() != null) {
            // lastStationId is recorded before the request. Calling again with the same station
            // starts nothing, whatever the first request returned.
            if (!lastStationId.equals(station.getId())) {
                lastStationId = station.getId();
                TrainLoader.SearchCallback callback = new TrainLoader.SearchCallback() {
                    @Override
                    public final void onError(TrainLoader.SearchResult searchResult) {
                        // Errors and results are published the same way, both marked as transfer.
                        searchResult.transfer = true;
                        trains.k(searchResult);
                    }

                    @Override
                    public final void onResult(TrainLoader.SearchResult searchResult) {
                        searchResult.transfer = true;
                        trains.k(searchResult);
                    }
                };
                TrainLoader loader = new TrainLoader();
                loader.context = context;
                loader.callback = callback;
                // The same reference is handed to FallbackFailureHandler together with the code.
                AtomicReference reference = new AtomicReference(TrainLoader.cacheMode(station));
                String code = TrainLoader.stationCode(station);
                // With no station code, no request is made and nothing is published for this
                // station.
                if (!code.equals("")) {
                    FirebaseFirestore.b().a("trns").a(code).a((q_2) reference.get()).f(new FallbackSuccessHandler(loader, station, context)).d(new FallbackFailureHandler(loader, station, reference, code, context));
                }
            }
        }
    }
}
