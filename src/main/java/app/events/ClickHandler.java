/*
 * Maps a numeric action code plus a target object to one click behaviour: the constructor fixes
 * both, and onClick casts the target to the type that action expects before acting on it. The
 * actions show an info alert, dismiss a route dialog, reset the station picker, swap the from and
 * to stations of a search, hide a station panel, open a map dialog, or run a background task. The
 * target's type must match the action code, or the cast throws ClassCastException when the view is
 * clicked.
 */
package app.events;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.weldalin.uztrains.R;
import com.weldalin.uztrains.data.STN;
import com.weldalin.uztrains.ui.Core;
import com.weldalin.uztrains.ui.Map;

import app.callbacks.MapDialog;
import app.callbacks.RouteDialog;
import app.callbacks.StationPickerDialog;
import app.callbacks2.MapUpdateCallback;
import app.listeners.SearchFragment;
import app.listeners.StationFragment;
import android.os.AsyncTask;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import app.listeners.NoOpClickListener;

public final class ClickHandler implements View.OnClickListener {

    /**
     * Selects the branch in onClick; codes 0 to 5 have their own branch and any other value falls
     * to the AsyncTask branch.
     */
    public final int actionId;
    /**
     * Held as Object so one class can serve every action; each branch casts it to the type it
     * needs.
     */
    public final Object target;

    public ClickHandler(int actionId, Object target) {
        this.actionId = actionId;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        switch (actionId) {
            case 0:
                // For action 0 the target must be a Context, which the dialog builder needs in
                // order to inflate its theme.
                Context context = (Context) target;
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(
                        context,
                        R.style.Theme_Dialog_Alert_U
                );
                builder.setTitle(R.string.gp1);
                builder.setMessage(R.string.gp);
                // NoOpClickListener is attached so that the button does nothing beyond the
                // dialog's own dismissal on a button press.
                builder.setPositiveButton("Ok", new NoOpClickListener());
                builder.show();
                break;
            case 1:
                RouteDialog holder = (RouteDialog) target;
                // For action 1 the target holds the dialog in a field, and only that dialog is
                // closed.
                holder.dialog.dismiss();
                break;
            case 2:
                // 2: switches the station picker to the nts tab with an empty query, clears results
                // and pending handler messages, then loads that source.
                StationPickerDialog panel = (StationPickerDialog) target;
                panel.binding.searchView.setQuery("", false);
                panel.binding.noticesTab.setSelected(true);
                panel.binding.stationsTab.setSelected(false);
                panel.binding.recentTab.setSelected(false);
                panel.binding.bookmarksTab.setSelected(false);
                panel.binding.locationTab.setSelected(false);
                panel.resetUi();
                panel.viewModel.cancelLoading();
                if (panel.handler != null)
                    panel.handler.removeCallbacksAndMessages(null);
                panel.viewModel.selectSource(panel.context, "", "nts");
                break;
            case 3:
                SearchFragment searchFragment = (SearchFragment) target;
                // Swaps through a temporary variable. Both stations must be non-null here, because
                // the save calls that follow are made on them.
                STN temp = searchFragment.fromStation;
                searchFragment.fromStation = searchFragment.toStation;
                searchFragment.toStation = temp;
                // The new from and to are saved first, and then the labels and the route message
                // are refreshed, so the screen shows the swapped pair.
                searchFragment.fromStation.saveSearchFrom();
                searchFragment.toStation.saveSearchTo();
                searchFragment.showFromName(searchFragment.fromStation);
                searchFragment.showToName(searchFragment.toStation);
                searchFragment.updateRouteMessage();
                break;
            case 4:
                StationFragment stationFragment = (StationFragment) target;
                // The panel is hidden in every orientation; its layout is only changed in
                // landscape.
                stationFragment.binding.ll5.setVisibility(View.GONE);
                if (stationFragment.getActivityContext().getResources()
                        .getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams)
                            stationFragment.binding.ll5.getLayoutParams();
                    // In ConstraintLayout, -1 is the unset value, so this removes the panel's
                    // end-to-start constraint.
                    params.endToStart = -1;
                    stationFragment.binding.ll5.setLayoutParams(params);
                }
                break;
            case 5:
                Map map = (Map) target;
                // The map is passed both as the dialog's owner and wrapped in the update callback
                // the dialog receives.
                MapDialog dialog = new MapDialog(map,
                        new MapUpdateCallback(map),
                        Core.getDialogTheme());
                dialog.show();
                break;
            // Any other actionId expects an AsyncTask and runs it.
            default: ((AsyncTask) target).execute();
        }
    }
}
