/*
 * Handles the schedule screen's submenu by item id. Id 10 starts ride tracking: it loads the train
 * into the notifier if needed and resets the tracker view model for this train. It then schedules
 * a location poll one second later and starts location updates, asking for location permission
 * first when none is granted. Id 11 opens the network map in travel mode, and id 12 opens the
 * schedule map, both for the current train.
 */
package app.callbacks2;

import android.os.Build;
import android.os.Handler;

import app.trains.LocationPollTask;
import app.trains.LocationStarter;
import app.trains.TrackerViewModel;
import app.trains.TrainNotifier;
import com.weldalin.uztrains.data.TRN;
import com.weldalin.uztrains.ui.Map;
import com.weldalin.uztrains.ui.Schedule;
import com.weldalin.uztrains.ui.ScheduleMap;

public final class ScheduleOptionsMenuListener implements android.widget.PopupMenu.OnMenuItemClickListener {
    public final Schedule schedule;

    @Override
    public final boolean onMenuItemClick(android.view.MenuItem item) {
        LocationStarter locationStarter;
        Schedule schedule = this.schedule;
        int i = Schedule.presetFrom;
        schedule.getClass();
        int itemId = item.getItemId();
        if (itemId == 10) {
            TrainNotifier trainNotifier = schedule.trackViewModel;
            // setTrain runs only while the notifier has not loaded; later starts reuse the train
            // it already holds.
            if (!trainNotifier.loaded) {
                trainNotifier.setTrain(schedule, schedule.train);
            }
            TrackerViewModel trackerViewModel = schedule.rideViewModel;
            TRN train = schedule.train;
            ScheduleHolder scheduleLoadListener = new ScheduleHolder(schedule);
            // The tracker is reset before polling is scheduled, so a restarted ride begins from
            // fresh UI state with both refresh counters at zero.
            trackerViewModel.trainRoute = train;
            trackerViewModel.host = scheduleLoadListener;
            trackerViewModel.state = new TrackerViewModel.UiState();
            TrackerViewModel.stopped = false;
            trackerViewModel.refreshMs = 0;
            trackerViewModel.refreshDistance = 0;
            // The handler is created lazily in a static field, so every tracker shares it. new
            // Handler() binds to the calling thread's looper, here the UI thread that delivers
            // menu clicks.
            if (TrackerViewModel.uiHandler == null) {
                TrackerViewModel.uiHandler = new Handler();
            }
            TrackerViewModel.uiHandler.postDelayed(new LocationPollTask(trackerViewModel), 1000L);
            locationStarter = new LocationStarter(trackerViewModel, scheduleLoadListener, schedule, train);
            // The starter is stored as the activity's permissionCallback before the permission
            // check, so it is in place whichever branch runs next.
            schedule.permissionCallback = locationStarter;
            // Below API 23, permissions are granted at install. From API 23 on, either coarse or
            // fine location is enough to start at once; otherwise both are requested with code
            // 400.
            if (Build.VERSION.SDK_INT < 23 || schedule.checkSelfPermission("android.permission.ACCESS_COARSE_LOCATION") == 0 || schedule.checkSelfPermission("android.permission.ACCESS_FINE_LOCATION") == 0) {
                locationStarter.start();
            } else {
                schedule.requestPermissions(new String[]{"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"}, 400);
            }
            schedule.rideViewModel.getClass();
            return true;
        } else if (itemId == 11) {
            android.content.Intent intent = new android.content.Intent(schedule, Map.class);
            intent.putExtra("type", "network");
            intent.putExtra("trn", schedule.train);
            intent.putExtra("travel", true);
            schedule.startActivity(intent);
            schedule.rideViewModel.getClass();
            return true;
        } else if (itemId != 12) {
            return false;
        } else {
            android.content.Intent intent2 = new android.content.Intent(schedule, ScheduleMap.class);
            intent2.putExtra("trn", schedule.train);
            schedule.startActivity(intent2);
            schedule.rideViewModel.getClass();
            return true;
        }
    }

    public ScheduleOptionsMenuListener(Schedule schedule) {
        this.schedule = schedule;
    }
}
