package app.callbacks2;

import com.weldalin.uztrains.R;
import com.weldalin.uztrains.ui.Schedule;
import app.trains.TrackerViewModel;

public final class ScheduleProgressObserver implements androidx.lifecycle.s_2 {
    public final Schedule schedule;

    @Override
    public final void a(Object obj) {
        Schedule schedule = this.schedule;
        TrackerViewModel.UiState uiState = (TrackerViewModel.UiState) obj;
        int i = Schedule.presetFrom;
        schedule.getClass();
        // When the state is invalid, the app bar is expanded and the panel shows the generic
        // status text.
        if (uiState.valid) {
            if (uiState.hasGps) {
                if (uiState.visible) {
                    schedule.binding.statusPanel.setVisibility(0);
                    String str = uiState.info;
                    if (str != null) {
                        schedule.binding.statusInfo.setText(str);
                    }
                    String str2 = uiState.status;
                    if (str2 != null && !str2.equals("")) {
                        schedule.binding.statusText.setText(uiState.status);
                    }
                    return;
                }
                return;
            } else if (uiState.visible) {
                schedule.binding.statusText.setText(R.string.nogps);
                schedule.binding.statusPanel.setVisibility(0);
                return;
            } else {
                schedule.binding.statusPanel.setVisibility(8);
                return;
            }
        }
        schedule.binding.appBar.e(false, true, true);
        schedule.binding.statusText.setText(R.string.status);
        schedule.binding.statusPanel.setVisibility(0);
    }

    public ScheduleProgressObserver(Schedule schedule) {
        this.schedule = schedule;
    }
}
