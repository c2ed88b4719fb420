/*
 * Loads the train schedule for one station and publishes it through the trains LiveData.
 * loadTrains skips a station whose id matches the last one requested. Otherwise it builds a
 * TrainLoader whose callback marks each result as a transfer and posts it. It then reads the
 * Firestore document trns/<code> with the cache mode chosen by TrainLoader, and the success and
 * failure handlers continue through that loader.
 */
package app.trains;

import android.content.Context;

import app.core.FallbackFailureHandler;
import core.FallbackSuccessHandler;
import app.core.TrainLoader;

import com.weldalin.uztrains.data.STN;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Source;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.concurrent.atomic.AtomicReference;

public final class TrainScheduleViewModel extends ViewModel {
    public final MutableLiveData<TrainLoader.SearchResult> trains = new MutableLiveData<>();
    public String lastStationId = "";

    public final void loadTrains(STN station, Context context) {
        if (station.getId() != null) {
            // lastStationId is set before the request is made, so a repeat call for the same
            // station does nothing, even while the first request is pending or produced nothing.
            if (!lastStationId.equals(station.getId())) {
                lastStationId = station.getId();
                TrainLoader.SearchCallback callback = new TrainLoader.SearchCallback() {
                    @Override
                    public final void onError(TrainLoader.SearchResult searchResult) {
                        searchResult.transfer = true;
                        trains.setValue(searchResult);
                    }

                    @Override
                    public final void onResult(TrainLoader.SearchResult searchResult) {
                        searchResult.transfer = true;
                        trains.setValue(searchResult);
                    }
                };
                TrainLoader loader = new TrainLoader();
                loader.context = context;
                loader.callback = callback;
                AtomicReference reference = new AtomicReference(TrainLoader.cacheMode(station));
                String code = TrainLoader.stationCode(station);
                // With an empty code no request is made and the callback never fires, yet the id
                // is already recorded.
                if (!code.equals("")) {
                    FirebaseFirestore.getInstance().collection("trns").document(code).get((Source) reference.get()).addOnSuccessListener(new FallbackSuccessHandler(loader, station, context)).addOnFailureListener(new FallbackFailureHandler(loader, station, reference, code, context));
                }
            }
        }
    }
}
