/*
 * Observes notifier state and, only while it is refreshing, updates the schedule screen. It sets
 * the status line, the comment on the selected stop and the trip progress bar.
 */
package app.callbacks2;

import android.view.View;
import app.trains.TrainNotifier;
import com.weldalin.uztrains.ui.Schedule;

public final class ScheduleStateObserver implements androidx.lifecycle.Observer<Object> {
    public final Schedule schedule;

    @Override
    public final void onChanged(Object obj) {
        Schedule schedule = this.schedule;
        TrainNotifier.NotifyState notifyState = (TrainNotifier.NotifyState) obj;
        int i = Schedule.presetFrom;
        schedule.getClass();
        if (notifyState.refreshing) {
            String str = notifyState.text;
            // A null or empty text keeps the previous status visible instead of blanking it.
            if (str != null && !str.equals("")) {
                schedule.binding.status.setText(notifyState.text);
                schedule.binding.status.setVisibility(View.VISIBLE);
            }
            String str2 = notifyState.detail;
            if (str2 != null && !str2.equals("")) {
                app.events.RouteAdapter routeAdapter = schedule.stopsAdapter;
                // The detail is attached to the row that is selected now, before
                // setSelectedPosition below moves the selection to stopIndex.
                routeAdapter.commentText = notifyState.detail;
                int i2 = routeAdapter.selectedPosition;
                routeAdapter.notifyItemChanged(i2);
            }
            schedule.stopsAdapter.setSelectedPosition(notifyState.stopIndex);
            // Progress counts the stops reached: stopIndex 0 with stopCount 10 shows 1 of 10.
            // Negative indexes hide the bar.
            if (notifyState.stopIndex > -1) {
                schedule.binding.progtr.setVisibility(View.VISIBLE);
                schedule.binding.progtr.setMax(notifyState.stopCount);
                schedule.binding.progtr.setProgress(notifyState.stopIndex + 1);
            } else {
                schedule.binding.progtr.setVisibility(View.GONE);
            }
            // A stopIndex of -2 overrides the hide above and shows the bar empty.
            if (notifyState.stopIndex == -2) {
                schedule.binding.progtr.setProgress(0);
                schedule.binding.progtr.setVisibility(View.VISIBLE);
            }
        }
    }

    public ScheduleStateObserver(Schedule schedule) {
        this.schedule = schedule;
    }
}
