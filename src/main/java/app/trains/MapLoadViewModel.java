package app.trains;

import android.content.Context;
import android.os.AsyncTask;

import com.weldalin.uztrains.R;
import com.weldalin.uztrains.data.STN;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

import app.core.RouteGeometry;
import app.model.StationItem;
import app.schedule.AppUtils;
import app.schedule.MapMarkers;
import app.stations.StationCache;
import v5.g_2;
import v5.j_2;
import v5.k_2;

/**
 * Builds every line polyline and station marker off the main thread for the map screen.
 */
public final class MapLoadViewModel extends androidx.lifecycle.f0_2 {
    public String query = "";
    public final androidx.lifecycle.r_2<MapState> state = new androidx.lifecycle.r_2<>();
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
        public ArrayList<j_2> polylines = new ArrayList<>();
        public ArrayList<g_2> markers = new ArrayList<>();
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
            // A cancelled load must not overwrite the published state.
            if (!isCancelled()) {
                result.done = true;
                state.k(result);
            }
        }

        @Override
        public final Boolean doInBackground(String... strings) {
            ArrayList<g_2> markers = new ArrayList<>();
            ArrayList<j_2> polylines = new ArrayList<>();
            ArrayList<Integer> indexes = new ArrayList<>();
            ArrayList<String> names = new ArrayList<>();
            HashMap<String, StationItem> stationsById = new HashMap<>();

            // Kept on the view model so the loaded routing data stays usable after the task ends.
            router = new RouteGeometry();
            router.loadData(context);

            for (int i = 0; i < router.lineNames.length(); i++) {
                JSONObject ligne = router.lineNames.optJSONObject(i);
                // "i" is a comma-separated list of station codes, and each consecutive pair
                // becomes one path segment of the same polyline. For example, "A,B,C" adds A→B and
                // B→C.
                String[] parts = ligne.optString("i").split(",");
                String n = "";

                j_2 polylineStyle = new j_2();
                polylineStyle.C = 1;
                polylineStyle.H = new k_2();
                polylineStyle.I = 2;
                polylineStyle.G = new k_2();
                polylineStyle.E = true;
                polylineStyle.F = true;
                polylineStyle.A = context.getResources().getDimensionPixelSize(R.dimen.lineWidth);

                MapMarkers.setPolylineStyle(context, polylineStyle, ligne.optInt("t"));

                for (String s : parts) {
                    // An empty n marks the first code, which has nothing before it to join.
                    if (!n.equals("")) {
                        router.appendPath(n, s, polylineStyle);
                    }
                    n = s;
                }
                polylines.add(polylineStyle);
                // indexes.get(k) is the lineNames position of polylines.get(k).
                indexes.add(i);
            }

            try {
                JSONObject stationsList = StationCache.loadStations(context);

                JSONObject sti;
                String code;
                for (Iterator<String> it = stationsList.keys(); it.hasNext(); ) {
                    code = it.next();
                    sti = stationsList.optJSONObject(code);
                    // Entries that are not objects, or that fail to parse, get no marker.
                    if (sti != null) {
                        STN stn = StationParser.parse(sti, false, true);
                        if (stn != null) {
                            LatLng latLng = new LatLng(stn.getLat(), stn.getLng());

                            //Draw Marker
                            g_2 markerOptions = new g_2();
                            markerOptions.O0(latLng);
                            markerOptions.M =2;
                            markerOptions.H = false;
                            markerOptions.G = false;
                            // The flag is true when the station has either a sub code or a pass
                            // code.
                            markerOptions.C = MapMarkers.createStationMarker(context, stn, !stn.getCodeSub().equals("") || !stn.getCodePass().equals(""), false, false, false);
                            // show_names counts as true when the preference is unset.
                            if (AppUtils.getBooleanPref("show_names", true)) {
                                markerOptions.D = 0.5f;
                                markerOptions.E = 0.75f;
                            }
                            else {
                                markerOptions.D = 0.5f;
                                markerOptions.E = 0.5f;
                            }

                            stationsById.put(code, new StationItem(stn, 0));
                            markers.add(markerOptions);
                            // names stays parallel to markers: names.get(k) is the code for
                            // markers.get(k).
                            names.add(code);
                        }
                    }
                }
                // Reached only when every station was processed. After an exception the static
                // cache stays set.
                StationCache.cache = null;
            } catch (Exception e) {
                // A station failure keeps what was built so far, and the line polylines are still
                // published.
                e.printStackTrace();
            }

            result.markers = markers;
            result.polylines = polylines;
            result.indexes = indexes;
            result.stationsById = stationsById;
            result.names = names;

            // The return value is unused; results travel in result.
            return null;
        }
    }
}
