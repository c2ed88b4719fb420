/*
 * Handles popup menu picks for two screens, chosen by param: 0 for the search fragment and any
 * other value for the station fragment. On the search screen, item 0 clears both route ends and
 * the result views. On the station screen, items 1 to 5 open a Wikipedia article, add or remove a
 * bookmark, or open the station-search or route dialog. Ids it does not know make it return false.
 */
package app.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.weldalin.uztrains.R;
import com.weldalin.uztrains.data.STN;
import com.weldalin.uztrains.ui.Core;
import com.weldalin.uztrains.ui.Wiki;

import app.callbacks.RouteDialog;
import app.callbacks.StationMenuDialog;
import app.core.TrainLoader;
import app.schedule.AppUtils;
import app.schedule.Bookmarks;
import app.util.CommonUtils;

public final class MenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
    /**
     * When this is 0, target must be a SearchFragment, and otherwise a StationFragment, or the
     * cast throws.
     */
    public final int param;
    public final Fragment target;

    public MenuItemClickListener(
            int p,
            Fragment t
    ) {
        param = p;
        target = t;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {

        boolean handled = true;

        int requestCode = this.param;
        switch (requestCode) {
            case 0:

                SearchFragment home = (SearchFragment) this.target;

                // Item 0 replaces both ends with new empty STN objects, saves them as the search's
                // from and to, and shows them. The list, counter, progress and refresh views are
                // hidden, and the select-route prompt takes their place.
                if (menuItem.getItemId() == 0) {
                    home.fromStation = new STN();
                    home.fromStation.saveSearchFrom();
                    home.showFromName(home.fromStation);
                    home.toStation = new STN();
                    home.toStation.saveSearchTo();
                    home.showToName(home.toStation);
                    home.binding.refresh.setVisibility(View.GONE);
                    home.binding.prog.setVisibility(View.GONE);
                    home.binding.recycler.setVisibility(View.GONE);
                    home.binding.counter.setVisibility(View.GONE);
                    home.binding.prot.setVisibility(View.VISIBLE);
                    home.binding.prot.setText(R.string.selroute);
                    // An empty SearchResult is published so that observers of routeState clear
                    // their lists.
                    home.viewModel.routeState.setValue(new TrainLoader.SearchResult());
                } else {
                    handled = false;
                }

                return handled;
            default:
                StationFragment detailFragment = (StationFragment) this.target;

                switch (menuItem.getItemId()) {
                    case 1:

                        String link = detailFragment.station.getLink();
                        if (!link.equals("")) {
                            // The show_link preference, off by default, sends the URL to an
                            // external viewer. Otherwise the in-app Wiki screen receives type 2
                            // and the same URL.
                            boolean reportMode = AppUtils.getBooleanPref("show_link", false);
                            if (reportMode) {
                                Intent intent_ = new Intent(Intent.ACTION_VIEW, Uri.parse("https://uk.wikipedia.org/wiki/" + link));
                                detailFragment.startActivity(intent_);
                            } else {
                                Intent intent = new Intent(detailFragment.requireActivity(), Wiki.class);
                                intent.putExtra("type", 2);
                                intent.putExtra("url", "https://uk.wikipedia.org/wiki/" + link);
                                detailFragment.startActivity(intent);
                            }
                        }
                        break;
                    case 2:

                        // Items 2 and 3 change the bookmark list, swap the icon to filled or
                        // outline, persist the bookmarks, and confirm with a long toast.
                        Bookmarks.addBookmark(detailFragment.station);
                        detailFragment.binding.fav.setImageResource(R.drawable.ic_baseline_bookmark_24);
                        Bookmarks.persist();
                        Toast.makeText(detailFragment.requireActivity(), R.string.adbk, Toast.LENGTH_LONG).show();
                        break;
                    case 3:

                        // A bookmark is removed by station id, while it is added by the whole
                        // station object.
                        Bookmarks.removeBookmark(detailFragment.station.getId());
                        detailFragment.binding.fav.setImageResource(R.drawable.ic_baseline_bookmark_border_24);
                        Bookmarks.persist();
                        Toast.makeText(detailFragment.requireActivity(), R.string.rbk, Toast.LENGTH_LONG).show();
                        break;
                    case 4:

                        // Item 4 opens the station search dialog, whose choice is handled by
                        // StationSearchCallback. The dialog is skipped when isDebounceElapsed
                        // returns false.
                        if (CommonUtils.isDebounceElapsed()) {
                            StationMenuDialog.Listener callback = new StationSearchCallback(detailFragment);
                            StationMenuDialog dialog = new StationMenuDialog(
                                    detailFragment.station,
                                    detailFragment.requireActivity(),
                                    Core.getDialogTheme(),
                                    callback
                            );
                            dialog.show();
                        }
                        break;
                    case 5:

                        if (CommonUtils.isDebounceElapsed()) {
                            // Item 5 passes the current routesData value, which is null if nothing
                            // has been set yet.
                            RouteDialog popup = new RouteDialog(
                                    detailFragment.requireActivity(),
                                    detailFragment.station,
                                    detailFragment.sharedViewModel.routesData.getValue(),
                                    Core.getDialogTheme());
                            popup.show();
                        }
                        break;
                    default:
                        // Any other id is reported as unhandled.
                        handled = false;
                        break;
                }


                return handled;
        }
    }
}
