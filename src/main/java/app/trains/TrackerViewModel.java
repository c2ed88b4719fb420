/*
 * Tracks a train journey against the device's location. RouteTask turns the train's stops and the
 * route data from up to two Firestore snapshots into a list of PassedStop entries, stores it in
 * state.stops and publishes state through stateData. LocationCallback passes each fix to
 * lastLocation and to the LocationWorker. The worker wakes every 15 seconds to find the nearest
 * stop, mark stops within 300 m as passed, estimate minutes to the next stop, copy those values
 * into a TrainNotifier and refresh the speed and distance texts through updateInfo. stop() raises
 * the static stopped flag that ends the worker loop, and releases the task, location updates and
 * handlers.
 */
package app.trains;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.callbacks2.ScheduleHolder;
import app.core.ExecutorHolder;
import app.schedule.AppUtils;

import com.weldalin.uztrains.R;
import com.weldalin.uztrains.data.STP;
import com.weldalin.uztrains.data.TRN;
import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.Source;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TrackerViewModel extends ViewModel {

    /**
     * Shared by every instance; stop() clears its pending messages and drops it.
     */
    public static Handler uiHandler;
    /**
     * Highest speed in km/h seen by updateInfo, which only ever raises it. It is shared by all
     * instances and used by the worker for the arrival estimate.
     */
    public static int maxSpeed;
    public final MutableLiveData<UiState> stateData = new MutableLiveData<>();
    /**
     * One mutable object that the callbacks and the worker change in place and re-post through
     * stateData, so observers receive the same instance each time.
     */
    public UiState state = new UiState();
    public String statusText = "";
    /**
     * Zero means unset; the first updateInfo call with a location sets it to 5000 and
     * refreshDistance to 10.
     */
    public int refreshMs = 0;
    public int refreshDistance = 0;
    public Handler handler;
    /**
     * While this is null the worker skips stop matching. Its getTo() value is used as an index
     * into state.stops to find the destination.
     */
    public TRN trainRoute;
    /**
     * Id of the train whose route was last requested; LocationStarter reloads only on a change.
     */
    public String trainId = "";
    public ScreenHost host;
    /**
     * Cancelled with interruption by stop().
     */
    public AsyncTask<String, Integer, Boolean> routeTask;
    /**
     * stop() clears every pending callback on its mainHandler.
     */
    public ExecutorHolder ticker;
    public androidx.activity.f_2 activityCallback;
    /**
     * Static, so one stop() call ends the worker loop of any instance; the loop checks it after
     * each pass.
     */
    public static boolean stopped;
    public Location lastLocation;
    public LocationCallback locationCallback;
    /**
     * The callback stores fixes only while this is non-null; stop() drops it together with the
     * location manager.
     */
    public LocationWorker locationWorker;
    /**
     * Both indexes start at -2, which fails the worker's nextIndex > -1 test, so no next-stop
     * distance is measured until some stop has been matched within 300 m.
     */
    public int currentIndex = -2;
    public int nextIndex = -2;
    /**
     * True when the nearest stop was more than 0 and at most 300 m away on the last worker pass.
     */
    public boolean nearStop;
    public float distanceToNext;
    /**
     * Rounded minutes to the next stop, computed from distanceToNext in metres and from maxSpeed.
     */
    public long lastEtaMinutes;
    public LocationManager locationManager;
    /**
     * Both start true. The info text warns, and gpsOn turns false, only when both are false.
     */
    public static boolean networkEnabled = true, gpsEnabled = true;

    /**
     * Previous fix, the start point for the next odometer step in updateInfo; totalDistance is the
     * running sum in metres.
     */
    public LatLng lastLatLng;
    public double totalDistance;

    /**
     * Chooses between the Firestore cache and the default source for an id, using a timestamp
     * preference keyed "data_t_" plus the id. Example: a value stored at T and read at T+100 gives
     * 100 < 240 with a non-zero preference, so CACHE is returned and the timestamp is kept. With
     * no stored value, or a difference of 240 or more, the current time is stored and DEFAULT is
     * returned. A null id returns DEFAULT and touches no preference.
     */
    public static Source resolveSource(String id) {
        if (id == null) return Source.DEFAULT;
        // A missing preference defaults to now, giving a difference of 0; the second read, with
        // default 0, is what tells a missing value apart.
        long hours = AppUtils.currentTimestampMinutes()
                - AppUtils.getLongPref("data_t_" + id, AppUtils.currentTimestampMinutes());
        boolean refresh = hours < 240 && AppUtils.getLongPref("data_t_" + id, 0L) != 0L;
        if (!refresh) {
            // The window restarts only when the default source is chosen, so cached reads do not
            // extend it.
            AppUtils.setLongPref("data_t_" + id, AppUtils.currentTimestampMinutes());
        }

        return refresh ? Source.CACHE : Source.DEFAULT;
    }

    /**
     * Values the screen observes through stateData. RouteTask fills stops, and the worker sets
     * their passed flags.
     */
    public static final class UiState {
        public boolean approaching;
        public boolean gpsOn;
        public boolean stopped;
        public String speedText;
        public String infoText;
        public ArrayList<PassedStop> stops;
    }

    /**
     * Copy of a train stop that keeps its own passed flag; the worker sets the flag on these
     * copies in state.stops.
     */
    public static final class PassedStop extends STP {
        public boolean passed;

        @Override
        public final boolean isPassed() {
            return passed;
        }

        @Override
        public final void setPassed(boolean passed) {
            this.passed = passed;
        }
    }

    /**
     * Builds state.stops off the main thread, then publishes the state on it. from holds route
     * data for this train and to holds route data for the train in getNext_train(). Each is read
     * only if it exists and has a "data" string.
     */
    public final class RouteTask extends AsyncTask {
        public final TrackerViewModel outer;
        public DocumentSnapshot from;
        public DocumentSnapshot to;
        public TRN train;

        public RouteTask(TRN train, TrackerViewModel outer, DocumentSnapshot from, DocumentSnapshot to) {
            this.outer = outer;
            this.from = from;
            this.to = to;
            this.train = train;
        }

        @Override
        public final Object doInBackground(Object[] objects) {
            String[] params = (String[]) objects;

            ArrayList<PassedStop> stops = new ArrayList();
            ArrayList<ArrayList<LatLng>> routes = new ArrayList();
            ArrayList<ArrayList<Double>> distances = new ArrayList();
            ArrayList<ArrayList<Double>> durations = new ArrayList();

            if (from != null && from.exists()) {
                int index = 0;
                String json = (String) from.get("data");
                if (json != null) {
                    try {
                        ArrayList<STP> trainIds = train.getStops();
                        // A malformed data string throws here and skips this whole part, keeping
                        // whatever the other snapshot adds.
                        JSONObject routData = new JSONObject(json);

                        String prevKey = "";
                        LatLng prevLatLng = null;
                        STP stop;
                        for (index = 0; index < trainIds.size(); ++index) {
                            stop = trainIds.get(index);

                            PassedStop orig = new PassedStop();
                            orig.setId(stop.getId());
                            orig.setStn(stop.getStn());
                            orig.setInn(stop.getInn());
                            orig.setOut(stop.getOut());
                            orig.setStop(stop.getStop());
                            stop.getStn().isStation();
                            // The last stop continues into the next train's first stop
                            if (train.getNext_train() != null && index == train.getStops().size() - 1) {
                                // From here on, stop refers to the next train's first stop, so the
                                // times, key and coordinates below come from it. Example: with
                                // trains of 5 and 4 stops and both snapshots present, the list
                                // gets 5 + 3 = 8 entries.
                                stop = train.getNext_train().getStops().get(0);
                                orig.setOut(stop.getOut());
                                orig.setStop(stop.getStop());
                            }
                            stops.add(orig);

                            ArrayList<LatLng> ways = new ArrayList();
                            ArrayList<Double> dists = new ArrayList();
                            ArrayList<Double> durs = new ArrayList();

                            String key = stop.getId();
                            LatLng latLng = new LatLng(stop.getStn().getLat(), stop.getStn().getLng());
                            if (train.getNext_train() == null &&
                                    (index >= train.getFrom() && index <= train.getTo())) {
                                train.isArriving();
                            }
                            // The first stop has no previous key and opens no segment, so n stops
                            // give n - 1 segments.
                            if (!prevKey.equals("")) {
                                JSONArray waypoints = routData.optJSONArray(prevKey + "|" + key);
                                if (waypoints != null) {
                                    for (int i = 0; i < waypoints.length(); ++i) {
                                        JSONArray point = waypoints.optJSONArray(i);
                                        LatLng waypoint = new LatLng(point.optDouble(0), point.optDouble(1));
                                        point.optInt(2);
                                        ways.add(waypoint);
                                        dists.add(point.optDouble(4));
                                        durs.add(point.optDouble(3));
                                    }
                                } else {
                                    // prevLatLng is non-null here because it is assigned together
                                    // with prevKey.
                                    Location locationA = new Location("");
                                    locationA.setLatitude(latLng.latitude);
                                    locationA.setLongitude(latLng.longitude);
                                    Location locationB = new Location("");
                                    locationB.setLatitude(prevLatLng.latitude);
                                    locationB.setLongitude(prevLatLng.longitude);

                                    ways.add(latLng);
                                    dists.add((double) locationA.distanceTo(locationB));
                                    durs.add(0.0);
                                }
                                routes.add(ways);
                                distances.add(dists);
                                durations.add(durs);
                            }
                            prevKey = key;
                            prevLatLng = latLng;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            if (to != null && to.exists()) {
                String json = (String) to.get("data");
                if (json != null) {
                    try {
                        // Assumes the train has a next train whenever the to snapshot exists.
                        ArrayList<STP> trainIds = train.getNext_train().getStops();
                        JSONObject routData = new JSONObject(json);

                        String prevKey = "";
                        LatLng prevLatLng = null;
                        // Index 0 adds no entry, since it is already merged into the last stop
                        // above. It still sets prevKey, so this train's first segment is read.
                        for (int index = 0; index < trainIds.size(); ++index) {
                            STP stop = trainIds.get(index);
                            if (index > 0) {
                                PassedStop orig = new PassedStop();
                                orig.setId(stop.getId());
                                orig.setStn(stop.getStn());
                                orig.setInn(stop.getInn());
                                orig.setOut(stop.getOut());
                                orig.setStop(stop.getStop());
                                stop.getStn().isStation();
                                stops.add(orig);
                            }

                            ArrayList<LatLng> ways = new ArrayList();
                            ArrayList<Double> dists = new ArrayList();
                            ArrayList<Double> durs = new ArrayList();

                            String key = stop.getId();
                            LatLng latLng = new LatLng(stop.getStn().getLat(), stop.getStn().getLng());
                            if (!prevKey.equals("")) {
                                JSONArray waypoints = routData.optJSONArray(prevKey + "|" + key);
                                if (waypoints != null) {
                                    for (int i = 0; i < waypoints.length(); ++i) {
                                        JSONArray point = waypoints.optJSONArray(i);
                                        LatLng waypoint = new LatLng(point.optDouble(0), point.optDouble(1));
                                        point.optInt(2);
                                        ways.add(waypoint);
                                        dists.add(point.optDouble(4));
                                        durs.add(point.optDouble(3));
                                    }
                                } else {
                                    Location locationA = new Location("");
                                    locationA.setLatitude(latLng.latitude);
                                    locationA.setLongitude(latLng.longitude);
                                    Location locationB = new Location("");
                                    locationB.setLatitude(prevLatLng.latitude);
                                    locationB.setLongitude(prevLatLng.longitude);

                                    ways.add(latLng);
                                    dists.add((double) locationA.distanceTo(locationB));
                                    durs.add(0.0);
                                }
                                routes.add(ways);
                                distances.add(dists);
                                durations.add(durs);
                            }
                            prevKey = key;
                            prevLatLng = latLng;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Written on the background thread; observers see it once onPostExecute posts the
            // state.
            outer.state.stops = stops;

            return null;
        }

        @Override
        public final void onPostExecute(Object nr) {
            // Runs on the main thread, where stateData.setValue may be called.
            super.onPostExecute((Boolean) nr);
            outer.state.stopped = true;
            outer.stateData.setValue(outer.state);
        }
    }

    /**
     * Receives location and provider events; state changes are published through
     * stateData.setValue.
     */
    public final class LocationCallback implements LocationListener {
        @Override
        public final void onLocationChanged(Location location) {
            // Fixes that arrive before the worker exists, or after stop() has dropped it, are
            // ignored.
            if (locationWorker != null) {
                lastLocation = location;
                locationWorker.location = location;
            }
        }

        @Override
        public final void onProviderDisabled(String provider) {
            if (provider.equals("network")) {
                networkEnabled = false;
            }
            if (provider.equals("gps")) {
                gpsEnabled = false;
            }
            // gpsOn turns false only once both the network and gps providers are off.
            if (!networkEnabled && !gpsEnabled) {
                state.gpsOn = false;
                stateData.setValue(state);
            }
        }

        @Override
        public final void onProviderEnabled(String provider) {
            if (provider.equals("network")) {
                networkEnabled = true;
            }
            if (provider.equals("gps")) {
                gpsEnabled = true;
            }
            // Any single provider coming back turns gpsOn true.
            state.gpsOn = true;
            stateData.setValue(state);
        }

        @Override
        public final void onStatusChanged(String provider, int status, Bundle extras) {
        }
    }

    /**
     * Long-running polling loop. Each pass reads the latest fix stored by LocationCallback, so
     * fixes that arrive during one 15-second sleep replace each other.
     */
    public final class LocationWorker implements Callable<String[]> {

        public Context context;
        public Location location = null;

        @Override
        public final String[] call() {
            // An exception in a pass is printed and the loop goes on. The loop returns only when
            // the static stopped flag is set, which is checked after each pass; an interrupt only
            // cuts one sleep short.
            while (true) {
                try {
                    if (location != null) {
                        if (trainRoute != null) {
                            ArrayList<PassedStop> stops = state.stops;
                            int size;
                            STP grnr;
                            float dist;
                            if (stops != null) {
                                // size is the last valid index, used below to spot the final stop.
                                size = stops.size() - 1;
                                grnr = null;
                                dist = 0.0f;
                                // Nearest stop to the current position
                                for (int i = 0; i < stops.size(); ++i) {
                                    STP inname = stops.get(i);
                                    final Location loc = new Location("");
                                    loc.setLatitude(inname.getStn().getLat());
                                    loc.setLongitude(inname.getStn().getLng());
                                    float mind = location.distanceTo(loc);
                                    // dist == 0 means no candidate yet, so the first stop is
                                    // always taken and later ones replace it only when strictly
                                    // closer. A stop at exactly 0 m is replaced by the next stop
                                    // checked.
                                    if (dist == 0 || mind < dist) {
                                        currentIndex = i;
                                        grnr = inname;
                                        dist = mind;
                                    }
                                }
                                STP nx = null;
                                float gr = 0.0f;
                                // Repeats the same nearest-stop search and marks that stop passed
                                // when it lies more than 0 and at most 300 m away. Passed flags
                                // are never cleared in this loop.
                                for (int i = 0; i < stops.size(); ++i) {
                                    STP inname = stops.get(i);
                                    inname.isPassed();
                                    final Location loc = new Location("");
                                    loc.setLatitude(inname.getStn().getLat());
                                    loc.setLongitude(inname.getStn().getLng());
                                    float mind = location.distanceTo(loc);

                                    if (gr == 0.0F || mind < gr) {
                                        gr = mind;
                                        nx = inname;
                                    }
                                }
                                if (nx != null && gr > 0 && gr <= 300) {
                                    nx.isPassed();
                                    nx.setPassed(true);
                                }
                            } else {
                                grnr = null;
                                size = 0;
                                dist = 0.0f;
                            }
                            if (grnr != null) {
                                nearStop = false;
                                distanceToNext = 0.0f;
                                if (dist > 0 && dist <= 300) {
                                    // Within 300 m, the next stop becomes the following list
                                    // entry; at the last entry, nextIndex keeps its earlier value.
                                    if (currentIndex + 1 < stops.size()) nextIndex = currentIndex + 1;
                                    nearStop = true;
                                    // Arrival is reported on the UI thread at the train's
                                    // destination index or at the final stop. It fires only if
                                    // approaching was set, and approaching is then cleared.
                                    if (grnr.getId().equals(stops.get(trainRoute.getTo()).getId())) {
                                        if (state.approaching) {
                                            ScheduleHolder holder = (ScheduleHolder) host;
                                            holder.schedule.runOnUiThread(holder::onArrival);
                                        }
                                        state.approaching = false;
                                    } else if (currentIndex == size) {
                                        if (state.approaching) {
                                            ScheduleHolder holder = (ScheduleHolder) host;
                                            holder.schedule.runOnUiThread(holder::onArrival);
                                        }
                                        state.approaching = false;
                                    }
                                } else if (nextIndex > -1) {
                                    STP next = stops.get(nextIndex);
                                    final Location loc = new Location("");
                                    loc.setLatitude(next.getStn().getLat());
                                    loc.setLongitude(next.getStn().getLng());
                                    distanceToNext = location.distanceTo(loc);
                                }
                                // Example: 12000 m to go at maxSpeed 80 gives 80 / 3.6 = 22.2 m/s,
                                // 540 s, 9 minutes. A maxSpeed of 10 is replaced by 50, giving
                                // 13.9 m/s and 864 s, rounded to 14 minutes.
                                int speed = maxSpeed;
                                // If speed unknown, assume default average of 50km/h for calculation:
                                if (speed < 20) speed = 50;
                                // Calculate distance in meters to ensure speed is also in meters per second:
                                lastEtaMinutes = Math.round(distanceToNext / (speed / 3.6) / 60.0);
                                // host must be a ScheduleHolder. Its schedule's trackViewModel
                                // receives the matched indexes, the minute estimate in delayMillis
                                // and the near-stop flag.
                                TrainNotifier notifier = ((ScheduleHolder) host).schedule.trackViewModel;
                                notifier.currentIndex = currentIndex;
                                notifier.defaultIndex = nextIndex;
                                notifier.delayMillis = lastEtaMinutes;
                                notifier.moving = nearStop;
                                notifier.extraNote = "";
                            }
                        }
                        // Texts are refreshed on every pass that has a fix, even before a route is
                        // loaded.
                        if (context != null) {
                            updateInfo(TrackerViewModel.this, context);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (stopped) {
                    return null;
                }
                try {
                    Thread.sleep(15000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Builds the speed and info texts from lastLocation and updates maxSpeed and the odometer. It
     * only writes state fields; observers see them on the next stateData post.
     */
    public static void updateInfo(TrackerViewModel viewModel, Context context) {
        Location location = viewModel.lastLocation;
        if (location != null) {

            int speedKmh = 0;
            // Speed is m/s times 3.6. From API 26, when speed accuracy is known, the accuracy is
            // subtracted first if the result stays positive. Example: 20 m/s with 2 m/s accuracy
            // gives 18 * 3.6 = 64.8, shown as 65 km/h.
            if (location.hasSpeed()) {
                speedKmh = (int) Math.round(viewModel.lastLocation.getSpeed() * 3.6);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && viewModel.lastLocation.hasSpeedAccuracy())
                    if (viewModel.lastLocation.getSpeed() - Math.abs(viewModel.lastLocation.getSpeedAccuracyMetersPerSecond()) > 0)
                        speedKmh = (int) Math.round((viewModel.lastLocation.getSpeed() - Math.abs(viewModel.lastLocation.getSpeedAccuracyMetersPerSecond())) * 3.6);
            }
            if (speedKmh > maxSpeed) maxSpeed = speedKmh;

            String speedText = context.getString(R.string.sped) + ": " + speedKmh + " " + context.getString(R.string.spd);

            float acc = location.getAccuracy();
            String distStr = "0 " + context.getString(R.string.mm);
            LatLng loc = new LatLng(location.getLatitude(), location.getLongitude());
            // The first fix only records lastLatLng and shows 0 m. Later fixes add distance only
            // while the fix has a known positive speed.
            if (viewModel.lastLatLng != null) {
                if (viewModel.lastLocation.getSpeed() > 0 && viewModel.lastLocation.hasSpeed()) {
                    Location locA = new Location("");
                    locA.setLatitude(viewModel.lastLatLng.latitude);
                    locA.setLongitude(viewModel.lastLatLng.longitude);

                    float distance_acc = viewModel.lastLocation.distanceTo(locA);
                    // Horizontal accuracy is taken off the step when the step is longer than it;
                    // shorter steps count in full. Example: a 50 m step with 8 m accuracy adds 42
                    // m.
                    if (distance_acc - Math.abs(acc) > 0) {
                        viewModel.totalDistance += (distance_acc - Math.abs(acc));
                    } else {
                        viewModel.totalDistance += distance_acc;
                    }
                }
                distStr = String.format("%.0f", viewModel.totalDistance) +
                        " " + context.getString(R.string.mm);
                // From 1000 m on, kilometres are shown with one decimal, so 1534 m shows as 1.5.
                // Both formats use the default locale.
                if (viewModel.totalDistance >= 1000)
                    distStr = String.format("%.1f", viewModel.totalDistance / 1000.0) +
                            " " + context.getString(R.string.km);
            }
            viewModel.lastLatLng = loc;

            String speedStr = "";
            // The top-speed line appears only after a non-zero speed has been seen.
            if (maxSpeed > 0)
                speedStr = "\n" + context.getString(R.string.mmm3) + " " + maxSpeed + " " + context.getString(R.string.spd);

            String infoText = "";
            infoText += context.getString(R.string.hgt) + ": "
                    + Math.round(viewModel.lastLocation.getAltitude()) + " " + context.getString(R.string.mm);
            infoText += ", " + context.getString(R.string.mmm2) + " " + distStr;
            infoText += speedStr;

            if (!networkEnabled && !gpsEnabled) {
                infoText = infoText + "\n" + context.getString(R.string.mmm5);
            }
            if (viewModel.refreshMs == 0) {
                viewModel.refreshMs = 5000;
                viewModel.refreshDistance = 10;
            }
            viewModel.state.infoText = infoText;
            viewModel.state.speedText = speedText;
        }
    }

    /**
     * Publishes a state with stopped set and approaching and gpsOn cleared. It then releases work
     * in order: route task, ticker callbacks, location updates and UI handler. The static stopped
     * flag ends the worker after its current pass or sleep.
     */
    public final void stop() {
        statusText = "";
        stopped = true;

        state.approaching = false;
        state.gpsOn = false;
        state.stopped = true;
        stateData.setValue(state);

        if (routeTask != null) routeTask.cancel(true);

        if (ticker != null) {
            ticker.mainHandler.removeCallbacksAndMessages(null);
        }
        // The listener, worker and ticker references are dropped only when a location manager was
        // set; otherwise they stay.
        if (locationManager != null) {
            locationManager.removeUpdates(locationCallback);
            locationManager = null;
            locationCallback = null;
            locationWorker = null;
            ticker = null;
        }
        if (uiHandler != null) uiHandler.removeCallbacksAndMessages(null);
        uiHandler = null;
    }

    /**
     * Starts tracking once location may be used (LocationStarter).
     */
    public interface Listener {
        void start();
    }

    /**
     * Marker type with no methods. The worker casts host to ScheduleHolder, so a host must also be
     * one for the arrival callbacks to work.
     */
    public interface ScreenHost {}
}
