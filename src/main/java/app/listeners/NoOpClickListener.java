/*
 * Dialog click listener whose clicks have no effect of their own, whichever button index arrives.
 */
package app.listeners;

import android.content.DialogInterface;

public final class NoOpClickListener implements DialogInterface.OnClickListener  {

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Do nothing
    }
}
