/*
 * Prepares a TrackerViewModel for a ride from the schedule screen and starts it in a fixed order.
 * The order is: clear the schedule selection, register location listeners, launch the background
 * worker, post a delayed handler callback, seed a recent last-known fix, then load the route from
 * Firestore. The callback, manager, worker and ticker are each created once and reused, so a
 * repeated start reposts the callback and re-seeds the fix but registers no second listener or
 * worker. Route results arrive later through RouteSuccessListener or NoRouteLookupFailure, which
 * update the tracker's shared state.
 */
package app.trains;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;

import app.callbacks2.ScheduleHolder;
import app.core.ExecutorHolder;
import app.core.NearestStationFinder;
import app.core.RouteSuccessListener;
import app.core.TaskRunner;

import com.weldalin.uztrains.data.TRN;
import com.weldalin.uztrains.ui.Schedule;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.Calendar;

/**
 * Starts tracking: it clears the schedule selection, registers GPS and network updates, starts the
 * background location task, publishes the ride state every 5 seconds, and loads the route when it
 * changed.
 */
public final class LocationStarter implements TrackerViewModel.Listener {
    public final TrackerViewModel tracker;
    public final TrackerViewModel.ScreenHost listener;
    public final Context context;
    public final TRN route;

    /**
     * The holder and screen are stored as ScreenHost and Context. start casts the host back to
     * ScheduleHolder, which holds because this constructor accepts only a ScheduleHolder.
     */
    public LocationStarter(TrackerViewModel tracker, ScheduleHolder listener, Schedule context, TRN route) {
        this.tracker = tracker;
        this.listener = listener;
        this.context = context;
        this.route = route;
    }

    @Override
    public final void start() {
        TrackerViewModel tracker = this.tracker;
        TrackerViewModel.ScreenHost listener = this.listener;
        Context context = this.context;
        TRN route = this.route;
        ScheduleHolder holder = (ScheduleHolder) listener;
        // Clear the current selection in the schedule before tracking starts
        if (holder.schedule.trackViewModel.stateLive.getValue().stopIndex != -1) {
            // A selected stop (index not -1) first switches the state into trip mode. The
            // selection is then dropped, and the notice and the adapter highlight are refreshed to
            // match.
            holder.schedule.trackViewModel.stateLive.getValue().onTrip = true;
            holder.schedule.trackViewModel.stateLive.getValue().stopIndex = -1;
            holder.schedule.trackViewModel.updateNotice(context);
            holder.schedule.stopsAdapter.setSelectedPosition(-1);
        }
        // The callback is created once and kept, so the same listener object serves both providers
        // and every later start.
        if (tracker.locationCallback == null) {
            tracker.locationCallback = tracker.new LocationCallback();
        }
        // A non-null locationManager means registration already happened, so providers are
        // registered only on the first start for this tracker.
        if (tracker.locationManager == null) {
            LocationManager manager = tracker.locationManager = (LocationManager) context.getSystemService("location");
            // Each provider is requested in its own try block, so a gps failure still lets network
            // register. Either failure marks gpsOn false and republishes the same state object.
            try {
                manager.requestLocationUpdates("gps", tracker.refreshMs, tracker.refreshDistance, tracker.locationCallback);
            } catch (Exception e) {
                TrackerViewModel.UiState state = tracker.state;
                state.gpsOn = false;
                tracker.stateData.setValue(state);
            }
            try {
                tracker.locationManager.requestLocationUpdates("network", tracker.refreshMs, tracker.refreshDistance, tracker.locationCallback);
            } catch (Exception e) {
                TrackerViewModel.UiState state = tracker.state;
                state.gpsOn = false;
                tracker.stateData.setValue(state);
            }
            // When both providers are switched off, NearestStationFinder.connectClient is called
            // with the context.
            if (!tracker.locationManager.isProviderEnabled("gps") && !tracker.locationManager.isProviderEnabled("network")) {
                NearestStationFinder.connectClient(context);
            }
        }
        if (tracker.locationWorker == null) {
            tracker.locationWorker = tracker.new LocationWorker();
        }
        // The context is refreshed on every start, even when the worker is reused.
        tracker.locationWorker.context = context;
        // A non-null ticker means the background task already runs, so the worker and a
        // LocationResultHandler are handed to a TaskRunner on the holder's executor only once.
        if (tracker.ticker == null) {
            ExecutorHolder executorHolder = new ExecutorHolder();
            tracker.ticker = executorHolder;
            TrackerViewModel.LocationWorker task = tracker.locationWorker;
            LocationResultHandler resultHandler = new LocationResultHandler(0);
            executorHolder.executor.execute(new TaskRunner(0, executorHolder, task, resultHandler));
        }
        (tracker.handler = new Handler()).postDelayed(tracker.activityCallback = new androidx.activity.f_2(3, tracker), 5000L);
        // Use a last known fix only if it is at most two minutes old
        Location lastKnownLocation = lastKnown(tracker.locationManager, "gps");
        // Example: a gps fix 90 s old passes, and one 150 s old fails the 120000 ms window. The
        // network fix is checked only when the gps fix is missing or stale; if neither passes,
        // lastLocation keeps its value.
        if (lastKnownLocation != null
                && lastKnownLocation.getTime() > Calendar.getInstance().getTimeInMillis() - 120000L) {
            TrackerViewModel.LocationWorker task = tracker.locationWorker;
            if (task != null) {
                tracker.lastLocation = lastKnownLocation;
                task.location = lastKnownLocation;
            }
        } else {
            Location networkLocation = lastKnown(tracker.locationManager, "network");
            if (networkLocation != null
                    && networkLocation.getTime() > Calendar.getInstance().getTimeInMillis() - 120000L) {
                TrackerViewModel.LocationWorker task = tracker.locationWorker;
                if (task != null) {
                    tracker.lastLocation = networkLocation;
                    task.location = networkLocation;
                }
            }
        }
        // The route is read only when its id differs from trainId, so restarting with the same
        // route skips Firestore. trainId must not be null here.
        if (route != null && !tracker.trainId.equals(route.getId())) {
            tracker.trainId = route.getId();
            TrackerViewModel.UiState state = tracker.state;
            state.approaching = true;
            tracker.stateData.setValue(state);
            // The running ride is published before the Firestore read; the loaded route, or a
            // failed read through NoRouteLookupFailure, sets stopped.
            FirebaseFirestore.getInstance().collection("trn_map").document(tracker.trainId).get(TrackerViewModel.resolveSource(tracker.trainId))
                    .addOnSuccessListener(new RouteSuccessListener(1, tracker, route, context)).addOnFailureListener(new NoRouteLookupFailure(tracker, context));
        }
    }

    /**
     * A SecurityException, such as one thrown without location permission, becomes null, which
     * start treats as no fix.
     */
    static Location lastKnown(LocationManager manager, String provider) {
        try {
            return manager.getLastKnownLocation(provider);
        } catch (SecurityException e) {
            return null;
        }
    }
}
