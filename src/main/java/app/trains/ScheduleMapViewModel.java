/*
 * Builds the map for one trip off the main thread: a hidden marker for each stop that has a
 * station and path segments between consecutive located stops. When the trip has a next train,
 * that train's stops get the same treatment. A segment comes from the router when it reports a
 * route type; otherwise it is a straight two-point line styled by the last type seen. Every
 * located stop widens a bounds box, which becomes a camera update once any polyline exists. The
 * finished ScheduleMapState is published through state.
 */
package app.trains;

import android.content.Context;
import android.os.AsyncTask;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.weldalin.uztrains.R;
import com.weldalin.uztrains.data.STP;
import com.weldalin.uztrains.data.TRN;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.RoundCap;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.HashMap;

import app.core.RouteGeometry;
import app.model.StationItem;
import app.schedule.AppUtils;
import app.schedule.MapMarkers;

public final class ScheduleMapViewModel extends ViewModel {
    public String query = "";
    public final MutableLiveData<ScheduleMapState> state = new MutableLiveData<>();
    public AsyncTask<String, Integer, Boolean> loadTask;
    public RouteGeometry router = null;

    public static final class ScheduleMapState {
        public String title = "";

        public ArrayList<PolylineOptions> polylines = new ArrayList<>();
        public ArrayList<MarkerOptions> markers = new ArrayList<>();
        public HashMap<String, StationItem> stationsById = new HashMap<>();

        public CameraUpdate summary = null;

        public boolean loading;
        public boolean done;
    }

    public final class ScheduleMapLoadTask extends AsyncTask<String, Integer, Boolean> {
        public TRN trip;
        public Context context;
        public ScheduleMapState result;

        public ScheduleMapLoadTask(TRN trip, com.weldalin.uztrains.ui.ScheduleMap context) {
            this.trip = trip;
            this.context = context;
            result = new ScheduleMapState();
        }

        @Override
        public final void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            result.done = true;
            state.setValue(result);
        }

        @Override
        public final Boolean doInBackground(String... strings) {
            LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();

            ArrayList<MarkerOptions> markers = new ArrayList<>();
            ArrayList<PolylineOptions> polylines = new ArrayList<>();
            HashMap<String, StationItem> stationsById = new HashMap<>();

            router = new RouteGeometry();
            router.loadData(context);

            // n holds the id of the previous located stop, and t holds the route type carried to
            // straight segments. Because t starts at -1, straight lines drawn before any routed
            // segment use that style.
            String n = "";
            int t = -1;
            ArrayList<STP> stops = trip.getStops();

            boolean lastActive = true;
            LatLng lastLatLng = null;

            for (int i = 0; i < stops.size(); i++) {
                STP stp = stops.get(i);
                String station_id = stp.getId();

                // Stops without a station are skipped entirely and do not advance n, lastActive or
                // lastLatLng, so the next located stop joins straight back to the last one drawn.
                if (stp.getStn() != null) {
                    LatLng latLng = new LatLng(stp.getStn().getLat(), stp.getStn().getLng());
                    boundsBuilder.include(latLng);

                    // With a next train every stop counts as active. Otherwise only stops from
                    // getFrom to getTo inclusive are active, and none are while the trip is
                    // arriving. For example, from=2 and to=5 make stops 2 through 5 active.
                    boolean active = (trip.getNext_train() != null) || (i >= trip.getFrom() && i <= trip.getTo() && !trip.isArriving());

                    MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.position(latLng);
                    // Endpoints get z-index 3 and draw above the other markers at 2 and the
                    // polylines at 1. The endpoints are the first and last stops when there is a
                    // next train, and the from and to stops otherwise.
                    if (trip.getNext_train() != null)
                        markerOptions.zIndex(i == 0 || i == stops.size() - 1 ? 3 : 2);
                    else
                        markerOptions.zIndex(i == trip.getFrom() || i == trip.getTo() ? 3 : 2);
                    markerOptions.flat(true);
                    markerOptions.visible(false);
                    int displayType = 0;
                    // displayType is 1 for the start stop and 0 for ordinary stops. The end stop
                    // gets 2 with a next train and 3 without. The later assignment wins, so when
                    // from equals to that stop gets 3.
                    if (trip.getNext_train() != null) {
                        displayType = i == 0 ? 1 : 0;
                        displayType = i == stops.size() - 1 ? 2 : displayType;
                        markerOptions.icon(MapMarkers.createStationMarker(context, stp.getStn(), active, i == 0, false, i == stops.size() - 1));
                    } else {
                        displayType = i == trip.getFrom() ? 1 : 0;
                        displayType = i == trip.getTo() ? 3 : displayType;
                        markerOptions.icon(MapMarkers.createStationMarker(context, stp.getStn(), active, i == trip.getFrom(), i == trip.getTo(), false));
                    }
                    if (AppUtils.getBooleanPref("show_names", true)) {
                        markerOptions.anchor(0.5f, 0.75f);
                    }
                    else {
                        markerOptions.anchor(0.5f, 0.5f);
                    }

                    // A station id seen again overwrites the earlier entry, so a stop shared with
                    // the next train keeps the next train's displayType.
                    stationsById.put(station_id, new StationItem(stp.getStn(), displayType));
                    markers.add(markerOptions);

                    if (!n.equals("")) {
                        PolylineOptions polylineStyle = new PolylineOptions();
                        polylineStyle.endCap(new RoundCap());
                        polylineStyle.jointType(2);
                        polylineStyle.zIndex(1);
                        polylineStyle.geodesic(true);
                        polylineStyle.clickable(true);
                        polylineStyle.width(context.getResources().getDimensionPixelSize(R.dimen.lineWidth));
                        polylineStyle.startCap(new RoundCap());

                        // The router receives the polylines list. When the returned flag is set,
                        // only the route type is taken here, and polylineStyle is styled but not
                        // added.
                        RouteGeometry.PathResult pathResult = router.findRoutePolylines(context, n, station_id, polylines);
                        if (pathResult.reversed) {
                            t = pathResult.type;
                            // A segment touching an inactive stop on either side gets type -1, and
                            // that -1 then carries to straight segments until the router next
                            // reports a type. For example, with from=2 the segment from stop 1 to
                            // stop 2 gets -1 because stop 1 is inactive.
                            if (!active || !lastActive)
                                t = -1;
                            MapMarkers.setPolylineStyle(context, polylineStyle, t);
                        } else {
                            MapMarkers.setPolylineStyle(context, polylineStyle, t);
                            // The fallback segment runs straight from the previous located stop to
                            // this one.
                            polylineStyle.add(lastLatLng);
                            polylineStyle.add(latLng);
                            polylines.add(polylineStyle);
                        }
                    }
                    n = station_id;

                    lastActive = active;
                    lastLatLng = latLng;
                }
            }

            // The next train keeps its own n2, t2 and lastLatLng2, so its first segment starts at
            // its own first stop rather than joining the trip's last stop. None of its segments is
            // forced to -1.
            if (trip.getNext_train() != null) {
                ArrayList<STP> stops2 = trip.getNext_train().getStops();

                int t2 = -1;
                String n2 = "";
                LatLng lastLatLng2 = null;

                for (int i = 0; i < stops2.size(); i++) {
                    STP stp = stops2.get(i);
                    String station_id = stp.getId();
                    if (stp.getStn() == null)
                        continue;
                    LatLng latLng = new LatLng(stp.getStn().getLat(), stp.getStn().getLng());
                    boundsBuilder.include(latLng);

                    MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.position(latLng);
                    markerOptions.zIndex(i == 0 || i == stops2.size() - 1 ? 3 : 2);
                    markerOptions.flat(true);
                    markerOptions.visible(false);

                    // displayType is 2 for the first stop and 3 for the last. With a single stop,
                    // i == 0 is checked last, so that stop gets 2.
                    int displayType = i == stops2.size() - 1 ? 3 : 0;
                    displayType = i == 0 ? 2 : displayType;

                    markerOptions.icon(MapMarkers.createStationMarker(context, stp.getStn(), true, false, i == stops2.size() - 1, i == 0));
                    if (AppUtils.getBooleanPref("show_names", true)) {
                        markerOptions.anchor(0.5f, 0.75f);
                    }
                    else {
                        markerOptions.anchor(0.5f, 0.5f);
                    }

                    stationsById.put(station_id, new StationItem(stp.getStn(), displayType));
                    markers.add(markerOptions);

                    if (!n2.equals("")) {
                        PolylineOptions polylineStyle = new PolylineOptions();
                        polylineStyle.endCap(new RoundCap());
                        polylineStyle.jointType(2);
                        polylineStyle.zIndex(1);
                        polylineStyle.geodesic(true);
                        polylineStyle.clickable(true);
                        polylineStyle.width(context.getResources().getDimensionPixelSize(R.dimen.lineWidth));
                        polylineStyle.startCap(new RoundCap());

                        RouteGeometry.PathResult pathResult = router.findRoutePolylines(context, n2, station_id, polylines);
                        if (pathResult.reversed) {
                            t2 = pathResult.type;
                            MapMarkers.setPolylineStyle(context, polylineStyle, t2);
                        } else {
                            MapMarkers.setPolylineStyle(context, polylineStyle, t2);
                            polylineStyle.add(lastLatLng2);
                            polylineStyle.add(latLng);
                            polylines.add(polylineStyle);
                        }
                    }
                    n2 = station_id;
                    lastLatLng2 = latLng;
                }
            }

            result.markers = markers;
            result.polylines = polylines;
            result.stationsById = stationsById;

            // The camera fits every located stop with 50 px padding; without polylines, summary
            // stays null.
            if (polylines.size() > 0)
                result.summary = CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 50);

            return null;
        }
    }
}
