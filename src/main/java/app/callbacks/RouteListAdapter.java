package app.callbacks;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.google.android.gms.maps.GoogleMap;
import com.weldalin.uztrains.ui.Map;
import com.weldalin.uztrains.data.STN;

import java.util.ArrayList;
import java.util.List;

import app.core.BillingManager;
import app.core.NearestStationFinder;
import app.listeners.ActionDispatcher;
import app.trains.StationListViewModel;

/**
 * Callback shared by several callers. The kind selects behaviour:
 *   2 — hand the product details the store answered to a BillingManager's list
 *   3 — the network map's camera moved: station names show only when zoomed in
 *   4 — hand the stations a NearestStationFinder found to a StationListViewModel as the "loc" list
 */
public final class RouteListAdapter implements NearestStationFinder.NearbyCallback, ProductDetailsResponseListener,
        GoogleMap.OnCameraMoveListener {
    public final int kind;
    public final Object target;

    public RouteListAdapter(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @SuppressWarnings("unchecked")
    public final void onStationsFound(ArrayList<STN> stations) {
        ((StationListViewModel) target).postResult("loc", (ArrayList<Object>) (ArrayList<?>) stations);
    }

    @Override
    public final void onProductDetailsResponse(BillingResult result, List<ProductDetails> details) {
        new ActionDispatcher(kind, (BillingManager) target).onResultsLoaded(new ArrayList<>(details));
    }

    @Override
    public final void onCameraMove() {
        Map map = (Map) target;
        map.showLabels = map.googleMap.getCameraPosition().zoom > 10F;
    }
}
