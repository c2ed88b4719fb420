/*
 * Holds a station's train search results and a selected train as LiveData, and starts a schedule
 * load through TrainLoader and StopsCallback when asked about a new station.
 */
package app.trains;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import app.core.TrainLoader;
import com.weldalin.uztrains.data.STN;
import com.weldalin.uztrains.data.TRN;

public final class StationViewModel extends ViewModel {
  public String stationId = "";
  public final MutableLiveData<TrainLoader.SearchResult> results = new MutableLiveData<>();
  public final MutableLiveData<TRN> openTrain = new MutableLiveData<>();

  public final void loadTrains(STN stn, boolean reset, androidx.fragment.app.FragmentActivity activity) {
    if (reset) {
      stationId = "";
    }
    // Loads only for a non-null id that differs from the last one; reset clears the remembered id
    // so the same station loads again. An empty result is published first so observers clear the
    // old trains.
    if (stn.getId() != null && !stationId.equals(stn.getId())) {
      stationId = stn.getId();
      results.setValue(new TrainLoader.SearchResult());
      new TrainLoader().loadSchedule(activity, stn, null, new StopsCallback(this, stn));
    }
  }
}
