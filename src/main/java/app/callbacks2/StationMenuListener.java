/*
 * Handles the popup menu for one stop on the schedule screen, using the station and its position
 * in the route. Items can open the station's article or record the station as recent and return to
 * Main. Others add or remove a bookmark, or move the trip's start or end to this stop and reload
 * the route. The rest open a station dialog or map, or set or reset the notice minutes in
 * TrainNotifier.cachedMinutes. Known ids return true and unknown ids return false.
 */
package app.callbacks2;

import app.callbacks.StationMenuDialog;
import app.schedule.AppUtils;
import app.schedule.Bookmarks;
import app.schedule.RecentStations;
import app.trains.TrainNotifier;
import app.trains.TrainRouteViewModel;
import app.util.CommonUtils;
import com.weldalin.uztrains.R;
import com.weldalin.uztrains.data.STN;
import com.weldalin.uztrains.data.TRN;
import com.weldalin.uztrains.ui.Core;
import com.weldalin.uztrains.ui.Main;
import com.weldalin.uztrains.ui.Map;
import com.weldalin.uztrains.ui.Schedule;
import com.weldalin.uztrains.ui.Wiki;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import app.listeners.CancelDialogListener;

public final class StationMenuListener implements android.widget.PopupMenu.OnMenuItemClickListener {
    public final Schedule schedule;
    public final STN station;
    public final int position;

    @Override
    public final boolean onMenuItemClick(android.view.MenuItem item) {
        Schedule schedule = this.schedule;
        STN stn = this.station;
        int i = this.position;
        int i2 = Schedule.presetFrom;
        schedule.getClass();
        int itemId = item.getItemId();
        // Id -1 does nothing when the station's link is empty. Otherwise show_link chooses an
        // external browser over the in-app Wiki screen, which receives type 2 and the full article
        // URL.
        if (itemId == -1) {
            String link = stn.getLink();
            if (!link.equals("")) {
                if (AppUtils.getBooleanPref("show_link", false)) {
                    schedule.startActivity(new android.content.Intent("android.intent.action.VIEW", android.net.Uri.parse("https://uk.wikipedia.org/wiki/" + link)));
                } else {
                    android.content.Intent intent = new android.content.Intent(schedule, Wiki.class);
                    intent.putExtra("type", 2);
                    intent.putExtra("url", "https://uk.wikipedia.org/wiki/" + link);
                    schedule.startActivity(intent);
                }
            }
            return true;
        } else if (itemId == 0) {
            // The new rating is the recent-stations rating plus one, so 4 becomes 5. The station
            // is then normalized, cached and saved before Main starts.
            stn.setRating(RecentStations.getRating(stn) + 1);
            CommonUtils.normalizeStation(stn);
            RecentStations.putStation(stn);
            RecentStations.saveCache();
            stn.saveStation();
            // The stored page 0 is written before Main is started, so it is in place when Main
            // opens.
            AppUtils.setIntPref("last_active_page", 0);
            schedule.startActivity(new android.content.Intent(schedule, Main.class));
            return true;
        } else if (itemId == 1) {
            CommonUtils.normalizeStation(stn);
            Bookmarks.addBookmark(stn);
            Bookmarks.persist();
            android.widget.Toast.makeText(schedule, R.string.added, android.widget.Toast.LENGTH_SHORT).show();
            return true;
        } else if (itemId == 2) {
            Bookmarks.removeBookmark(stn.getId());
            Bookmarks.persist();
            android.widget.Toast.makeText(schedule, R.string.rmvd, android.widget.Toast.LENGTH_SHORT).show();
            return true;
        } else if (itemId == 3) {
            // Setting the start needs position < to: with to = 8, position 8 or later shows the
            // no-route toast. Picking the current start again does nothing unless the train is
            // marked arriving.
            if (i >= schedule.train.getTo()) {
                android.widget.Toast.makeText(schedule, R.string.noroute, android.widget.Toast.LENGTH_SHORT).show();
                return true;
            } else if (i != schedule.train.getFrom() || schedule.train.isArriving()) {
                schedule.train.setArriving(false);
                schedule.train.setFrom(i);
                TrainRouteViewModel trainRouteViewModel = schedule.stopsViewModel;
                TRN train = schedule.train;
                trainRouteViewModel.trainId = "";
                trainRouteViewModel.loadTrain(train, false);
                // The chosen start is also kept in the static Schedule.presetFrom, which outlives
                // this listener and activity instance.
                Schedule.presetFrom = i;
                return true;
            } else {
                return true;
            }
        } else if (itemId == 4) {
            // Setting the end needs position > from: with from = 2, positions 0 to 2 show the
            // no-route toast. Otherwise it mirrors the start case, clearing arriving, reloading
            // and recording Schedule.presetTo.
            if (i <= schedule.train.getFrom()) {
                android.widget.Toast.makeText(schedule, R.string.noroute, android.widget.Toast.LENGTH_SHORT).show();
                return true;
            } else if (i != schedule.train.getTo() || schedule.train.isArriving()) {
                schedule.train.setArriving(false);
                schedule.train.setTo(i);
                TrainRouteViewModel trainRouteViewModel2 = schedule.stopsViewModel;
                TRN train2 = schedule.train;
                trainRouteViewModel2.trainId = "";
                trainRouteViewModel2.loadTrain(train2, false);
                Schedule.presetTo = i;
                return true;
            } else {
                return true;
            }
        } else if (itemId == 5) {
            // When isDebounceElapsed returns false, the click is consumed with no action; the same
            // check guards the map item below.
            if (!CommonUtils.isDebounceElapsed()) {
                return true;
            }
            CommonUtils.normalizeStation(stn);
            // The station is normalized before it goes to the dialog, as it is before bookmarking
            // or recording it as recent.
            new StationMenuDialog(stn, schedule, Core.getDialogTheme(), new ScheduleOptionCallback(schedule, i)).show();
            return true;
        } else if (itemId == 6) {
            if (!CommonUtils.isDebounceElapsed()) {
                return true;
            }
            android.content.Intent intent2 = new android.content.Intent(schedule, Map.class);
            intent2.putExtra("type", "station");
            // The map gets the route stop under "station" plus its station's coordinates as
            // separate lat and lng extras.
            intent2.putExtra("station", schedule.stopsAdapter.getStopAt(i));
            intent2.putExtra("lat", schedule.stopsAdapter.getStopAt(i).getStn().getLat());
            intent2.putExtra("lng", schedule.stopsAdapter.getStopAt(i).getStn().getLng());
            schedule.startActivity(intent2);
            return true;
        } else if (itemId == 7) {
            TrainNotifier trainNotifier = schedule.trackViewModel;
            // Items 7 and 8 set the notice minutes to this stop's inn or out value, then redraw
            // the notice.
            int inn = schedule.stopsAdapter.getStopAt(i).getInn();
            trainNotifier.getClass();
            TrainNotifier.cachedMinutes = inn;
            schedule.trackViewModel.updateNotice(schedule);
            return true;
        } else if (itemId == 8) {
            TrainNotifier trainNotifier2 = schedule.trackViewModel;
            int out = schedule.stopsAdapter.getStopAt(i).getOut();
            trainNotifier2.getClass();
            TrainNotifier.cachedMinutes = out;
            schedule.trackViewModel.updateNotice(schedule);
            return true;
        } else if (itemId == 9) {
            MaterialAlertDialogBuilder b = new MaterialAlertDialogBuilder(schedule, 0);
            b.setTitle("Час");
            android.widget.EditText editText = new android.widget.EditText(schedule);
            // Input type 1 is plain text, so letters can be typed; MultiDialogClickListener
            // ignores text that fails to parse as a number.
            editText.setInputType(1);
            editText.setText(String.valueOf(TrainNotifier.currentMinute()));
            b.setView(editText);
            // Kind 1 selects the minutes-parsing branch of MultiDialogClickListener, with this
            // EditText as its payload.
            b.setPositiveButton("Ok", new MultiDialogClickListener(schedule, editText, 1));
            b.setNegativeButton(schedule.getString(R.string.qw3), new CancelDialogListener());
            b.show();
            return true;
        } else if (itemId == 10) {
            schedule.trackViewModel.getClass();
            // Item 10 resets the notice minutes to 0 and redraws the notice.
            TrainNotifier.cachedMinutes = 0;
            schedule.trackViewModel.updateNotice(schedule);
            return true;
        } else if (itemId != 11) {
            return false;
        } else {
            // Item 11 is consumed without any action.
            return true;
        }
    }

    public StationMenuListener(Schedule schedule, STN stn, int i) {
        this.schedule = schedule;
        this.station = stn;
        this.position = i;
    }
}
