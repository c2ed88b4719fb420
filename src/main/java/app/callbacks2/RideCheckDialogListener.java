/*
 * Ends the current ride from a dialog by stopping ride updates and clearing onTrip on the tracked
 * state. Unlike ScheduleExitListener, it leaves the progress and status views, the stop selection
 * and the tracker reset untouched.
 */
package app.callbacks2;

import android.content.DialogInterface;

import app.trains.TrainNotifier.NotifyState;
import app.schedule.AppUtils;
import com.weldalin.uztrains.ui.Schedule;

import java.util.Objects;

public final class RideCheckDialogListener implements DialogInterface.OnClickListener {

    public final Schedule schedule;

    public RideCheckDialogListener(Schedule schedule) {
        this.schedule = schedule;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        Schedule parent = this.schedule;

        parent.rideViewModel.stop();
        NotifyState state = parent.trackViewModel.stateLive.getValue();
        // requireNonNull throws before onTrip is set, so the preference branch is never reached
        // when stateLive is empty.
        Objects.requireNonNull(state);
        state.onTrip = false;

        // When the "check_ride" preference is on (default false), the state is cleared again and
        // the notice is updated.
        if (AppUtils.getBooleanPref("check_ride", false)) {

            state = parent.trackViewModel.stateLive.getValue();
            if (state != null) state.onTrip = false;

            parent.trackViewModel.updateNotice(parent);
        }
    }

}
