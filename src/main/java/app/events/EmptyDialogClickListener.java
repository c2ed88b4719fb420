/*
 * Dialog button handler that does nothing, whatever its kind, for buttons that only need to be
 * present.
 */
package app.events;

import android.content.DialogInterface;

public final class EmptyDialogClickListener implements DialogInterface.OnClickListener {
    /**
     * Stored only to choose among switch branches that are all empty, so its value changes
     * nothing.
     */
    public final int kind;

    public EmptyDialogClickListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The dialog closes on its own; no variant does extra work
        switch (kind) {
            case 0: {
                break;
            }
            case 1: {
                break;
            }
            default: {
                break;
            }
        }
    }
}
