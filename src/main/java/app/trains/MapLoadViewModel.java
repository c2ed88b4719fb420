/*
 * Builds the whole network map off the main thread: one styled polyline per line in the route
 * data, and one hidden marker per station from the cached station JSON. The task fills a fresh
 * MapState and, unless it was cancelled, publishes it through state when doInBackground ends. The
 * router it loads stays on the view model for later use. Markers and names are filled in step, so
 * names.get(k) is the station code of markers.get(k).
 */
package app.trains;

import android.content.Context;
import android.os.AsyncTask;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.weldalin.uztrains.R;
import com.weldalin.uztrains.data.STN;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.RoundCap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

import app.core.RouteGeometry;
import app.model.StationItem;
import app.schedule.AppUtils;
import app.schedule.MapMarkers;
import cache.StationCache;

public final class MapLoadViewModel extends ViewModel {
    public String query = "";
    public final MutableLiveData<MapState> state = new MutableLiveData<>();
    public AsyncTask<String, Integer, Boolean> loadTask;
    public RouteGeometry router = null;

    public static final class SearchItem {
        public String code = "";
        public String name = "";
        public int index = -1;
        public String localName = "";
        public String altName = "";
    }

    public static final class MapState {
        public String query = "";
        public ArrayList<PolylineOptions> polylines = new ArrayList<>();
        public ArrayList<MarkerOptions> markers = new ArrayList<>();
        public ArrayList<String> names = new ArrayList<>();
        public ArrayList<Integer> indexes = new ArrayList<>();
        public HashMap<String, StationItem> stationsById = new HashMap<>();
        public boolean loading;
        public boolean done;
    }

    public final class MapLoadTask extends AsyncTask<String, Integer, Boolean> {
        public Context context;
        public MapState result;

        public MapLoadTask(com.weldalin.uztrains.ui.Map context) {
            this.context = context;
            result = new MapState();
        }

        @Override
        public final void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            // A cancelled task never publishes, so a stale load cannot overwrite a newer state.
            if (!isCancelled()) {
                result.done = true;
                state.setValue(result);
            }
        }

        @Override
        public final Boolean doInBackground(String... strings) {
            ArrayList<MarkerOptions> markers = new ArrayList<>();
            ArrayList<PolylineOptions> polylines = new ArrayList<>();
            ArrayList<Integer> indexes = new ArrayList<>();
            ArrayList<String> names = new ArrayList<>();
            HashMap<String, StationItem> stationsById = new HashMap<>();

            // Replaces the view model's router from the background thread; loadData must run
            // before the line loop reads lineNames.
            router = new RouteGeometry();
            router.loadData(context);

            for (int i = 0; i < router.lineNames.length(); i++) {
                JSONObject ligne = router.lineNames.optJSONObject(i);
                // Field i holds comma-separated station codes, and each consecutive pair becomes a
                // segment of this line. For example, "A,B,C" gives appendPath(A,B) then
                // appendPath(B,C), while a single code gives no segment.
                String[] parts = ligne.optString("i").split(",");
                String n = "";

                PolylineOptions polylineStyle = new PolylineOptions();
                polylineStyle.zIndex(1);
                polylineStyle.endCap(new RoundCap());
                polylineStyle.jointType(2);
                polylineStyle.startCap(new RoundCap());
                polylineStyle.geodesic(true);
                polylineStyle.clickable(true);
                polylineStyle.width(context.getResources().getDimensionPixelSize(R.dimen.lineWidth));

                // The line's t value selects the styling applied to this shared style before its
                // segments are appended.
                MapMarkers.setPolylineStyle(context, polylineStyle, ligne.optInt("t"));

                for (String s : parts) {
                    if (!n.equals("")) {
                        router.appendPath(n, s, polylineStyle);
                    }
                    n = s;
                }
                polylines.add(polylineStyle);
                // Records the line's position in lineNames, so each polyline can be traced back to
                // its source entry.
                indexes.add(i);
            }

            try {
                JSONObject stationsList = StationCache.loadStationsJson(context);

                JSONObject sti;
                String code;
                for (Iterator<String> it = stationsList.keys(); it.hasNext(); ) {
                    code = it.next();
                    sti = stationsList.optJSONObject(code);
                    if (sti != null) {
                        // Entries that are not objects, or that parseStation rejects, get no
                        // marker.
                        STN stn = StationListViewModel.parseStation(sti, false, true);
                        if (stn != null) {
                            LatLng latLng = new LatLng(stn.getLat(), stn.getLng());

                            //Draw Marker
                            MarkerOptions markerOptions = new MarkerOptions();
                            markerOptions.position(latLng);
                            markerOptions.zIndex(2);
                            markerOptions.flat(false);
                            markerOptions.visible(false);
                            // The icon gets the highlighted variant when either the sub code or
                            // the pass code is non-empty.
                            markerOptions.icon(MapMarkers.createStationMarker(context, stn, !stn.getCodeSub().equals("") || !stn.getCodePass().equals(""), false, false, false));
                            // With station names shown the icon is anchored at 0.75 of its height;
                            // otherwise it is centred on its point.
                            if (AppUtils.getBooleanPref("show_names", true)) {
                                markerOptions.anchor(0.5f, 0.75f);
                            }
                            else {
                                markerOptions.anchor(0.5f, 0.5f);
                            }

                            stationsById.put(code, new StationItem(stn, 0));
                            markers.add(markerOptions);
                            names.add(code);
                        }
                    }
                }
                // The static station cache is cleared only after a full pass. If loading throws,
                // the stack trace is printed and the cache stays set, but the lines and any
                // stations already read are still published.
                StationCache.stationsCache = null;
            } catch (Exception e) {
                e.printStackTrace();
            }

            result.markers = markers;
            result.polylines = polylines;
            result.indexes = indexes;
            result.stationsById = stationsById;
            result.names = names;

            // The Boolean result is unused; completion is reported through done instead.
            return null;
        }
    }
}
