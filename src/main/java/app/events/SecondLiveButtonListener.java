/*
 * Click handler whose kind, set at construction, picks the action and the type that target is cast
 * to. Kind 0 shows a fixed-text alert dialog from a Context, kinds 1 and 2 dismiss a MessageDialog
 * or a TrainInfoDialog, kinds 3 and 4 act on a search or station fragment, and any other kind
 * sends a Gallery back.
 */
package app.events;

import android.content.Context;
import android.view.View;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.weldalin.uztrains.R;
import com.weldalin.uztrains.ui.Gallery;

import app.callbacks.MessageDialog;
import app.callbacks.TrainInfoDialog;

import app.listeners.SearchFragment;
import app.listeners.StationFragment;

import app.schedule.AppUtils;
import app.listeners.NoOpClickListener;

public final class SecondLiveButtonListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public SecondLiveButtonListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                Context context1 = (Context)target;

                // Same dialog, style and texts as LiveButtonListener kind 0; Ok only closes it.
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context1, R.style.Theme_Dialog_Alert_U);
                builder.setTitle(R.string.gp1);
                builder.setMessage(R.string.gp);
                builder.setPositiveButton("Ok", new NoOpClickListener());
                builder.show();
                break;
            }
            case 1: {
                MessageDialog messageDialog = (MessageDialog)target;

                messageDialog.dismiss();
                break;
            }
            case 2: {
                TrainInfoDialog info = (TrainInfoDialog)target;

                info.dismiss();
                break;
            }
            case 3: {
                SearchFragment searchFragment = (SearchFragment)target;

                AppUtils.animateClick(view);
                // Simulates a click on the search fragment's calendar view, so that view's own
                // click handler runs.
                searchFragment.binding.calendar.performClick();
                break;
            }
            case 4: {
                StationFragment stationFrag = (StationFragment)target;

                AppUtils.animateClick(view);
                // Only the fragment's visibility update is triggered here, after the click
                // animation.
                stationFrag.updateVisibility();
                break;
            }
            default: {
                Gallery gallery = (Gallery)target;

                gallery.onBackPressed();
                break;
            }
        }
    }
}
