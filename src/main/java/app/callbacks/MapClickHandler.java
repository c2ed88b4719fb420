package app.callbacks;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.weldalin.uztrains.ui.Map;

/**
 * A tap on the network map away from any marker or line: the camera stops following the
 * selected train.
 */
public final class MapClickHandler implements GoogleMap.OnMapClickListener {
    public final Map map;

    public MapClickHandler(Map map) {
        this.map = map;
    }

    @Override
    public final void onMapClick(LatLng point) {
        map.markerViewModel.setFollowed(null, false);
    }
}
