package app.callbacks;

import app.listeners.SearchFragment;

import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;

import app.events.MenuItemHandler;
import app.model.StationItem;
import app.util.CommonUtils;

import com.weldalin.uztrains.R;
import com.weldalin.uztrains.data.STN;
import com.weldalin.uztrains.data.TRN;
import com.weldalin.uztrains.ui.Map;
import com.weldalin.uztrains.ui.Schedule;

/**
 * Click listener shared by several screens; kind picks the action and the type host must have:
 * 1 is the route search page's search button, which loads the route now; 4 is Map's details
 * button, for the selected train or station; 5 is the Schedule screen's close button.
 */
public final class ScheduleLoadListener implements View.OnClickListener {

    public final Object host;
    public final int kind;

    public ScheduleLoadListener(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 1: {
                ((SearchFragment) host).updateRouteMessage();
                break;
            }
            case 4: {
                // The sheet's details: a selected train opens its timetable; a selected station
                // offers its actions, which MenuItemHandler carries out (ids 1 to 4).
                Map map = (Map) host;
                String id = map.selectedMarker != null ? (String) map.selectedMarker.getTag() : null;
                if (id == null) break;
                if (id.contains("t")) {
                    TRN train = map.markerViewModel.findTrain(id.replace("t", ""));
                    if (train != null) map.startActivity(new Intent(map, Schedule.class).putExtra("trn", train));
                    break;
                }
                STN station = Map.mapType.equals("station") ? map.station.getStn() : null;
                StationItem item = map.markerState != null ? map.markerState.stationsById.get(id.replace("s", "")) : null;
                if (item != null) station = item.station;
                if (station == null) break;
                String photoUrl = CommonUtils.getStationImageUrl(station);
                PopupMenu popup = new PopupMenu(map, view);
                Menu menu = popup.getMenu();
                if (station.getLink() != null) {
                    menu.add(0, 1, 0, map.getString(R.string.inff) + " "
                            + map.getString(!station.isStation() ? R.string.stnmm0 : R.string.stnm0));
                }
                if (station.getCitylink() != null) menu.add(0, 2, 0, R.string.ddff);
                menu.add(0, 3, 0, R.string.map_station_schedule);
                if (photoUrl != null) menu.add(0, 4, 0, R.string.ffgj);
                popup.setOnMenuItemClickListener(new MenuItemHandler(map, id, photoUrl));
                popup.show();
                break;
            }
            case 5: {
                // Leaves like BACK: while a ride is active, handleBack asks first and the dialog
                // decides.
                Schedule schedule = (Schedule) host;
                if (schedule.handleBack())
                    schedule.finish();
                break;
            }
        }
    }
}
