/*
 * Observes tracker UI state on the schedule screen and drives its GPS panel, speed text and app
 * bar.
 */
package app.callbacks2;

import android.view.View;
import com.weldalin.uztrains.R;
import com.weldalin.uztrains.ui.Schedule;
import app.trains.TrackerViewModel;

public final class ScheduleProgressObserver implements androidx.lifecycle.Observer<Object> {
    public final Schedule schedule;

    @Override
    public final void onChanged(Object obj) {
        Schedule schedule = this.schedule;
        // The cast assumes the observed LiveData emits TrackerViewModel.UiState; any other value
        // throws ClassCastException.
        TrackerViewModel.UiState uiState = (TrackerViewModel.UiState) obj;
        int i = Schedule.presetFrom;
        schedule.getClass();
        // Until the route has loaded (stopped is still false), the app bar is collapsed and the
        // panel shows the generic status text.
        if (uiState.stopped) {
            // With GPS on but the train not approaching, the panel is left exactly as it was.
            if (uiState.gpsOn) {
                if (uiState.approaching) {
                    schedule.binding.gpslay.setVisibility(View.VISIBLE);
                    // A null info text keeps the previous location text shown.
                    String str = uiState.infoText;
                    if (str != null) {
                        schedule.binding.gps.setText(str);
                    }
                    String str2 = uiState.speedText;
                    // A null or empty speed text keeps the previous speed shown.
                    if (str2 != null && !str2.equals("")) {
                        schedule.binding.speed.setText(uiState.speedText);
                    }
                    return;
                }
                return;
            } else if (uiState.approaching) {
                schedule.binding.speed.setText(R.string.nogps);
                schedule.binding.gpslay.setVisibility(View.VISIBLE);
                return;
            } else {
                schedule.binding.gpslay.setVisibility(View.GONE);
                return;
            }
        }
        schedule.binding.appBar.setExpanded(false, true);
        schedule.binding.speed.setText(R.string.status);
        schedule.binding.gpslay.setVisibility(View.VISIBLE);
    }

    public ScheduleProgressObserver(Schedule schedule) {
        this.schedule = schedule;
    }
}
