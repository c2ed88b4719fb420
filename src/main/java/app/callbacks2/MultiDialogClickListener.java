/*
 * Click listener shared by two dialogs, chosen by kind. Kind 0 treats owner as Main and arg as
 * FirebaseAuth, and starts a one-time read of the user's "accs" node, which SyncCallback handles.
 * Any other kind treats owner as Schedule and arg as an EditText. It parses the typed minutes into
 * TrainNotifier.cachedMinutes and then refreshes the notice. Owner and arg must match the kind, or
 * the casts throw ClassCastException.
 */
package app.callbacks2;

import android.widget.EditText;

import app.trains.TrainNotifier;
import com.weldalin.uztrains.ui.Main;
import com.weldalin.uztrains.ui.Schedule;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;

import base.ViewHost;

public final class MultiDialogClickListener implements android.content.DialogInterface.OnClickListener {
    public final int kind;
    public final ViewHost owner;
    public final Object arg;

    /**
     * The argument order is owner, payload, kind; for example, StationMenuListener passes
     * (schedule, editText, 1).
     */
    public MultiDialogClickListener(ViewHost viewHost, Object obj, int i) {
        this.kind = i;
        this.owner = viewHost;
        this.arg = obj;
    }

    @Override
    public final void onClick(android.content.DialogInterface dialogInterface, int i) {
        switch (this.kind) {
            case 0:
                Main main = (Main) this.owner;
                // A user must be signed in here, because a null getCurrentUser makes the chained
                // getUid call throw NullPointerException.
                FirebaseAuth firebaseAuth = (FirebaseAuth) this.arg;
                boolean z = Main.active;
                main.getClass();
                // Reads the "accs" child of the signed-in user once, and SyncCallback handles the
                // result.
                FirebaseDatabase.getInstance().getReference().child("accs").child(firebaseAuth.getCurrentUser().getUid()).addListenerForSingleValueEvent(new SyncCallback(main, firebaseAuth));
                return;
            default:
                Schedule schedule = (Schedule) this.owner;
                EditText editText = (EditText) this.arg;
                int i2 = Schedule.presetFrom;
                schedule.getClass();
                String obj = editText.getText().toString();
                // Only spaces are stripped, so blank input is ignored. Input like " 5" is
                // trimmed before it reaches parseInt.
                if (!obj.replace(" ", "").equals("")) {
                    TrainNotifier trainNotifier = schedule.trackViewModel;
                    int parseInt;
                    try {
                        parseInt = Integer.parseInt(obj.trim());
                    } catch (NumberFormatException e) {
                        // Text that is not a number leaves the notice unchanged
                        return;
                    }
                    trainNotifier.getClass();
                    // cachedMinutes is a static field, so the value is shared by every
                    // TrainNotifier. updateNotice then redraws the notice from it.
                    TrainNotifier.cachedMinutes = parseInt;
                    schedule.trackViewModel.updateNotice(schedule);
                    return;
                }
                return;
        }
    }
}
