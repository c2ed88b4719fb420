/*
 * Positive-button handler for two confirmation dialogs, chosen by kind. Kind 0 treats the owner as
 * Main and signs the user out: settings are uploaded, Firebase auth signs out, the activity
 * restarts, and the recent-station cache and bookmarks are reset. Any other kind treats the owner
 * as Schedule and ends the current ride. It stops ride updates, hides the progress and status
 * views and clears the stop selection. It then resets tracking and sets onTrip false on the
 * resulting state.
 */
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

import base.ViewHost;

import java.util.Objects;

public final class ConfirmDialogListener implements DialogInterface.OnClickListener {

    public final int kind;
    public final ViewHost owner;

    public ConfirmDialogListener(ViewHost owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (kind) {
            case 0: {

                // The owner must be a Main for kind 0 and a Schedule otherwise, or this cast
                // throws ClassCastException.
                Main parent = (Main) owner;
                boolean active = Main.active;

                // uploadSettings runs before signOut(), so it sees the auth state from before that
                // call.
                SettingsSync.uploadSettings();

                FirebaseAuth auth = FirebaseAuth.getInstance();
                // Signing out also stops the token refresh.
                auth.signOut();

                parent.restartActivity();

                RecentStations.resetCache();
                Bookmarks.resetBookmarks();
                return;
            }
            default: {

                Schedule parent = (Schedule) owner;

                parent.rideViewModel.stop();

                parent.binding.progtr.setVisibility(View.GONE);
                parent.binding.status.setVisibility(View.GONE);

                parent.stopsAdapter.setSelectedPosition(-1);

                // reset() runs before stateLive is read, so onTrip is cleared on the state that
                // exists after the reset.
                parent.trackViewModel.reset();
                NotifyState state = parent.trackViewModel.stateLive.getValue();
                // Throws NullPointerException if stateLive holds no state, so onTrip is never set on
                // a missing state.
                Objects.requireNonNull(state);
                state.onTrip = false;
                return;
            }
        }
    }

}
