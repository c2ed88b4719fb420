package app.animation;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

/**
 * The rest of a train's way to its next stop, cut into segments for the marker animation: the
 * end point of each segment and its duration in minutes, the whole distance in meters and the
 * minutes the whole way takes. index is the segment being animated; -1 before the first.
 */
public final class AnimationSegments {
    public final ArrayList<Double> durations;
    public final ArrayList<LatLng> points;
    public final double distance;
    public final int scale;
    public int index = -1;

    public AnimationSegments(ArrayList<Double> durations, ArrayList<LatLng> points, double distance, int scale) {
        this.durations = durations;
        this.points = points;
        this.distance = distance;
        this.scale = scale;
    }
}
