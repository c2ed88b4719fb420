/*
 * Leaves the schedule screen after ending the ride: it stops ride updates, hides the progress and
 * status views and clears the stop selection. It resets tracking and sets onTrip false, then
 * finishes the activity. The steps match ConfirmDialogListener's non-zero kind, which does not
 * call finish().
 */
package app.callbacks2;

import android.content.DialogInterface;
import android.view.View;

import app.trains.TrainNotifier.NotifyState;
import com.weldalin.uztrains.ui.Schedule;

import java.util.Objects;

public final class ScheduleExitListener implements DialogInterface.OnClickListener {

    public final Schedule schedule;

    public ScheduleExitListener(Schedule schedule) {
        this.schedule = schedule;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        Schedule parent = this.schedule;

        parent.rideViewModel.stop();

        parent.binding.progtr.setVisibility(View.GONE);
        parent.binding.status.setVisibility(View.GONE);

        parent.stopsAdapter.setSelectedPosition(-1);

        parent.trackViewModel.reset();
        NotifyState state = parent.trackViewModel.stateLive.getValue();
        // Throws NullPointerException if stateLive holds no state; finish() is then never reached.
        Objects.requireNonNull(state);
        state.onTrip = false;

        parent.finish();
    }

}
