/*
 * Stores the chosen transfer-type spinner position in the int preference sea_transf_type. When the
 * wtransf preference is on (it defaults to true), the search fragment then rebuilds its route
 * message.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;

import app.schedule.AppUtils;

public final class TransferTypeListener implements AdapterView.OnItemSelectedListener {

    public final SearchFragment fragment;

    public TransferTypeListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Only selections whose view is non-null and on screen are saved. Other callbacks leave
        // the preference and the message untouched.
        if (view != null && view.isShown()) {
            AppUtils.setIntPref("sea_transf_type", position);
            if (AppUtils.getBooleanPref("wtransf", true))
                fragment.updateRouteMessage();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
