package app.callbacks2;

import android.content.DialogInterface;
import android.view.View;

import app.trains.TrainNotifier.NotifyState;
import com.weldalin.uztrains.ui.Schedule;

import java.util.Objects;

/**
 * Same ride-state reset as ConfirmDialogListener's Schedule branch, followed by finishing the
 * activity.
 */
public final class ScheduleExitListener implements DialogInterface.OnClickListener {

    public final Schedule schedule;

    public ScheduleExitListener(Schedule schedule) {
        this.schedule = schedule;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        Schedule parent = this.schedule;

        parent.rideViewModel.d();

        parent.binding.s.setVisibility(View.GONE);
        parent.binding.y.setVisibility(View.GONE);

        parent.stopsAdapter.n(-1);

        parent.trackViewModel.i();
        NotifyState state = parent.trackViewModel.y.d();
        // Throws NullPointerException if y holds no state; finish() is then never reached.
        Objects.requireNonNull(state);
        state.b = false;

        parent.finish();
    }

}
