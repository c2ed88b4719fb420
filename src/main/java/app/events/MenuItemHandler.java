/*
 * Turns a tap on a station popup menu into navigation: opening a Wikipedia article in the Wiki
 * screen, opening a photo in PhotoViewer, or, from the map, making a station current and returning
 * to Main. One class serves two menus, chosen by kind. Kind 0 is built from a Context, an STP and
 * a photo URL and answers item ids 0 to 2. Kind 1 is built from a Map activity, a marker id and a
 * photo URL and answers ids 1 to 4. Item ids must match those used when the menu was filled, as
 * StationMenuClickListener does for kind 0.
 */
package app.events;

import android.content.Context;
import android.content.Intent;
import android.view.MenuItem;
import android.widget.PopupMenu;

import app.model.StationItem;
import app.schedule.AppUtils;
import app.schedule.RecentStations;
import app.util.CommonUtils;
import com.weldalin.uztrains.data.STN;
import com.weldalin.uztrains.data.STP;
import com.weldalin.uztrains.ui.Main;
import com.weldalin.uztrains.ui.Map;
import com.weldalin.uztrains.ui.PhotoViewer;
import com.weldalin.uztrains.ui.Wiki;

public final class MenuItemHandler implements PopupMenu.OnMenuItemClickListener {
    /**
     * Set only by the constructors: 0 for the station-list menu, 1 for the map menu. Any value
     * other than 0 takes the map branch.
     */
    public final int kind;
    /**
     * The three slots change meaning with kind. For kind 0, target is the STP, argument the
     * Context and key the photo URL. For kind 1, target is the Map, key the marker id and argument
     * the photo URL.
     */
    public final Object target;
    public final Object argument;
    public final String key;
    public MenuItemHandler(Context context,
                           STP station,
                           String photoUrl) {
        kind = 0;
        target = station;
        argument = context;
        key = photoUrl;
    }

    public MenuItemHandler(Map map,
                           String id,
                           String urlOverride) {
        kind = 1;
        target = map;
        key = id;
        argument = urlOverride;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        switch (kind) {
            case 0:
                STP station = (STP) target;
                Context context = (Context) argument;
                String photoUrl = key;
                boolean handled;
                final int id = item.getItemId();
                // Id 0 opens the station's own article. An empty link opens nothing, but the tap
                // still returns true, so it is reported as handled.
                if (id == 0) {
                    String link2 = station.getStn().getLink();
                    if (!link2.equals("")) {
                        Intent intent = new Intent(context, Wiki.class);
                        intent.putExtra("type", 2);
                        // The link is appended unchanged to the Ukrainian Wikipedia article path;
                        // type 2 is passed along with it to Wiki.
                        intent.putExtra("url", "https://uk.wikipedia.org/wiki/" + link2);
                        context.startActivity(intent);
                    }
                    handled = true;
                } else if (id == 1) {
                    String city = station.getStn().getCitylink();
                    if (!city.equals("")) {
                        Intent intent = new Intent(context, Wiki.class);
                        intent.putExtra("type", 2);
                        intent.putExtra("url", "https://uk.wikipedia.org/wiki/" + city);
                        context.startActivity(intent);
                    }
                    handled = true;
                } else if (id == 2) {
                    context.startActivity(new Intent(context, PhotoViewer.class).
                            putExtra("url", photoUrl));
                    handled = true;
                } else {
                    // Ids this menu never adds return false, reporting the event as not handled.
                    handled = false;
                }
                return handled;
            default:
                Map map = (Map) target;
                String k = key;
                String urlOverride = (String) argument;
                boolean handled2;
                final int itemId = item.getItemId();
                STN station2 = null;
                // only the station actions need the station looked up
                if (itemId == 1 || itemId == 2 || itemId == 3) {
                    // Map.mapType is static and so shared by all Map instances. In station mode
                    // the map already holds one STP; otherwise the station is found through the
                    // marker id.
                    if (Map.mapType.equals("station")) {
                        station2 = map.station.getStn();
                    } else {
                        // Marker ids carry an "s" that is removed before the lookup, e.g. "s123"
                        // becomes "123"; replace removes every "s", not only a leading one. A
                        // missing entry leaves station2 null, and the chosen action then does
                        // nothing but still returns true.
                        StationItem stationItem = map.markerState.stationsById.get(k.replace("s", ""));
                        if (stationItem != null) {
                            station2 = stationItem.station;
                        }
                    }
                }
                if (itemId == 1) {
                    if (station2 != null) {
                        String link2 = station2.getLink();
                        if (!link2.equals("")) {
                            Intent intent = new Intent(map, Wiki.class);
                            intent.putExtra("type", 2);
                            intent.putExtra("url", "https://uk.wikipedia.org/wiki/" + link2);
                            map.startActivity(intent);
                        }
                    }
                    handled2 = true;
                } else if (itemId == 2) {
                    if (station2 != null) {
                        String city = station2.getCitylink();
                        if (!city.equals("")) {
                            Intent intent = new Intent(map, Wiki.class);
                            intent.putExtra("type", 2);
                            intent.putExtra("url", "https://uk.wikipedia.org/wiki/" + city);
                            map.startActivity(intent);
                        }
                    }
                    handled2 = true;
                } else if (itemId == 3) {
                    if (station2 != null) {
                        // Id 3 makes the station current. Its stored rating from RecentStations is
                        // raised by one (a stored 4 becomes 5), then the station is normalised,
                        // put into the recent cache, the cache and the station are saved, and Main
                        // is opened.
                        station2.setRating(RecentStations.getRating(station2) + 1L);
                        CommonUtils.normalizeStation(station2);
                        RecentStations.putStation(station2);
                        RecentStations.saveCache();
                        station2.saveStation();
                        // Written before Main is started, so the stored page is already 0 by then.
                        AppUtils.setIntPref("last_active_page", 0);
                        map.startActivity(new Intent(map, Main.class));
                    }
                    handled2 = true;
                } else if (itemId == 4) {
                    // Id 4 needs no station lookup; it opens PhotoViewer with the URL given at
                    // construction.
                    map.startActivity(new Intent(map, PhotoViewer.class).
                            putExtra("url", urlOverride));
                    handled2 = true;
                } else {
                    handled2 = false;
                }
                return handled2;
        }
    }
}
