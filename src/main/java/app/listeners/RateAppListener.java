/*
 * Dialog button handler that asks the system to view the app's store page with an ACTION_VIEW
 * intent; the dialog and button index are ignored.
 */
package app.listeners;

import android.content.Intent;
import android.net.Uri;

public final class RateAppListener implements android.content.DialogInterface.OnClickListener {
    public final StationFragment fragment;

    @Override
    public final void onClick(final android.content.DialogInterface dialogInterface, int i) {
        StationFragment fragment = this.fragment;

        try {
            // If no installed app handles the market: scheme, the exception is swallowed and the
            // dialog action does nothing.
            fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.weldalin.uztrains")));
        } catch (android.content.ActivityNotFoundException e) {
            // No app on the device can open a store page; nothing to open.
        }

    }

    public RateAppListener(StationFragment fragment) {
        this.fragment = fragment;
    }
}
