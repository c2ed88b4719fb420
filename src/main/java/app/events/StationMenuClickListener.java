/*
 * Opens a popup anchored on a station row's info button that lists only the actions this station
 * has data for, then hands the chosen item to a kind-0 MenuItemHandler. Ids 0, 1 and 2 stand for
 * the station article, the city article and the photo, matching the ids MenuItemHandler checks.
 * The popup appears only when at least one item was added.
 */
package app.events;

import android.content.Context;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;

import com.weldalin.uztrains.R;
import com.weldalin.uztrains.data.STP;

public final class StationMenuClickListener implements View.OnClickListener {
    public final StationGalleryAdapter.StationViewHolder owner;
    public final Context context;
    public final STP station;
    public final String photoUrl;

    @Override
    public final void onClick(View v) {
        PopupMenu popup = new PopupMenu(context, owner.infoButton);
        Menu menu = popup.getMenu();
        if (station.getStn().getLink() != null) {
            // The label joins a localized prefix with one of two nouns picked by isStation: stnm0
            // for stations, stnmm0 otherwise.
            menu.add(0, 0, 0, context.getString(R.string.inff) + " "
                    + context.getString(!station.getStn().isStation() ? R.string.stnmm0 : R.string.stnm0));
        }
        if (station.getStn().getCitylink() != null) {
            menu.add(0, 1, 0, R.string.ddff);
        }
        if (photoUrl != null) {
            menu.add(0, 2, 0, R.string.ffgj);
        }
        popup.setOnMenuItemClickListener(new MenuItemHandler(context, station, photoUrl));
        if (menu.size() > 0) {
            popup.show();
        }
    }

    public StationMenuClickListener(StationGalleryAdapter.StationViewHolder owner,
                                    Context context,
                                    STP station,
                                    String photoUrl) {
        this.owner = owner;
        this.context = context;
        this.station = station;
        this.photoUrl = photoUrl;
    }
}
