/*
 * When a station is picked in the station menu, saves the schedule's stop at the stored index as
 * the search origin and the picked station as the destination. It then sets the last active page
 * to 1 and starts Main.
 */
package app.callbacks2;

import android.content.Intent;

import app.callbacks.StationMenuDialog;
import app.schedule.AppUtils;
import app.util.CommonUtils;

import com.weldalin.uztrains.data.STN;
import com.weldalin.uztrains.ui.Main;
import com.weldalin.uztrains.ui.Schedule;

public final class ScheduleOptionCallback implements StationMenuDialog.Listener {

    public final Schedule schedule;
    public final int stationIndex;

    public ScheduleOptionCallback(Schedule schedule, int stationIndex) {
        this.schedule = schedule;
        this.stationIndex = stationIndex;
    }

    @Override
    public final void onStationSelected(STN stn) {
        // stationIndex must be a valid position in the stops adapter when the pick arrives.
        STN fromStation = schedule.stopsAdapter.getStopAt(stationIndex).getStn();
        CommonUtils.normalizeStation(fromStation);
        fromStation.saveSearchFrom();
        stn.saveSearchTo();
        AppUtils.setIntPref("last_active_page", 1);
        Intent intent1 = new Intent(schedule, Main.class);
        schedule.startActivity(intent1);
    }

    @Override
    public final void onClose() {
        // No-op
    }
}
