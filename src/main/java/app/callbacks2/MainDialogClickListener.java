/*
 * Dialog click listener keyed by kind: kind 0 reads Main.active and any other kind returns at
 * once, so neither branch acts on the dialog.
 */
package app.callbacks2;

import android.content.DialogInterface;

import com.weldalin.uztrains.ui.Main;

public final class MainDialogClickListener implements DialogInterface.OnClickListener {

    public final int kind;

    public MainDialogClickListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        switch (kind) {
            case 0: {
                boolean active = Main.active;
                return;
            }
            default:
                return;
        }
    }

}
