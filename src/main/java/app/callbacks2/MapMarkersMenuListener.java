package app.callbacks2;

import android.view.MenuItem;
import android.widget.PopupMenu;

import app.schedule.AppUtils;

import com.weldalin.uztrains.ui.Map;

/**
 * The markers menu of a map that is not the network map: the item id (0 all, 1 stations, 2 with
 * trains, 3 none) becomes the map_markers setting, and the markers are shown by it at once.
 */
public final class MapMarkersMenuListener implements PopupMenu.OnMenuItemClickListener {
    public final Map map;

    public MapMarkersMenuListener(Map map) {
        this.map = map;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        AppUtils.setIntPref("map_markers", item.getItemId());
        map.updateMarkerVisibility();
        return true;
    }
}
