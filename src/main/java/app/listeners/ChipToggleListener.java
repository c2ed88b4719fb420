/*
 * Makes a chip act as a toggle for one boolean preference. Each click flips the stored value,
 * mirrors it in the chip's selected state, then refreshes the search fragment's route message.
 */
package app.listeners;

import android.view.View;

import app.schedule.AppUtils;

import com.google.android.material.chip.Chip;

public final class ChipToggleListener implements View.OnClickListener {
    public final SearchFragment fragment;
    public final String key;
    public final boolean defaultValue;
    public final Chip chip;

    public ChipToggleListener(
            SearchFragment f,
            String k,
            Chip c
    ) {
        fragment = f;
        key = k;
        // The default is fixed at true, so a key that was never stored reads as on, and the first
        // click turns it off.
        defaultValue = true;
        chip = c;
    }

    @Override
    public final void onClick(View view) {
        SearchFragment owner = fragment;
        String optionName = key;
        boolean prefDefault = defaultValue;
        Chip chipButton = chip;

        // The stored value decides the new state, not the chip's current selected state.
        if (AppUtils.getBooleanPref(optionName, prefDefault)) {
            chipButton.setSelected(false);
            AppUtils.setBooleanPref(optionName, false);
        } else {
            chipButton.setSelected(true);
            AppUtils.setBooleanPref(optionName, true);
        }
        owner.updateRouteMessage();
    }
}
