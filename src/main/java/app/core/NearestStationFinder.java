/*
 * Finds stations within 10 km of a location fix and returns them sorted by distance.
 * LocationUpdateListener counts fixes and, from the third one on, calls stop() and runs a
 * DistanceTask on a new ExecutorHolder through TaskRunner, with a ViewActionHandler bound to this
 * finder. DistanceTask scans the cached station JSON and keeps stations whose coordinate text
 * falls in or beside the fix's 0.1-degree cell, then measures each one with Location.distanceTo.
 * stop() detaches the listeners and clears queued main-handler work, and connectClient separately
 * has Google Play services check the location settings.
 */
package app.core;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.weldalin.uztrains.R;
import com.weldalin.uztrains.data.STN;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.Priority;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.concurrent.Callable;

import org.json.JSONObject;

import app.callbacks.RouteListAdapter;
import app.events.ViewActionHandler;
import app.schedule.SortComparator;
import app.trains.StationListViewModel;
import cache.StationCache;

public final class NearestStationFinder {


    /**
     * Declared as the empty NearbyCallback interface; the constructor stores a RouteListAdapter
     * here, so that class has to implement it.
     */
    public NearbyCallback callback;


    public Context context;


    public LocationManager locationManager;
    public LocationUpdateListener locationListener;
    public ArrayList<STN> nearbyStations;
    /**
     * Fixes received so far; the listener starts the station search once this exceeds 2.
     */
    public int updateCount;
    public GpsSatelliteListener gpsStatusListener;
    /**
     * Holds the executor that runs DistanceTask and the main handler whose queue stop() and the
     * listener clear; the listener replaces it for each search.
     */
    public ExecutorHolder worker;
    public boolean resolving;

    public NearestStationFinder(final Context context, final RouteListAdapter callback) {
        this.updateCount = 0;
        this.context = context;
        this.callback = callback;
        this.nearbyStations = new ArrayList<>();
    }

    // Builds a Google API client with the location API and checks the location settings
    public static void connectClient(Context context) {
        final GoogleApiClient client = new GoogleApiClient.Builder(context)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                    @Override
                    public final void onConnectionSuspended(int reason) {
                    }

                    @Override
                    public final void onConnected(Bundle bundle) {
                    }
                })
                .addOnConnectionFailedListener(new ConnectionFailedListener())
                .build();
        // connect() returns at once; the settings check below is issued without waiting for
        // onConnected, whose callback is empty.
        client.connect();

        // A high-accuracy request for a fix every 15 seconds and at most one every 5 seconds; here
        // it only describes the app's needs to the settings check.
        LocationRequest request = new LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, 15000L)
                .setMinUpdateIntervalMillis(5000L)
                .build();
        LocationSettingsRequest settingsRequest = new LocationSettingsRequest.Builder()
                .addLocationRequest(request)
                .setAlwaysShow(true)
                .build();
        // A result that has already arrived is posted to the result's handler, so the listener
        // runs on the main thread either way. The client is disconnected once the result is handled.
        final ResolutionListener resolutionListener = new ResolutionListener(context);
        LocationServices.SettingsApi.checkLocationSettings(client, settingsRequest)
                .setResultCallback(new ResultCallback<LocationSettingsResult>() {
                    @Override
                    public void onResult(LocationSettingsResult result) {
                        try {
                            resolutionListener.onResult(result);
                        } finally {
                            client.disconnect();
                        }
                    }
                });
    }

    /**
     * Can be called more than once: nulling locationManager makes later calls skip the listener
     * removal, and clearing an empty handler queue has no effect.
     */
    public final void stop() {
        resolving = false;
        if (locationManager != null) {
            locationManager.removeUpdates(locationListener);
            // Any exception from removing the GPS status listener is swallowed so the manager is
            // still nulled.
            try {
                locationManager.removeGpsStatusListener(gpsStatusListener);
            } catch (Exception ignored) {
            }
            locationManager = null;
        }

        if (worker != null) {
            // A null token makes removeCallbacksAndMessages drop every pending callback and
            // message on the worker's main handler, so nothing queued by the search runs after
            // stopping.
            worker.mainHandler.removeCallbacksAndMessages(null);
        }

    }


    /**
     * Callable that takes one fix and returns an ArrayList of the stations within 10 km of it,
     * each tagged with a display distance. Because it is a raw Callable, the list comes back as
     * Object.
     */
    public static final class DistanceTask implements Callable {


        public Location location;
        public Context context;

        public DistanceTask(Location location, Context context) {
            this.location = location;
            this.context = context;
        }

        /**
         * Measures the straight-line distance in metres. Below 10 000 m it writes a label and the
         * truncated metre value into the station and returns true. Example: 850.4 m gives "850"
         * with the R.string.mm unit and distto 850, and 2345 m gives "2.3" with R.string.km and
         * distto 2345. At 10 000 m or more the station is left untouched.
         */
        public static boolean annotateDistance(Context context, Location location, STN stn) {
            Location stationLoc = new Location("");
            stationLoc.setLatitude(stn.getLat());
            stationLoc.setLongitude(stn.getLng());

            float distToStn = location.distanceTo(stationLoc);
            if (distToStn < 10000) {
                String distanceStr = String.format("%.0f", distToStn) + " " + context.getString(R.string.mm);
                if (distToStn >= 1000) {
                    distanceStr = String.format("%.1f", (distToStn / 1000.0f)) + " " + context.getString(R.string.km);
                }
                stn.setTag(context.getString(R.string.dist) + ": " + distanceStr);
                stn.setDistto((long) distToStn);
                return true;
            }
            return false;
        }

        // Whether the coordinate's text holds the cell of base or one of the two cells beside it.
        static boolean nearCell(double coordinate, double base, DecimalFormat df) {
            String text = coordinate + "";
            // Example: a base of 41.2987 gives the cells "41.2", "41.3" and "41.1". A station
            // longitude of 41.35 prints as "41.35", which contains "41.3", so the test passes.
            return text.contains(df.format(base).replace(",", ".")) || text.contains(df.format(base + 0.1).replace(",", "."))
                    || text.contains(df.format(base - 0.1).replace(",", "."));
        }

        @Override
        public final Object call() {
            ArrayList<STN> nearbyList = new ArrayList<>();


            // FLOOR makes the one-decimal text a truncation, so every coordinate from 41.2 up to
            // but not including 41.3 shares the text "41.2" instead of half of them rounding up.
            DecimalFormat df = new DecimalFormat("#.#");
            df.setRoundingMode(RoundingMode.FLOOR);

            // Each key maps to one station's JSON object; values that are not objects, or that
            // parseStation turns into null, are skipped.
            JSONObject stations = StationCache.loadStationsJson(context);
            Iterator<String> keys = stations.keys();
            while (keys.hasNext()) {
                String id = keys.next();
                JSONObject job = stations.optJSONObject(id);
                if (job == null) {
                    continue;
                }

                STN stn = StationListViewModel.parseStation(job, false, false);

                if (stn == null)
                    continue;

                // The cell match is a substring test on the station's coordinate text. Commas from
                // comma-decimal locales become dots so they can match Double's dot form. The same
                // cell and the eight cells around it are tried, a row of three per branch. The
                // 10 km check still decides inclusion.
                if ((stn.getLat() + "").contains(df.format(location.getLatitude()).replace(",", ".")) &&
                        nearCell(stn.getLng(), location.getLongitude(), df)) {
                    // Station in the same row of grid cells
                    if (annotateDistance(context, location, stn)) {
                        nearbyList.add(stn);
                    }
                } else if ((stn.getLat() + "").contains(df.format(location.getLatitude() + 0.1).replace(",", ".")) &&
                        nearCell(stn.getLng(), location.getLongitude(), df)) {
                    // Neighbouring row (+0.1)
                    if (annotateDistance(context, location, stn)) {
                        nearbyList.add(stn);
                    }
                } else if ((stn.getLat() + "").contains(df.format(location.getLatitude() - 0.1).replace(",", ".")) &&
                        nearCell(stn.getLng(), location.getLongitude(), df)) {
                    // Neighbouring row (-0.1)
                    if (annotateDistance(context, location, stn)) {
                        nearbyList.add(stn);
                    }
                }
            }

            // Reset only after the loop; the stations object already loaded stays usable through
            // its local reference.
            StationCache.stationsCache = null;
            // Sorting uses SortComparator with the "dist" key, matching the value setDistto filled
            // in. An empty list, or one whose first entry has no name, is returned in scan order.
            if (nearbyList.size() > 0 && nearbyList.get(0).getName() != null) {
                //sort list
                Collections.sort(nearbyList, new SortComparator(0, "dist"));
            }

            return nearbyList;
        }
    }


    /**
     * Runs on each location update; earlier fixes only advance updateCount.
     */
    public final class LocationUpdateListener implements LocationListener {
        @Override
        public final void onLocationChanged(Location location) {
            // Example: the first two fixes raise updateCount to 1 and 2 and do nothing else. The
            // third raises it to 3 and starts the search with that third location.
            ++updateCount;
            if (updateCount > 2) {
                stop();
                if (!resolving) {
                    resolving = true;
                    // Anything still queued by the previous search is dropped before the worker
                    // reference is replaced.
                    if (worker != null) {
                        worker.mainHandler.removeCallbacksAndMessages(null);
                    }
                    worker = new ExecutorHolder();
                    // TaskRunner gets 0, the new worker, the DistanceTask for this fix, and a
                    // ViewActionHandler built with 3 and this finder, and is run on the new
                    // worker's executor.
                    worker.executor.execute(new TaskRunner(0, worker, new DistanceTask(location, context), new ViewActionHandler(3, NearestStationFinder.this)));

                }
            }
        }

        @Override
        public final void onProviderDisabled(String provider) {
            if (provider.equals(LocationManager.NETWORK_PROVIDER)) {
            }
            if (provider.equals(LocationManager.GPS_PROVIDER)) {
            }
        }

        @Override
        public final void onProviderEnabled(String provider) {
            if (provider.equals(LocationManager.NETWORK_PROVIDER)) {
            }
            if (provider.equals(LocationManager.GPS_PROVIDER)) {
            }
        }

        @Override
        public final void onStatusChanged(String provider, int status, Bundle extras) {
        }
    }

    /**
     * Empty; it serves only as the declared type of the callback field.
     */
    public interface NearbyCallback {
    }
}
