package app.callbacks2;

import android.view.MenuItem;
import android.widget.PopupMenu;

import app.schedule.AppUtils;

import com.weldalin.uztrains.ui.ScheduleMap;

/**
 * The markers menu of the route map: the item id (0 all, 1 stations, 2 stops, 3 none) becomes the
 * map_markers setting, and the markers are shown by it at once.
 */
public final class ScheduleMapMarkersMenuListener implements PopupMenu.OnMenuItemClickListener {
    public final ScheduleMap map;

    public ScheduleMapMarkersMenuListener(ScheduleMap map) {
        this.map = map;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        AppUtils.setIntPref("map_markers", item.getItemId());
        map.applyMarkerVisibility();
        return true;
    }
}
