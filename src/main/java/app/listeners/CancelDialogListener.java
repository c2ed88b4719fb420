/*
 * Cancels the dialog whichever button index arrives, so any cancel listener on that dialog runs.
 */
package app.listeners;

import android.content.DialogInterface;

public final class CancelDialogListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface finer, int it) {
        finer.cancel();
    }

}
