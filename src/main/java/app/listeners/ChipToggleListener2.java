/*
 * Click handler that flips a boolean preference keyed by tag, mirrors the new value on the chip,
 * then tells the fragment to update visibility.
 */
package app.listeners;

import android.view.View;

import app.schedule.AppUtils;

import com.google.android.material.chip.Chip;

public final class ChipToggleListener2 implements View.OnClickListener {
    public final StationFragment fragment;
    public final String tag;
    public final boolean selectable;
    public final Chip chip;

    @Override
    public final void onClick(View view) {
        StationFragment fragment = this.fragment;
        Chip localChip = this.chip;

        boolean defValue = selectable;
        String tag = this.tag;
        final boolean selected;

        // selectable is always true, so an unset tag counts as on; the first click turns it off
        // and deselects the chip.
        selected = AppUtils.getBooleanPref(tag, defValue);
        if (selected) {
            localChip.setSelected(false);
            AppUtils.setBooleanPref(tag, false);
        } else {
            localChip.setSelected(true);
            AppUtils.setBooleanPref(tag, true);
        }
        // Runs after the preference is written, so the fragment sees the new value.
        fragment.updateVisibility();
    }

    public ChipToggleListener2(final StationFragment fragment, String tag, Chip chip) {
        this.fragment = fragment;
        this.tag = tag;
        this.selectable = true;
        this.chip = chip;
    }
}
