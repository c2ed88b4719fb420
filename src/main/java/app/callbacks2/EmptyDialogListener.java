/*
 * Dialog click listener whose click only reads Schedule.presetFrom and makes no call on the
 * dialog.
 */
package app.callbacks2;

import android.content.DialogInterface;

import com.weldalin.uztrains.ui.Schedule;

public final class EmptyDialogListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int presetFrom = Schedule.presetFrom;
    }

}
