package app.callbacks2;

import app.trains.TrackerViewModel;

import com.weldalin.uztrains.ui.Schedule;

/**
 * Holds the Schedule screen as the tracker's host.
 */
public final class ScheduleHolder implements TrackerViewModel.ScreenHost {

    public final Schedule schedule;

    public ScheduleHolder(Schedule schedule) {
        this.schedule = schedule;
    }

    /** Runs on the UI thread when the ride reaches its destination: the ride ends. */
    public final void onArrival() {
        schedule.updateRideState(false);
    }
}
