package app.callbacks2;

import android.content.DialogInterface;
import android.view.View;

import app.schedule.Bookmarks;
import app.schedule.RecentStations;
import app.schedule.SettingsSync;
import app.trains.TrainNotifier.NotifyState;
import com.weldalin.uztrains.ui.Main;
import com.weldalin.uztrains.ui.Schedule;
import com.google.firebase.auth.FirebaseAuth;

import java.util.Objects;

public final class ConfirmDialogListener implements DialogInterface.OnClickListener {

    public final int kind;
    public final f.h_2 owner;

    public ConfirmDialogListener(f.h_2 owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (kind) {
            // Kind 0 works on a Main owner; other kinds expect a Schedule owner.
            case 0: {

                Main parent = (Main) owner;
                boolean active = Main.active;

                // uploadSettings runs before auth.e(), so it sees the auth state from before that
                // call.
                SettingsSync.uploadSettings();

                FirebaseAuth auth = FirebaseAuth.getInstance();
                auth.e();

                i8.u_2 handler = auth.m;
                // auth.m may be null. Only when it is set is its pending callback e removed from
                // d.
                if (handler != null) {
                    i8.j_2 refresher = handler.b;
                    refresher.d.removeCallbacks(refresher.e);
                }

                // The cached recent stations and bookmarks are reset after the restart is
                // requested.
                parent.restartActivity();

                RecentStations.resetCache();
                Bookmarks.resetBookmarks();
                return;
            }
            // Resets the Schedule ride state, with the same steps ScheduleExitListener takes
            // before finishing.
            default: {

                Schedule parent = (Schedule) owner;

                parent.rideViewModel.d();

                parent.binding.s.setVisibility(View.GONE);
                parent.binding.y.setVisibility(View.GONE);

                parent.stopsAdapter.n(-1);

                parent.trackViewModel.i();
                NotifyState state = parent.trackViewModel.y.d();
                // Throws NullPointerException if y holds no state, so b is never set on a missing
                // state.
                Objects.requireNonNull(state);
                state.b = false;
                return;
            }
        }
    }

}
