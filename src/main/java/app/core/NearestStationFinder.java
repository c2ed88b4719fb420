package app.core;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.WorkSource;
import android.util.Pair;

import com.weldalin.uztrains.R;
import com.weldalin.uztrains.data.STN;
import com.google.android.gms.common.api.internal.BasePendingResult;
import com.google.android.gms.location.LocationRequest;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONObject;

import app.cache.StationCache;
import app.callbacks.RouteListAdapter;
import app.events.ViewActionHandler;
import app.schedule.SortComparator;
import app.trains.StationListViewModel;

import q4.x1_2;

/**
 * Finds stations within 10 km of the device. It waits for the third location fix, then scans the
 * cached station list on a worker executor.
 */
public final class NearestStationFinder {


    public NearbyCallback callback;


    public Context context;


    public LocationManager locationManager;
    public LocationUpdateListener locationListener;
    public ArrayList<STN> nearbyStations;
    /**
     * Counts the fixes received. The search starts only on the third one.
     */
    public int updateCount;
    public GpsSatelliteListener gpsStatusListener;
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
        Set scopes = new HashSet<>();
        Set impliedScopes = new HashSet<>();
        r.b_2 clientOptions = new r.b_2<>();
        r.b_2 options = new r.b_2<>();
        o4.e_2 signInMode = o4.e_2.d;
        b6.b_2 signInClientBuilder = b6.e_2.a;
        ArrayList connectCallbacks = new ArrayList<>();
        ArrayList connectFailedCallbacks = new ArrayList<>();
        Looper looper = context.getMainLooper();
        String packageName = context.getPackageName();
        String className = context.getClass().getName();
        com.google.android.gms.common.api.a_2 locationApi = s5.a_2.a;
        s4.o_2.j(locationApi, "Api must not be null");
        com.google.android.gms.common.api.a_2 requiredSignInApi = null;
        options.put(locationApi, null);
        com.google.android.gms.common.api.a_2.d_2 pSC = locationApi.a;
        s4.o_2.j(pSC, "Base client builder must not be null");
        List aScopeList = pSC.a();
        impliedScopes.addAll(aScopeList);
        scopes.addAll(aScopeList);

        connectCallbacks.add(new com.google.android.gms.common.api.c_2.a_2() {
            @Override
            public final void E(int reason) {
            }

            @Override
            public final void u2(Bundle bundle) {
            }
        });
        connectFailedCallbacks.add(new ConnectionFailedListener());

        s4.o_2.a("must call addApi() to add at least one API", !options.isEmpty());
        b6.a_2 options2 = b6.a_2.z;
        com.google.android.gms.common.api.a_2 signInApi = b6.e_2.b;
        b6.a_2 signInOption = options.containsKey(signInApi) ? (b6.a_2) options.getOrDefault(signInApi, null) : options2;
        s4.c_2 saveOptions = new s4.c_2(null, scopes, clientOptions, packageName, className, signInOption);
        Map optionsMap = saveOptions.d;
        r.b_2 map = new r.b_2<>();
        r.b_2 clientMap = new r.b_2<>();
        ArrayList apiConnectionCallbacks = new ArrayList<>();

        Iterator iterator = options.keySet().iterator();
        while (iterator.hasNext()) {
            com.google.android.gms.common.api.a_2 api = (com.google.android.gms.common.api.a_2) iterator.next();
            Object orDefault = options.getOrDefault(api, null);
            boolean optional = optionsMap.get(api) != null;
            map.put(api, optional);
            x1_2 api1 = new x1_2(api, optional);
            apiConnectionCallbacks.add(api1);
            com.google.android.gms.common.api.a_2.a_3 pSC1 = api.a;
            s4.o_2.i(pSC1);
            com.google.android.gms.common.api.a_2.e_2 client = pSC1.b(context, looper, saveOptions, orDefault, api1, api1);
            clientMap.put(api.b, client);
            // Only one API that needs sign-in may be registered; a second one throws.
            if (client.c()) {
                if (requiredSignInApi != null)
                    throw new IllegalStateException(androidx.fragment.app.n_2.n(api.c, " cannot be used with ", requiredSignInApi.c));
                requiredSignInApi = api;
            }
        }
        // With a sign-in API, scopes must come only from the API builders. Any extra scope breaks
        // the equality with impliedScopes and throws.
        if (requiredSignInApi != null) {
            if (!scopes.equals(impliedScopes))
                throw new IllegalStateException(String.format("Must not set scopes in GoogleApiClient.Builder when using %s. Set account in GoogleSignInOptions.Builder instead.", requiredSignInApi.c));
        }

        /* Create the client */
        int mode = q4.k0_2.h(clientMap.values(), true);
        q4.k0_2 aClient = new q4.k0_2(context, new ReentrantLock(), looper, saveOptions, signInMode,
                signInClientBuilder, map, connectCallbacks, connectFailedCallbacks,
                clientMap, -1, mode, apiConnectionCallbacks);
        // The shared client set is guarded by its own monitor.
        Set returnMap = com.google.android.gms.common.api.c_2.z;
        synchronized (returnMap) {
            returnMap.add(aClient);
        }
        aClient.d();

        // Priority 102 passed to the constructor is replaced by 100 on the next line.
        LocationRequest request = new LocationRequest(102, 3600000L, 600000L, 0L, Long.MAX_VALUE, Long.MAX_VALUE, Integer.MAX_VALUE, 0f, true, 3600000L, 0, 0, null, false, new WorkSource(), null);
        request.z = 100;
        // These checks compare against A before it is reassigned below, so they see the value
        // passed to the constructor. Moving them after that assignment changes which fields get
        // reset.
        if (request.B == request.A / 6L) {
            request.B = 2500L;
        }

        if (request.H == request.A) {
            request.H = 15000L;
        }
        request.A = 15000L;
        request.B = 5000L;
        ArrayList list = new ArrayList<>();
        list.add(request);
        s5.b_2 settingsRequest = new s5.b_2(list, true, false);
        BasePendingResult pendingResult = aClient.f(new l5.f_2(aClient, settingsRequest));
        ResolutionListener resolution = new ResolutionListener(context);
        // The result's state is read and the listener attached under the result's lock, so
        // completion cannot slip in between the check and the assignment.
        synchronized (pendingResult.a) {
            // A result can be consumed only once; attaching a second time fails this check.
            s4.o_2.k("Result has already been consumed.", !pendingResult.i);
            // An already completed result is posted to the result's handler instead of being
            // invoked here, so the listener runs on that handler's thread, not the caller's.
            if (pendingResult.e()) {
                Handler handler = pendingResult.b;
                p4.d_2 settingsResult = pendingResult.g();
                handler.sendMessage(handler.obtainMessage(1, new Pair(resolution, settingsResult)));
            } else {
                pendingResult.e = resolution;
            }
        }
    }

    /**
     * Can be called repeatedly: once locationManager is null, the removal steps are skipped.
     */
    public final void stop() {
        resolving = false;
        if (locationManager != null) {
            locationManager.removeUpdates(locationListener);
            // Any exception from removing the GPS status listener is ignored, so locationManager
            // is still cleared.
            try {
                locationManager.removeGpsStatusListener(gpsStatusListener);
            } catch (Exception ignored) {
            }
            locationManager = null;
        }

        if (worker != null) {
            // Drops anything still queued on the worker's main handler, so no late result is
            // delivered after stopping.
            worker.mainHandler.removeCallbacksAndMessages(null);
        }

    }


    /**
     * Checks every cached station against the location and returns those within 10 km. The list is
     * sorted by distance only when its first entry has a name.
     */
    public static final class DistanceTask implements Callable {


        public Location location;
        public Context context;

        public DistanceTask(Location location, Context context) {
            this.location = location;
            this.context = context;
        }

        /**
         * Tag text for a distance below 1000 m is whole metres, e.g. 742.6 gives "743". Otherwise
         * it is kilometres with one decimal, e.g. 2380 gives "2.4". String.format uses the default
         * locale, so the separator may be a comma. The stored distance is truncated to whole
         * metres.
         */
        public static boolean annotateDistance(Context context, Location location, STN stn) {
            Location stationLoc = new Location("");
            stationLoc.setLatitude(stn.getLat());
            stationLoc.setLongitude(stn.getLng());

            float distToStn = location.distanceTo(stationLoc);
            // At 10000 m or more, the station is left untouched and rejected.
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

        @Override
        public final Object call() {
            ArrayList<STN> nearbyList = new ArrayList<>();


            // Truncates a coordinate to one decimal, e.g. 50.4567 gives "50.4" and 30.5999 gives
            // "30.5". FLOOR stops a value from rounding up into the next cell.
            DecimalFormat df = new DecimalFormat("#.#");
            df.setRoundingMode(RoundingMode.FLOOR);

            JSONObject stations = StationCache.loadStations(context);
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
                // comma-decimal locales become dots so they can match Double's dot form. Only the
                // same cell and the two diagonal cells, where both coordinates shift by the same
                // 0.1, are tried. The 10 km check still decides inclusion.
                if ((stn.getLat() + "").contains(df.format(location.getLatitude()).replace(",", ".")) &&
                        (stn.getLng() + "").contains(df.format(location.getLongitude()).replace(",", "."))) {
                    // Station in the same grid cell
                    if (annotateDistance(context, location, stn)) {
                        nearbyList.add(stn);
                    }
                } else if ((stn.getLat() + "").contains(df.format(location.getLatitude() + 0.1).replace(",", ".")) &&
                        (stn.getLng() + "").contains(df.format(location.getLongitude() + 0.1).replace(",", "."))) {
                    // Neighbouring cell (+0.1)
                    if (annotateDistance(context, location, stn)) {
                        nearbyList.add(stn);
                    }
                } else if ((stn.getLat() + "").contains(df.format(location.getLatitude() - 0.1).replace(",", ".")) &&
                        (stn.getLng() + "").contains(df.format(location.getLongitude() - 0.1).replace(",", "."))) {
                    // Neighbouring cell (-0.1)
                    if (annotateDistance(context, location, stn)) {
                        nearbyList.add(stn);
                    }
                }
            }

            StationCache.cachedStations = null;
            // Sorting is skipped for an empty list or when the first station has no name.
            if (nearbyList.size() > 0 && nearbyList.get(0).getName() != null) {
                //sort list
                Collections.sort(nearbyList, new SortComparator(0, "dist"));
            }

            return nearbyList;
        }
    }


    /**
     * Ignores the first two fixes. On the third it stops location updates and starts a distance
     * search.
     */
    public final class LocationUpdateListener implements LocationListener {
        @Override
        public final void onLocationChanged(Location location) {
            ++updateCount;
            if (updateCount > 2) {
                stop();
                if (!resolving) {
                    resolving = true;
                    // Clears queued messages from the previous worker before replacing it, so its
                    // result cannot arrive alongside the new one.
                    if (worker != null) {
                        worker.mainHandler.removeCallbacksAndMessages(null);
                    }
                    worker = new ExecutorHolder();
                    worker.executor.execute(new CallableRunner(0, worker, new DistanceTask(location, context), new ViewActionHandler(3, this)));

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

    public interface NearbyCallback {
    }
}
