/*
 * Handles a dialog button click according to the kind given at construction: kind 0 cancels the
 * clicked dialog, and any other kind returns without calling anything on it.
 */
package app.callbacks2;

import android.content.DialogInterface;

import com.weldalin.uztrains.ui.Main;
import com.weldalin.uztrains.ui.Schedule;

public final class CancelDialogListener implements DialogInterface.OnClickListener {

    public final int kind;

    public CancelDialogListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0: {
                boolean active = Main.active;
                dialog.cancel();
                return;
            }
            default: {
                int presetFrom = Schedule.presetFrom;
                return;
            }
        }
    }

}
