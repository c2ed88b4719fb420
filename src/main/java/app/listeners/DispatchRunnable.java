package app.listeners;

import android.content.Intent;

import app.trains.TrainTracker;

import com.weldalin.uztrains.ui.Schedule;
import com.weldalin.uztrains.ui.ScheduleMap;

// The library kinds R8 merged in stand in DispatchRunnableLibraryParts, out of the build.
/** Runs one of several small tasks, chosen by {@code kind}, on {@code targetObject}. */
public final class DispatchRunnable implements Runnable {

    /**
     * Selects the case in run(); targetObject must have the type that case casts to, or run()
     * throws ClassCastException.
     */
    public final int kind;
    public final Object targetObject;


    public DispatchRunnable(
            int targetKind,
            Object target
    ) {
        kind = targetKind;
        targetObject = target;
    }


    @Override
    public final void run() {
        switch (kind) {
            case 0:

                SearchFragment searchFragment = (SearchFragment) targetObject;
                searchFragment.viewModel.loadRoute(searchFragment.fromStation, searchFragment.toStation, false, searchFragment.requireActivity());
                return;
            case 1:
                // Skips the update when the train has no marker, so it is never moved on null.
                TrainTracker.MapTrain train = (TrainTracker.MapTrain) targetObject;

                if (train.marker != null) {
                    train.marker.setPosition(train.lastLocation);
                }
                return;
            case 2:
                Schedule schedule = (Schedule) targetObject;
                // The Schedule activity itself serves as the Context for the map intent.
                Intent mapActivity = new Intent(schedule, ScheduleMap.class);
                mapActivity.putExtra("trn", schedule.train);
                schedule.startActivity(mapActivity);
                return;
        }
    }
}
