/*
 * Acts as one View.OnClickListener for several screens, choosing its behaviour by the kind passed
 * in and casting target to the matching type. Kind 0 opens the photo whose URL is the clicked
 * view's tag. Kind 1 switches the station picker to bookmarks and reloads. Kind 2 acts as back on
 * InfoTrainPhoto. Kind 3 either starts Google sign-in or shows the account menu on Main. Kind 4
 * hides train labels on Map, and any other kind shows the marker menu on ScheduleMap. A kind
 * paired with the wrong target type throws ClassCastException on the first click.
 */
package app.events;

import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;

import com.weldalin.uztrains.R;
import com.weldalin.uztrains.ui.InfoTrainPhoto;
import com.weldalin.uztrains.ui.Main;
import com.weldalin.uztrains.ui.Map;
import com.weldalin.uztrains.ui.PhotoViewer;
import com.weldalin.uztrains.ui.ScheduleMap;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import app.callbacks.GoogleSignInDialog;
import app.callbacks.StationPickerDialog;
import app.callbacks2.MainMenuItemClickListener;
import app.callbacks2.ScheduleMapMarkersMenuListener;
import app.listeners.CompositeCallback;
import app.schedule.AppUtils;
import app.trains.MapLoadViewModel;

public final class OnClickDispatcher implements View.OnClickListener {
    /**
     * Must agree with the runtime type of target; values above 4 fall to the ScheduleMap branch.
     */
    public final int kind;
    public final Object target;

    public OnClickDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                Context c = (Context) target;
                // The photo URL travels in the view's tag; a view without a tag is ignored.
                String url = (String) view.getTag();
                if (url != null) {
                    c.startActivity(new Intent(c, PhotoViewer.class).putExtra("url", url));
                }
                break;
            case 1:
                StationPickerDialog obj = (StationPickerDialog) target;
                // submit is false, so the query text is cleared without submitting a search.
                obj.binding.searchView.setQuery("", false);
                // The source key "bkm" is stored in preferences and passed to selectSource below,
                // so both must stay the same string.
                AppUtils.setStringPref("search_prop", "bkm");
                // Exactly one of the five tabs is marked selected.
                obj.binding.bookmarksTab.setSelected(true);
                obj.binding.stationsTab.setSelected(false);
                obj.binding.recentTab.setSelected(false);
                obj.binding.noticesTab.setSelected(false);
                obj.binding.locationTab.setSelected(false);
                // The UI is reset, and any running load and queued handler work is dropped, before
                // selectSource starts the bookmark load, so work from the previous source is
                // stopped first.
                obj.resetUi();
                obj.viewModel.cancelLoading();
                // handler may be null; passing null to removeCallbacksAndMessages removes every
                // queued callback and message.
                if (obj.handler != null) obj.handler.removeCallbacksAndMessages(null);
                obj.viewModel.selectSource(obj.context, "", "bkm");
                break;
            case 2:
                InfoTrainPhoto obj3 = (InfoTrainPhoto) target;
                obj3.onBackPressed();
                break;
            case 3:
                Main obj2 = (Main) target;
                AppUtils.animateClick(view);
                // With no signed-in Firebase user, the click only creates a GoogleSignInDialog and
                // stores it in signInManager; otherwise it shows the account menu.
                FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
                if (user == null) {
                    obj2.signInManager = new GoogleSignInDialog(obj2, new CompositeCallback(obj2));
                } else {
                    String navHeaderSubTitle = user.getDisplayName();
                    // A null or empty display name falls back to the localized user label, and the
                    // login text is refreshed on every click.
                    if (navHeaderSubTitle == null || navHeaderSubTitle.equals("")) {
                        navHeaderSubTitle = obj2.getString(R.string.user);
                    }
                    obj2.views.login.setText(navHeaderSubTitle);
                    // create menu
                    PopupMenu popup = new PopupMenu(obj2, view);
                    Menu menu = popup.getMenu();
                    // Ids 1, 4, 2 and 5 are assigned out of order; the menu shows the items in the
                    // order they are added.
                    menu.add(0, 1, 0, obj2.getString(R.string.z1));
                    menu.add(0, 4, 0, obj2.getString(R.string.z2));
                    menu.add(0, 2, 0, obj2.getString(R.string.z3));
                    menu.add(0, 5, 0, obj2.getString(R.string.myphotos));
                    popup.setOnMenuItemClickListener(new MainMenuItemClickListener(obj2, user));
                    // The check always passes here, because four items were just added.
                    if (menu.size() > 0) popup.show();
                }
                break;
            case 4:
                Map mapObj = (Map) target;
                // Nothing happens until googleMap is set; when trains are shown, labels are turned
                // off and marker visibility is recomputed.
                if (mapObj.googleMap != null) {
                    if (mapObj.showTrains) {
                        mapObj.showLabels = false;
                        mapObj.updateMarkerVisibility();
                    }
                    MapLoadViewModel.MapState s = mapObj.viewModel.state.getValue();
                }
                break;
            default:
                ScheduleMap obj1 = (ScheduleMap) target;
                // create menu
                PopupMenu popup = new PopupMenu(obj1, view);
                Menu menu = popup.getMenu();
                // Ids 0 to 3 pair one-to-one with the labels mrk0 to mrk3.
                menu.add(0, 0, 0, R.string.mrk0);
                menu.add(0, 1, 0, R.string.mrk1);
                menu.add(0, 2, 0, R.string.mrk2);
                menu.add(0, 3, 0, R.string.mrk3);
                popup.setOnMenuItemClickListener(new ScheduleMapMarkersMenuListener(obj1));
                if (menu.size() > 0) popup.show();
                break;
        }
    }
}
