package app.model;

import com.google.android.gms.maps.model.Marker;
import com.weldalin.uztrains.data.STN;

/**
 * A station on a map: the station, its marker once added, and a count given when it is built
 * (the trains of the network map, the kind of stop on a route map).
 */
public final class StationItem {
    public final STN station;
    public final int trainCount;
    public Marker marker;

    public StationItem(STN station, int trainCount) {
        this.station = station;
        this.trainCount = trainCount;
    }
}
