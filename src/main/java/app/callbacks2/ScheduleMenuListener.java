/*
 * Handles the schedule screen's popup menu by item id. It can toggle the "check_ride" preference
 * or open a train info dialog. It can also open a submenu or a confirmation dialog wired to
 * RideResetDialogListener. Other items start the gallery, the network map or an external link for
 * the current train. Each known id returns true; any other id returns false, so the click counts
 * as unhandled.
 */
package app.callbacks2;

import android.view.View;

import app.callbacks.TrainInfoDialog;
import app.schedule.AppUtils;
import com.weldalin.uztrains.R;
import com.weldalin.uztrains.ui.Core;
import com.weldalin.uztrains.ui.Gallery;
import com.weldalin.uztrains.ui.Map;
import com.weldalin.uztrains.ui.Schedule;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import app.listeners.NoOpClickListener;

public final class ScheduleMenuListener implements android.widget.PopupMenu.OnMenuItemClickListener {
    public final Schedule schedule;
    public final View anchor;

    @Override
    public final boolean onMenuItemClick(android.view.MenuItem item) {
        Schedule schedule = this.schedule;
        View view = this.anchor;
        int i = Schedule.presetFrom;
        schedule.getClass();
        int itemId = item.getItemId();
        // Id 0 flips check_ride: a stored true becomes false and a false becomes true, and
        // updateRideState receives the new value.
        if (itemId == 0) {
            if (AppUtils.getBooleanPref("check_ride", false)) {
                AppUtils.setBooleanPref("check_ride", false);
                schedule.updateRideState(false);
                return true;
            }
            AppUtils.setBooleanPref("check_ride", true);
            schedule.updateRideState(true);
            return true;
        } else if (itemId == 2) {
            // The dialog gets the stations at the train's from and to indexes, read through the
            // stops adapter, so the adapter must already hold those positions.
            new TrainInfoDialog(schedule.train, schedule.stopsAdapter.getStopAt(schedule.train.getFrom()).getStn(), schedule.stopsAdapter.getStopAt(schedule.train.getTo()).getStn(), schedule, Core.getDialogTheme()).show();
            return true;
        } else if (itemId == 3) {
            // Id 3 builds a one-item submenu anchored to the view this listener was created with.
            // ScheduleOptionsMenuListener handles that item's id 10.
            android.widget.PopupMenu popupMenu = new android.widget.PopupMenu(schedule, view);
            android.view.Menu menu = popupMenu.getMenu();
            menu.add(2, 10, 0, R.string.map441);
            popupMenu.setOnMenuItemClickListener(new ScheduleOptionsMenuListener(schedule));
            if (menu.size() > 0) {
                popupMenu.show();
                return true;
            }
            return true;
        } else if (itemId == 4) {
            MaterialAlertDialogBuilder b = new MaterialAlertDialogBuilder(schedule, 0);
            b.setTitle(schedule.getString(R.string.www6));
            b.setMessage(schedule.getString(R.string.endd2));
            // Only the positive button resets the ride; the negative button's listener is a no-op.
            b.setPositiveButton(schedule.getString(R.string.z8), new RideResetDialogListener(schedule));
            b.setNegativeButton(schedule.getString(R.string.z10), new NoOpClickListener());
            b.show();
            return true;
        } else if (itemId == 5) {
            schedule.startActivity(new android.content.Intent(schedule, Gallery.class).putExtra("trn", schedule.train));
            return true;
        } else if (itemId == 6) {
            android.content.Intent intent = new android.content.Intent(schedule, Map.class);
            intent.putExtra("type", "network");
            intent.putExtra("trn", schedule.train);
            schedule.startActivity(intent);
            return true;
        } else if (itemId != 7) {
            return false;
        } else {
            // A URI with no app to handle it throws ActivityNotFoundException. The catch swallows
            // that and still reports the item as handled.
            try {
                schedule.startActivity(new android.content.Intent("android.intent.action.VIEW", android.net.Uri.parse("viber://pa?chatURI=bot_uz")));
                return true;
            } catch (Exception unused) {
                return true;
            }
        }
    }

    public ScheduleMenuListener(Schedule schedule, View view) {
        this.schedule = schedule;
        this.anchor = view;
    }
}
