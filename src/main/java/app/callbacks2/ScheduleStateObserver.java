package app.callbacks2;

import app.trains.TrainNotifier;
import com.weldalin.uztrains.ui.Schedule;

/**
 * Applies a TrainNotifier.NotifyState to the schedule screen. A state whose ready flag is false is
 * ignored entirely.
 */
public final class ScheduleStateObserver implements androidx.lifecycle.s_2 {
    public final Schedule schedule;

    @Override
    public final void a(Object obj) {
        Schedule schedule = this.schedule;
        TrainNotifier.NotifyState notifyState = (TrainNotifier.NotifyState) obj;
        int i = Schedule.presetFrom;
        schedule.getClass();
        if (notifyState.ready) {
            String str = notifyState.notice;
            // A null or empty notice leaves the previous text and visibility unchanged.
            if (str != null && !str.equals("")) {
                schedule.binding.noticeText.setText(notifyState.notice);
                schedule.binding.noticeText.setVisibility(0);
            }
            String str2 = notifyState.comment;
            if (str2 != null && !str2.equals("")) {
                app.events.RouteAdapter routeAdapter = schedule.stopsAdapter;
                routeAdapter.commentText = notifyState.comment;
                // Reads the selected row before setSelectedPosition below changes it, so the
                // comment is drawn on the row that was selected.
                int i2 = routeAdapter.selectedPosition;
                routeAdapter.a.c(i2);
            }
            schedule.stopsAdapter.setSelectedPosition(notifyState.position);
            // A position of -1 or lower hides the bar. Progress counts from 1: position 0 with
            // total 12 shows 1 of 12.
            if (notifyState.position > -1) {
                schedule.binding.routeProgress.setVisibility(0);
                schedule.binding.routeProgress.setMax(notifyState.total);
                schedule.binding.routeProgress.setProgress(notifyState.position + 1);
            } else {
                schedule.binding.routeProgress.setVisibility(8);
            }
            // A position of -2 overrides the hide above and shows an empty bar.
            if (notifyState.position == -2) {
                schedule.binding.routeProgress.setProgress(0);
                schedule.binding.routeProgress.setVisibility(0);
            }
        }
    }

    public ScheduleStateObserver(Schedule schedule) {
        this.schedule = schedule;
    }
}
