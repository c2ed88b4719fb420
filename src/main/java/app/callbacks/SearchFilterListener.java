/*
 * Saves each checkbox toggle of a multi-choice dialog as a boolean preference. Item 0 goes to
 * "sea_stn", 1 to "sea_stp" and 2 to "sea_trn"; other indexes are ignored.
 */
package app.callbacks;

import android.content.DialogInterface;

import app.schedule.AppUtils;

public final class SearchFilterListener implements DialogInterface.OnMultiChoiceClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int i, boolean z) {
        if (i == 0) {
            AppUtils.setBooleanPref("sea_stn", z);
        }
        if (i == 1) {
            AppUtils.setBooleanPref("sea_stp", z);
        }
        if (i == 2) {
            AppUtils.setBooleanPref("sea_trn", z);
        }
    }
}
