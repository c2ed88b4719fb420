package app.callbacks2;

import app.trains.TrackerViewModel;

import com.weldalin.uztrains.ui.Schedule;

/**
 * Holds the Schedule screen as the tracker's host and adds no behavior.
 */
public final class ScheduleHolder implements TrackerViewModel.ScreenHost {

    public final Schedule schedule;

    public ScheduleHolder(Schedule schedule) {
        this.schedule = schedule;
    }
}
