/*
 * Dialog button handler whose action depends on the kind passed in: kind 1 cancels the dialog, and
 * every other kind leaves it alone.
 */
package app.events;

import android.content.DialogInterface;

public final class CancelDialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;

    public CancelDialogClickListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0: {
                break;
            }
            case 1: {
                // cancel() also fires any cancel listener the dialog has before it dismisses the
                // dialog.
                dialog.cancel();
                break;
            }
            default: {
                break;
            }
        }
    }
}
