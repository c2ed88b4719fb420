/*
 * Receives TrainLoader's search outcome, sets its transfer flag and publishes it through the
 * owning StationRouteViewModel's routeState. Errors go the same way, and because setValue is used,
 * the callbacks must arrive on the main thread.
 */
package app.trains;

import com.weldalin.uztrains.data.STN;

import app.core.TrainLoader;

public final class RouteListenerAdapter implements TrainLoader.SearchCallback {
    public final StationRouteViewModel viewModel;

    public RouteListenerAdapter(StationRouteViewModel vm, STN from, STN to) {
        this.viewModel = vm;
    }

    @Override
    public final void onResult(TrainLoader.SearchResult result) {
        result.transfer = true;
        viewModel.routeState.setValue(result);
    }

    @Override
    public final void onError(TrainLoader.SearchResult error) {

        error.transfer = true;
        viewModel.routeState.setValue(error);
    }
}
