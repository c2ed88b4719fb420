package app.trains;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;

import app.callbacks2.ScheduleHolder;
import app.core.BackgroundTask;
import app.core.ExecutorHolder;
import app.core.LocationSettings;
import app.core.RouteSuccessListener;

import com.weldalin.uztrains.data.TRN;
import com.weldalin.uztrains.ui.Schedule;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.Calendar;

/**
 * Starts tracking: it clears the schedule selection, registers GPS and network updates, starts the
 * background location task, schedules a 5-second timeout, and loads the route when it changed.
 */
public final class LocationStarter implements TrackerViewModel.Listener {
    public final TrackerViewModel tracker;
    public final TrackerViewModel.Callback listener;
    public final Context context;
    public final TRN route;

    public LocationStarter(TrackerViewModel tracker, ScheduleHolder listener, Schedule context, TRN route) {
        this.tracker = tracker;
        this.listener = listener;
        this.context = context;
        this.route = route;
    }

    @Override
    public final void start() {
        TrackerViewModel tracker = this.tracker;
        TrackerViewModel.Callback listener = this.listener;
        Context context = this.context;
        TRN route = this.route;
        ScheduleHolder holder = (ScheduleHolder) listener;
        // Clear the current selection in the schedule before tracking starts
        if (holder.schedule.listModel.selection.getValue().position != -1) {
            holder.schedule.listModel.selection.getValue().cleared = true;
            holder.schedule.listModel.selection.getValue().position = -1;
            holder.schedule.listModel.refresh(context);
            holder.schedule.listAdapter.setSelection(-1);
        }
        // The listener, manager and executor are created once, so repeated start() calls do not
        // register updates or tasks twice.
        if (tracker.locationListener == null) {
            tracker.locationListener = tracker.new TrackerLocationListener();
        }
        if (tracker.locationManager == null) {
            LocationManager manager = tracker.locationManager = (LocationManager) context.getSystemService("location");
            // Providers are registered separately, so a failure of one, such as a
            // SecurityException or an absent provider, still lets the other register. Either
            // failure marks location unavailable.
            try {
                manager.requestLocationUpdates("gps", tracker.minTime, tracker.minDistance, tracker.locationListener);
            } catch (Exception e) {
                TrackerViewModel.UiState state = tracker.state;
                state.locationAvailable = false;
                tracker.stateData.k(state);
            }
            try {
                tracker.locationManager.requestLocationUpdates("network", tracker.minTime, tracker.minDistance, tracker.locationListener);
            } catch (Exception e) {
                TrackerViewModel.UiState state = tracker.state;
                state.locationAvailable = false;
                tracker.stateData.k(state);
            }
            // The settings dialog appears only when both providers are disabled.
            if (!tracker.locationManager.isProviderEnabled("gps") && !tracker.locationManager.isProviderEnabled("network")) {
                LocationSettings.showDisabledDialog(context);
            }
        }
        if (tracker.locationTask == null) {
            tracker.locationTask = tracker.new LocationTask();
        }
        // The context is refreshed on every call, even when the task already exists.
        tracker.locationTask.context = context;
        if (tracker.executorHolder == null) {
            ExecutorHolder executorHolder = new ExecutorHolder();
            tracker.executorHolder = executorHolder;
            TrackerViewModel.LocationTask task = tracker.locationTask;
            LocationResultHandler resultHandler = new LocationResultHandler(0);
            executorHolder.executor.execute(new BackgroundTask(0, executorHolder, task, resultHandler));
        }
        (tracker.handler = new Handler()).postDelayed(tracker.timeoutTask = new androidx.activity.f_2(3, tracker), 5000L);
        // Use a last known fix only if it is at most two minutes old
        Location lastKnownLocation = tracker.locationManager.getLastKnownLocation("gps");
        // A fix counts only if it is newer than now minus 120000 ms. A GPS fix from 90 s ago is
        // used; one from 3 min ago falls through to the network fix.
        if (lastKnownLocation != null
                && lastKnownLocation.getTime() > Calendar.getInstance().getTimeInMillis() - 120000L) {
            TrackerViewModel.LocationTask task = tracker.locationTask;
            if (task != null) {
                task.viewModel.lastLocation = lastKnownLocation;
                task.location = lastKnownLocation;
            }
        } else {
            Location networkLocation = tracker.locationManager.getLastKnownLocation("network");
            if (networkLocation != null
                    && networkLocation.getTime() > Calendar.getInstance().getTimeInMillis() - 120000L) {
                TrackerViewModel.LocationTask task = tracker.locationTask;
                if (task != null) {
                    task.viewModel.lastLocation = networkLocation;
                    task.location = networkLocation;
                }
            }
        }
        // The route is reloaded only when its id differs from the tracked one; a null route keeps
        // the current tracking.
        if (route != null && !tracker.trainId.equals(route.getId())) {
            tracker.trainId = route.getId();
            TrackerViewModel.UiState state = tracker.state;
            state.loading = true;
            tracker.stateData.k(state);
            // Loading is published before the Firestore read, and a failed read sets stopped
            // through NoRouteLookupFailure.
            FirebaseFirestore.getInstance().a("trn_map").a(tracker.trainId).a(TrackerViewModel.routeKey(tracker.trainId))
                    .f(new RouteSuccessListener(1, tracker, route, context)).d(new NoRouteLookupFailure(tracker, context));
        }
    }
}
