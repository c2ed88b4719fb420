/*
 * Runs one of nine click actions, chosen by the kind fixed at construction, against a target cast
 * inside onClick to the type that action needs. The actions dismiss a dialog, switch the station
 * picker to its recent list, open a new station picker for a fragment, open a photo, toggle or
 * choose map markers, show a train's change notice, centre a map on a tracked train, or go back in
 * a Wiki screen. Each click reads the current state of its target at click time and stores
 * nothing, so one instance can serve repeated clicks. Any kind outside 0 to 8 matches no case, and
 * the click does nothing.
 */
package app.callbacks;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.Toast;


import app.callbacks2.MapMarkersMenuListener;
import app.events.ViewActionHandler;
import app.listeners.DialogClickHandler;
import app.listeners.FromStationListener;
import app.listeners.SearchFragment;
import app.listeners.StationFragment;
import app.schedule.AppUtils;
import app.trains.TrainTracker;
import app.util.CommonUtils;

import com.weldalin.uztrains.R;
import com.weldalin.uztrains.data.TRN;
import com.weldalin.uztrains.ui.Core;
import com.weldalin.uztrains.ui.Map;
import com.weldalin.uztrains.ui.PhotoViewer;
import com.weldalin.uztrains.ui.Schedule;
import com.weldalin.uztrains.ui.ScheduleMap;
import com.weldalin.uztrains.ui.Wiki;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.regex.Pattern;
import app.listeners.NoOpClickListener;

/**
 * Handles the click actions kinds 0 to 8, chosen by kind. The target's type depends on kind, and a
 * mismatched target throws ClassCastException.
 * (The library kinds R8 merged in stand in ActionClickListenerLibraryParts, out of the build.)
 */
public final class ActionClickListener implements View.OnClickListener {

    /**
     * Selects the branch in onClick and fixes what target must be: Dialog for 0,
     * StationPickerDialog for 1, StationMenuDialog for 2, SearchFragment for 3, StationFragment
     * for 4, Map for 5, Schedule for 6, ScheduleMap for 7 and Wiki for 8.
     */
    public final int kind;
    public final Object target;

    public ActionClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                ((Dialog) target).dismiss();
                break;
            }
            case 1: {
                // Clears the query with submit set to false, so changing the text starts no search
                // of its own before the recent list is requested below.
                StationPickerDialog dialog = (StationPickerDialog) target;
                dialog.binding.searchView.setQuery("", false);
                // Stores "rec" as the search source and selects only its tab.
                AppUtils.setStringPref("search_prop", "rec");
                dialog.binding.recentTab.setSelected(true);
                dialog.binding.stationsTab.setSelected(false);
                dialog.binding.noticesTab.setSelected(false);
                dialog.binding.bookmarksTab.setSelected(false);
                dialog.binding.locationTab.setSelected(false);

                // The UI is reset, loading is cancelled and every queued callback and message on
                // the dialog's handler is removed before the new source is selected, so nothing
                // started or posted earlier runs after the switch to the recent list.
                dialog.resetUi();
                dialog.viewModel.cancelLoading();
                Handler handler = dialog.handler;
                // The handler may be absent; in that case there is nothing queued to drop.
                if (handler != null) {
                    handler.removeCallbacksAndMessages(null);
                }
                // Requests the list with an empty query and the same "rec" key just written to the
                // preference.
                dialog.viewModel.selectSource(dialog.context, "", "rec");
                break;
            }
            case 2: {
                StationMenuDialog menu = (StationMenuDialog) target;
                int k0 = StationMenuDialog.index;
                menu.dismiss();
                break;
            }
            case 3: {
                SearchFragment fragment = (SearchFragment) target;
                boolean z = SearchFragment.restoreFlag;
                fragment.getClass();
                // Opens a fresh picker on the fragment's host activity, themed by
                // Core.getDialogTheme(), and gives it two callbacks that both hold this fragment:
                // a FromStationListener and a ViewActionHandler of kind 3.
                new StationPickerDialog(1, fragment.getHostActivity(), Core.getDialogTheme(), new FromStationListener(fragment), new ViewActionHandler(3, fragment)).show();
                break;
            }
            case 4: {
                StationFragment fragment2 = (StationFragment) target;
                boolean z2 = StationFragment.restoreState;
                fragment2.getClass();
                // The photo address is carried in the clicked view's tag and passed to PhotoViewer
                // as the "url" extra; a view without a tag opens nothing.
                String str2 = (String) view.getTag();
                if (str2 != null) {
                    fragment2.startActivity(new Intent(fragment2.getActivityContext(), PhotoViewer.class).putExtra("url", str2));
                    break;
                } else {
                    return;
                }
            }
            case 5: {
                Map activity = (Map) target;
                String str = Map.mapType;
                activity.getClass();
                // On the "network" map, trains are toggled only while labels are shown. Otherwise
                // a short zoomin toast appears and the trains flag stays as it was.
                if (Map.mapType.equals("network")) {

                    if (activity.showLabels) {
                        activity.showTrains = !activity.showTrains;
                        activity.updateMarkerVisibility();
                        break;
                    } else {
                        Toast.makeText(activity, R.string.zoomin, Toast.LENGTH_SHORT).show();
                        break;
                    }

                } else {
                    // On other map types, a popup anchored to the clicked view lists four marker
                    // choices with item ids 0 to 3, and MapMarkersMenuListener acts on the chosen
                    // id.
                    PopupMenu menu2 = new PopupMenu(activity, view);
                    Menu m = menu2.getMenu();
                    m.add(0, 0, 0, R.string.mrk0);
                    m.add(0, 1, 0, R.string.mrk1);
                    m.add(0, 2, 0, R.string.mrk2);
                    m.add(0, 3, 0, R.string.mrk3);
                    menu2.setOnMenuItemClickListener(new MapMarkersMenuListener(activity));
                    if (m.size() > 0) {
                        menu2.show();
                    }
                }
                break;
            }
            case 6: {
                Schedule activity2 = (Schedule) target;
                // The notice dialog opens only when the train has getInd text, which becomes the
                // message; without it the click does nothing.
                if (activity2.train.getInd() != null) {
                    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity2, R.style.Theme_Dialog_Alert_U);
                    builder.setTitle(R.string.chgs);
                    String ind = activity2.train.getInd();
                    builder.setMessage(ind);
                    builder.setPositiveButton("Ok", new NoOpClickListener());
                    // A neutral button is added only when the text contains a time-like run: two
                    // digits, one or more colons, then two digits. For example, "from 14:35"
                    // matches, while "1435" does not. Flag 32 is Pattern.DOTALL.
                    if (activity2.train.getInd() != null ? Pattern.compile("(\\d\\d[:]+\\d\\d)", 32).matcher(activity2.train.getInd()).find() : false) {
                        DialogClickHandler clickHandler = new DialogClickHandler(1, activity2);
                        builder.setNeutralButton(R.string.sff, clickHandler);
                    }
                    builder.show();
                    break;
                } else {
                    return;
                }
            }
            case 7: {
                ScheduleMap activity3 = (ScheduleMap) target;
                TrainTracker.MapTrain mapTrain = null;
                // The tracked train is looked up by the id of the screen's current train. Nothing
                // happens when there is no current train, no tracked entry or no last location.
                TRN currentTrain = activity3.trainViewModel.trainData;
                if (currentTrain != null) {
                    mapTrain = activity3.trainViewModel.trains.get(currentTrain.getId());
                }
                if (!(mapTrain == null || mapTrain.lastLocation == null)) {
                    // Jumps without animation to the last location at zoom 16, with no tilt and no
                    // bearing.
                    activity3.googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(mapTrain.lastLocation, 16.0f, 0.0f, 0.0f)));
                    break;
                } else {
                    return;
                }
            }
            case 8: {
                Wiki activity4 = (Wiki) target;
                int i = Wiki.UNSET;
                // The click is handled as a back press, so it does whatever the activity's back
                // handling does.
                activity4.onBackPressed();
                break;
            }
        }
    }
}
