/*
 * Implements a dialog button listener whose stored action code changes nothing: every code runs an
 * empty branch.
 */
package app.events;

import android.content.DialogInterface;

public final class DialogClickListener implements DialogInterface.OnClickListener {

    public final int actionId;

    public DialogClickListener(int actionId) {
        this.actionId = actionId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Either button only closes the dialog.
        switch (actionId) {
            case 0: break;
            default: break;
        }
    }
}
