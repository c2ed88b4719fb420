package app.callbacks;

import android.content.Context;
import android.content.DialogInterface;

import app.schedule.NoticeIds;
import app.schedule.SettingsSync;

import com.weldalin.uztrains.data.STN;

/**
 * The Ok button of the notices question: switches the station's notices on or off (NoticeIds,
 * kept with the synced settings), then lets the callback show the new bell.
 */
public final class NotificationToggleListener implements DialogInterface.OnClickListener {
    public final Context context;
    public final STN station;
    public final NotificationCallback callback;
    public final boolean enable;

    public NotificationToggleListener(Context context, STN station, NotificationCallback callback, boolean enable) {
        this.context = context;
        this.station = station;
        this.callback = callback;
        this.enable = enable;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        NoticeIds.setEnabled(station, enable);
        SettingsSync.uploadSettings();
        callback.updateNotificationIcon();
    }
}
