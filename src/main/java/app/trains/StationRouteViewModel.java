/*
 * Starts a TrainLoader schedule search between two stations and publishes its progress through
 * routeState: an empty SearchResult goes out at once, and RouteListenerAdapter replaces it later.
 * routeKey skips a repeat search for the same station pair unless forceReload clears it.
 */
package app.trains;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.weldalin.uztrains.data.STN;
import com.weldalin.uztrains.data.TRN;

import app.core.TrainLoader;

public final class StationRouteViewModel extends ViewModel {

    public String routeKey = "";
    public final MutableLiveData<TrainLoader.SearchResult> routeState = new MutableLiveData<>();
    public final MutableLiveData<TRN> trainLive = new MutableLiveData<>();

    public final void loadRoute(STN from, STN to, boolean forceReload, androidx.fragment.app.FragmentActivity fragment) {
        if (forceReload) {
            routeKey = "";
        }
        if (from.getId() == null || to.getId() == null) return;

        // Ids 12 and 40 give "12-40", so the reversed pair counts as a different route; null ids
        // return before any new key is stored.
        String newRoute = from.getId() + "-" + to.getId();
        if (routeKey.equals(newRoute)) return;

        routeKey = newRoute;

        // Create empty result and emit immediately
        TrainLoader.SearchResult result = new TrainLoader.SearchResult();
        routeState.setValue(result);

        // Start loading timetable
        TrainLoader loader = new TrainLoader();
        loader.loadSchedule(fragment, from, to,
                new RouteListenerAdapter(this, from, to));
    }
}
