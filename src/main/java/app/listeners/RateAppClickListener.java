/*
 * On any dialog click, sets the rate_appq preference to true, whichever button index was pressed.
 */
package app.listeners;

import android.content.DialogInterface;

import app.schedule.AppUtils;

public final class RateAppClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        AppUtils.setBooleanPref("rate_appq", true);
    }
}
