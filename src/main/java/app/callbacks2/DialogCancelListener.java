/*
 * Dialog button listener whose action is set by kind. Kind 0 does nothing, and any other kind
 * cancels the dialog.
 */
package app.callbacks2;

import com.weldalin.uztrains.ui.Main;
import com.weldalin.uztrains.ui.Schedule;

public final class DialogCancelListener implements android.content.DialogInterface.OnClickListener {
    public final int kind;

    public DialogCancelListener(int i) {
        this.kind = i;
    }

    @Override
    public final void onClick(android.content.DialogInterface dialogInterface, int i) {
        switch (this.kind) {
            case 0:
                boolean z = Main.active;
                return;
            default:
                int i2 = Schedule.presetFrom;
                // cancel() fires the dialog's cancel listener before dismissing it, unlike a plain
                // dismiss.
                dialogInterface.cancel();
                return;
        }
    }
}
