/*
 * Positive-button handler of the confirmation dialog opened from the schedule menu. It stops ride
 * tracking and clears the on-trip flag in the notifier state, refreshing the notice when
 * "check_ride" is on.
 */
package app.callbacks2;

import app.schedule.AppUtils;
import app.trains.TrainNotifier;
import com.weldalin.uztrains.ui.Schedule;

import java.util.Objects;

public final class RideResetDialogListener implements android.content.DialogInterface.OnClickListener {
    public final Schedule schedule;

    @Override
    public final void onClick(android.content.DialogInterface dialogInterface, int i) {
        Schedule schedule = this.schedule;
        schedule.rideViewModel.stop();
        if (AppUtils.getBooleanPref("check_ride", false)) {
            TrainNotifier.NotifyState d = schedule.trackViewModel.stateLive.getValue();
            if (d != null) {
                d.onTrip = false;
            }
            schedule.trackViewModel.updateNotice(schedule);
        }
        // This second clear runs whatever the preference says. requireNonNull throws if the
        // notifier has no state yet, unlike the guarded read above.
        TrainNotifier.NotifyState d2 = schedule.trackViewModel.stateLive.getValue();
        Objects.requireNonNull(d2);
        d2.onTrip = false;
    }

    public RideResetDialogListener(Schedule schedule) {
        this.schedule = schedule;
    }
}
