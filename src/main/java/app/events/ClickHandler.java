package app.events;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.weldalin.uztrains.R;
import com.weldalin.uztrains.data.STN;
import com.weldalin.uztrains.ui.Core;
import com.weldalin.uztrains.ui.Map;

import app.callbacks.DialogHolder;
import app.callbacks.MapDialog;
import app.callbacks.SearchPanel;
import app.callbacks2.MapUpdateCallback;
import app.listeners.SearchFragment;
import app.listeners.StationFragment;
import app.tasks.TaskRunner;
import app.dialogs.AlertBuilder;

/**
 * One listener for several buttons. actionId selects the action and fixes the type target must
 * have, otherwise the cast throws ClassCastException.
 */
public final class ClickHandler implements View.OnClickListener {

    public final int actionId;
    public final Object target;

    public ClickHandler(int actionId, Object target) {
        this.actionId = actionId;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        switch (actionId) {
            case 0:
                // 0: target is a Context. Shows an info alert whose Ok button only closes it.
                Context context = (Context) target;
                AlertBuilder builder = new AlertBuilder(
                        context,
                        R.style.Theme_Dialog_Alert_U
                );
                builder.setTitle(R.string.gp1);
                builder.setMessage(R.string.gp);
                builder.setPositiveButton("Ok", new DialogClickListener(0));
                builder.show();
                break;
            case 1:
                // 1: closes the dialog held by target.
                DialogHolder holder = (DialogHolder) target;
                holder.dialog.dismiss();
                break;
            case 2:
                // 2: resets the panel to the All tab with an empty query, clears results and
                // pending handler messages, then searches again with an empty query.
                SearchPanel panel = (SearchPanel) target;
                panel.views.searchView.r("", false);
                panel.views.tabAll.setSelected(true);
                panel.views.tabFirst.setSelected(false);
                panel.views.tabSecond.setSelected(false);
                panel.views.tabThird.setSelected(false);
                panel.views.tabFourth.setSelected(false);
                panel.clearResults();
                panel.presenter.reset();
                if (panel.handler != null)
                    panel.handler.removeCallbacksAndMessages(null);
                panel.presenter.search(panel.stationKey, "", "nts");
                break;
            case 3:
                SearchFragment searchFragment = (SearchFragment) target;
                // 3: swaps the from and to stations, saves both as the new search pair, then
                // refreshes names and the route message. Both stations must be non-null.
                STN temp = searchFragment.fromStation;
                searchFragment.fromStation = searchFragment.toStation;
                searchFragment.toStation = temp;
                searchFragment.fromStation.saveSearchFrom();
                searchFragment.toStation.saveSearchTo();
                searchFragment.showFromName(searchFragment.fromStation);
                searchFragment.showToName(searchFragment.toStation);
                searchFragment.updateRouteMessage();
                break;
            case 4:
                StationFragment stationFragment = (StationFragment) target;
                // 4: hides the panel. In landscape its layout params are also changed and
                // reapplied.
                stationFragment.binding.panel.setVisibility(View.GONE);
                if (stationFragment.getActivityContext().getResources()
                        .getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams)
                            stationFragment.binding.panel.getLayoutParams();
                    params.u = -1;
                    stationFragment.binding.panel.setLayoutParams(params);
                }
                break;
            case 5:
                // 5: opens the map dialog with the app's dialog theme.
                Map map = (Map) target;
                MapDialog dialog = new MapDialog(map,
                        new MapUpdateCallback(map),
                        Core.getDialogTheme());
                dialog.show();
                break;
            // Any other actionId expects a TaskRunner and runs it.
            default: ((TaskRunner) target).execute();
        }
    }
}
